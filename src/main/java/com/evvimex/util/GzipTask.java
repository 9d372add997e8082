package com.evvimex.util;

import android.content.Context;
import android.content.res.Resources;

import com.evvimex.listener.GzipListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/**
 * Packs one file into a .gz, or unpacks a .gz, .tgz or .gzip file into a folder. Each direction
 * reports to the listeners through its own callback.
 */
public class GzipTask 
{
	private ArrayList listeners;
	private final FileIndexer pathNotifier;
	
	public GzipTask()
	{
		listeners = new ArrayList(1);
		pathNotifier = new FileIndexer();
	}
	
	public void addListener(GzipListener listener)
	{
		listeners.add(listener);
	}
	
	public void removeListener(GzipListener listener)
	{
		listeners.remove(listener);
	}
	
	/**
	 * Writes sourcePath gzipped to gzipPath, replacing any file there.
	 */
	public void compress(String sourcePath, String gzipPath)
	{
		AppVariables.beginOperation();
		StorageUtil.checkFreeSpace();
		boolean bSuccess = true;
		try
		{
			InputStream in = new FileInputStream(sourcePath);
			OutputStream out = new GZIPOutputStream(new FileOutputStream(gzipPath));
			copy(in, out);
			in.close();
			out.close();
		}
		catch(Exception e)
		{
			bSuccess = false;
		}
		for (int h = 0; h < listeners.size(); h++)
		{
			((GzipListener) listeners.get(h)).packGZipResult(bSuccess);
		}
		pathNotifier.indexPath(new File(gzipPath).getParent());
	}
	
	/**
	 * Unpacks gzipPath into destDir, or into the archive's own folder when destDir is null. The
	 * output is named after the archive: "a.txt.gz" gives "a.txt" and "a.tgz" gives "a.tar".
	 */
	public void decompress(String gzipPath, String destDir)
	{
		AppVariables.beginOperation();
		StorageUtil.checkFreeSpace();
		boolean bSuccess = true;
		File source = new File(gzipPath);
		if(destDir == null)
		{
			destDir = source.getParent();
		}
		String name = source.getName();
		if(name.toLowerCase().endsWith(".tgz"))
		{
			name = name.substring(0, name.length() - 4) + ".tar";
		}
		else if(name.lastIndexOf(".") > 0)
		{
			name = name.substring(0, name.lastIndexOf("."));
		}
		try
		{
			new File(destDir).mkdirs();
			InputStream in = new GZIPInputStream(new FileInputStream(source));
			OutputStream out = new FileOutputStream(new File(destDir, name));
			copy(in, out);
			in.close();
			out.close();
		}
		catch(Exception e)
		{
			bSuccess = false;
		}
		for (int h = 0; h < listeners.size(); h++)
		{
			((GzipListener) listeners.get(h)).unpackGZipResult(bSuccess);
		}
		pathNotifier.indexPath(destDir);
	}
	
	static void copy(InputStream in, OutputStream out) throws java.io.IOException
	{
		byte[] b = new byte[4096];
		int len;
		while ((len = in.read(b)) > 0)
		{
			out.write(b, 0, len);
			// Adds bytes written, not a percentage, to the shared progress counter.
			ProgressStats.lastPercent += len;
		}
	}
	
	/**
	 * The same notification as the tar's, under the same id.
	 */
	public void showNotification(Resources res, Context context, String title, String msg)
	{
		TarArchiver.showNotification(res, context, title, msg);
	}
}
