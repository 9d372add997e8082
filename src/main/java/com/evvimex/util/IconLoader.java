package com.evvimex.util;

import android.content.res.Resources;
import android.graphics.Bitmap;

import com.evvimex.util.rar.RarEntry;

import java.io.File;
import java.util.zip.ZipEntry;

/**
 * Row icons for files and archive entries, taken from FileManager's getIcon family so both lists
 * show the same icons.
 */
public class IconLoader 
{
	private final FileManager fileManager;
	
	public IconLoader(Resources resources)
	{
		fileManager = new FileManager(resources);
	}
	
	public Bitmap getFileIcon(File file)
	{
		return fileManager.getIcon(file.getAbsolutePath(), file.isDirectory());
	}
	
	public Bitmap getZipEntryIcon(ZipEntry entry)
	{
		return fileManager.getIcon(entry.getName(), entry.isDirectory());
	}
	
	public Bitmap getRarEntryIcon(RarEntry entry)
	{
		return fileManager.getIcon(entry);
	}
}
