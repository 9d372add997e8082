package com.ixvozo.toolkit;

import android.content.Context;
import android.content.res.Resources;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.Callable;

public final class RawResourceCallables {

	private RawResourceCallables() {}

	/**
	 * Creates a callable for a raw resource id
	 * @param context 
	 * @param rid 
	 * @return a callable with reference to provided raw resource id
	 * @throws Resources.NotFoundException if the resource cannot be closed after opening it
	 */
	public static Callable forRawId(Context context, final int rid) {
    	// Opening and closing the stream only checks that the id resolves before wrapping it; a
    	// failure to close is also reported as NotFoundException.
    	InputStream is = null;
    	try {
			is = context.getApplicationContext().getResources().openRawResource(rid);
			is.close();
			return new RawIdCallable(context, rid);
		} catch (IOException e) {
			throw new Resources.NotFoundException();
		}
    }
	
    /**
     * Given a path, creates a new callable
     * @param path 
     * @return a callable with reference to provided raw resource path, never null
     * @throws IllegalArgumentException if path is not prefixed with "res/raw/"
     * @throws Resources.NotFoundException if resource does not exist in the expected path
     */
    public static Callable forRawPath(String path) {
    	// Paths resolve through the class loader under the package, e.g. "res/raw/a.txt" becomes
    	// "com/ixvozo/toolkit/res/raw/a.txt".
    	if(!path.startsWith("res/raw/")) {
    		throw new IllegalArgumentException();
    	}
    	String fullpath = "com/ixvozo/toolkit/" + path;
    	// check that the resource exists
    	ClassLoader loader = RawResourceCallables.class.getClassLoader();
    	// The stream is opened only to test existence.
    	if(loader.getResourceAsStream(fullpath) == null) {
    		throw new Resources.NotFoundException(path);
    	}
		return new RawPathCallable(loader, fullpath, path);
    }
}
