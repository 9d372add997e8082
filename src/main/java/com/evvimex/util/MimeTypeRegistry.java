/*
 * Maps a file path to a MIME type, asking the platform's MimeTypeMap first and falling back to
 * mappings loaded into a local HashMap.
 */
package com.evvimex.util;

import android.webkit.MimeTypeMap;

import java.util.HashMap;
import java.util.Map;

public class MimeTypeRegistry { 
	private Map mimeTypes;

	public MimeTypeRegistry() {
		mimeTypes = new HashMap(); 
	} 
	public void addMapping(String extension, String mimeType) { 
		mimeType =  mimeType.toLowerCase();
		mimeTypes.put(extension, mimeType);
	} 
	public String getMimeType(String path) { 
		String ext = ExtensionExtractor.getExtension(path);
		String mimeType;
		if(ext.length()>0) {
			MimeTypeMap mime = MimeTypeMap.getSingleton();
			// The extension's first character is dropped for the platform lookup, so ".PDF" is
			// looked up as "PDF".
			mimeType = mime.getMimeTypeFromExtension(ext.substring(1));
			if (mimeType != null) {
				return mimeType;
			}
		}
		// The fallback key is lowercased but stored keys are kept as given, so only lowercase
		// extensions can match; null means neither source knows the type.
		ext = ext.toLowerCase();
		mimeType = (String)mimeTypes.get(ext);
		return mimeType;
	} 
}
