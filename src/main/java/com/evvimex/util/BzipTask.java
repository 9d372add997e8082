package com.evvimex.util;

import android.content.Context;
import android.content.res.Resources;

import com.evvimex.listener.BzipListener;

import org.apache.commons.compress.compressors.bzip2.BZip2CompressorInputStream;
import org.apache.commons.compress.compressors.bzip2.BZip2CompressorOutputStream;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * Packs a file into a .bz2 or unpacks a .bz2 or .bz file into a folder, and reports the result to
 * its listeners.
 */
public class BzipTask 
{
	private ArrayList listeners;
	private final FileIndexer pathNotifier;
	
	public BzipTask()
	{
		listeners = new ArrayList(1);
		pathNotifier = new FileIndexer();
	}
	
	public void addListener(BzipListener listener)
	{
		listeners.add(listener);
	}
	
	public void removeListener(BzipListener listener)
	{
		listeners.remove(listener);
	}
	
	/**
	 * Packs sourcePath into bzipPath.
	 */
	public void compress(String sourcePath, String bzipPath)
	{
		AppVariables.beginOperation();
		StorageUtil.checkFreeSpace();
		boolean bSuccess = true;
		try
		{
			InputStream in = new BufferedInputStream(new FileInputStream(sourcePath));
			OutputStream out = new BZip2CompressorOutputStream(new FileOutputStream(bzipPath));
			GzipTask.copy(in, out);
			in.close();
			out.close();
		}
		catch(Exception e)
		{
			bSuccess = false;
		}
		for (int h = 0; h < listeners.size(); h++)
		{
			((BzipListener) listeners.get(h)).packBZipResult(bSuccess);
		}
		pathNotifier.indexPath(bzipPath);
	}

	/**
	 * Unpacks bzipPath into destDir, or into the archive's own folder when destDir is null. The
	 * output is named after the archive without its last extension: "a.txt.bz2" gives "a.txt".
	 */
	public void decompress(String bzipPath, String destDir)
	{
		AppVariables.beginOperation();
		StorageUtil.checkFreeSpace();
		boolean bSuccess = true;
		File source = new File(bzipPath);
		if(destDir == null)
		{
			destDir = source.getParent();
		}
		String name = source.getName();
		if(name.lastIndexOf(".") > 0)
		{
			name = name.substring(0, name.lastIndexOf("."));
		}
		try
		{
			new File(destDir).mkdirs();
			InputStream in = new BZip2CompressorInputStream(new BufferedInputStream(new FileInputStream(source)));
			OutputStream out = new FileOutputStream(new File(destDir, name));
			GzipTask.copy(in, out);
			in.close();
			out.close();
		}
		catch(Exception e)
		{
			bSuccess = false;
		}
		for (int h = 0; h < listeners.size(); h++)
		{
			((BzipListener) listeners.get(h)).unpackBZipResult(bSuccess);
		}
		pathNotifier.indexPath(destDir);
	}
	
	/**
	 * The same notification as the tar's, under the same id.
	 */
	public void showNotification(Resources res, Context context, String title, String msg)
	{
		TarArchiver.showNotification(res, context, title, msg);
	}
}
