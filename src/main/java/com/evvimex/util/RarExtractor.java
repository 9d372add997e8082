/*
 * Extracts RAR archives to a folder, either all entries or a chosen subset, and lists their
 * entries. Full extraction first walks the archive to total the entry sizes in ProgressStats, then
 * rewinds and writes each entry through a path check that keeps it inside the output folder. Every
 * public operation ends by reporting success or failure to the registered UnrarListeners and, when
 * it has an output folder, asking a FileIndexer to index that folder. A status-bar notification
 * can also be posted separately.
 */
package com.evvimex.util;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;

import com.evvimex.MainView;
import com.evvimex.R;
import com.evvimex.listener.UnrarListener;
import com.evvimex.util.rar.RarArchive;
import com.evvimex.util.rar.RarEntry;
import com.evvimex.util.exception.ArchiveException;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Class that implements the wrapper for rar file extraction. We use it for files maintained 
 * on the SDCard with the java.io.File class.
 */
public class RarExtractor 
{
	/**
	 * UnrarListeners, called in the order they were added.
	 */
	private ArrayList listeners;
	private final FileIndexer pathNotifier;
	
	public RarExtractor()
	{
		listeners = new ArrayList(1);
		pathNotifier = new FileIndexer();
	}
	
	/**
	 * Reports failure to listeners if the archive cannot be opened; if one entry fails, entries
	 * already written stay on disk and the rest are skipped.
	 */
	public void extract(String sourcePath, String outputPath)
	{
		AppVariables.beginOperation();
		boolean bSuccess = true;
		File source = new File(sourcePath);
		RarArchive rar = null;
		try 
		{
			rar = new RarArchive(source);
			ProgressStats.reset();
			if (rar != null) 
			{
				// First pass: sum the entry sizes for progress reporting
				rar.rewind();
				RarEntry entry = rar.nextEntry();
				while(entry != null)
				{
					ProgressStats.totalBytes += entry.getSize();
					entry = rar.nextEntry();
				}	
				try
				{
				    // percent holds the byte count for one percent of the total, e.g. 2500 total
				    // bytes gives 25.
				    ProgressStats.percent = ProgressStats.totalBytes/100;	
				}
				catch(ArithmeticException e)
				{
					ProgressStats.percent = 1;
				}
			}
		}
		catch (ArchiveException e1) 
		{
			bSuccess = false;
		}
		catch(Exception e2)
		{
			bSuccess = false;
		}
		
		// Second pass from the start of the archive; rar is still null here if the archive could
		// not be opened, so only the failure is reported.
		if (rar != null) 
		{
			rar.rewind();
			RarEntry entry = rar.nextEntry();
			while (entry != null)
			{
				try 
				{
					String fileName = entry.getFileName().trim();
					// Entry names that use backslashes as separators are converted so File sees
					// the folders.
					if(fileName.contains("\\"))
					{
						fileName = fileName.replace("\\", "/");
					}
					File destination = resolveInside(outputPath, fileName);
					if(entry.isDirectory())
					{
						destination.mkdirs();
						entry = rar.nextEntry();
						continue;
					}
					// The parent folders are created first, since an entry's folder may have no
					// directory entry of its own or come after it.
					destination.getParentFile().mkdirs();				
					FileOutputStream fileOut = new FileOutputStream(destination);
					rar.extractFile(entry, fileOut);
					fileOut.close();
				} 
				catch (Exception e)
				{
					// The first failing entry ends the whole extraction, reporting failure
					// together with the output folder.
					bSuccess = false;
					notifyUnrarResult(bSuccess, outputPath);
					return;
				}
				entry = rar.nextEntry();
			}
			rar.close();
		}	
		notifyUnrarResult(bSuccess, outputPath);
	}	
	
	/**
	 * Canonical paths resolve ".." and links, so with base "/sdcard/out" the name "../x" becomes
	 * "/sdcard/x", which does not start with "/sdcard/out/" and is rejected.
	 */
	private static File resolveInside(String basePath, String name) throws IOException
	{
		String base = new File(basePath + "/").getCanonicalPath();
		File target = new File(basePath + "/" + name);
		String targetPath = target.getCanonicalPath();
		// The separator is added so a sibling such as "/sdcard/outer" does not pass as being
		// inside "/sdcard/out".
		String prefix = base.endsWith(File.separator) ? base : base + File.separator;
		if (!targetPath.equals(base) && !targetPath.startsWith(prefix))
		{
			throw new IOException("Entry is outside of the target folder: " + name);
		}
		return target;
	}
	
	/**
	 * A null path skips indexing, as listEntries uses when nothing was written.
	 */
	private void notifyUnrarResult(boolean bSuccess, String path)
	{
		for (int h = 0; h < listeners.size(); h++)
		{
			UnrarListener listener = (UnrarListener) listeners.get(h);
			listener.unrarResult(bSuccess);
		}
		if(path != null)
		{
			pathNotifier.indexPath(path);
		}
	}
	
	public void addListener(UnrarListener listener)
	{
		listeners.add(listener);
	}
	
	public void removeListener(UnrarListener listener)
	{
		listeners.remove(listener);
	}
	

    /**
     * Returns the RarEntry objects in archive order, or an empty list when the archive cannot be
     * opened; listeners are still told the result.
     */
    public ArrayList listEntries(String rarPath)
    {
		File source = new File(rarPath);
		boolean bSuccess = true;
		RarArchive rar = null;
		ArrayList entryList = new ArrayList();
		try 
		{
			rar = new RarArchive(source);
		}
		catch(Exception e2)
		{
			bSuccess = false;
		}
		
		if (rar != null) 
		{
			rar.rewind();
			RarEntry entry = rar.nextEntry();
			while(entry != null)
			{
				entryList.add(entry);
				entry = rar.nextEntry();
			}	
		}
		notifyUnrarResult(bSuccess, null);
		return entryList;
    }
    
    /**
     * Unlike extract, this leaves ProgressStats untouched and does not convert backslashes in
     * entry names.
     */
    public void extractSelected(String sourcePath, String outputPath, ArrayList selectedFiles)
    {
		AppVariables.beginOperation();
		boolean bSuccess = true;
		File source = new File(sourcePath);
		RarArchive rar = null;
		try 
		{
			rar = new RarArchive(source);
		} 
		catch (Exception e1) 
		{
			bSuccess = false;
		}
		
		if (rar != null) 
		{
			rar.rewind();
			RarEntry entry = rar.nextEntry();
			while (entry != null)
			{
				try 
				{
					// Matching compares the untrimmed entry name to the list exactly; the name is
					// trimmed only to build the destination path.
					if(selectedFiles.contains(entry.getFileName()) && !entry.isDirectory())
					{
						File destination = resolveInside(outputPath, entry.getFileName().trim());
						destination.getParentFile().mkdirs();				
						FileOutputStream fileOut = new FileOutputStream(destination);
						rar.extractFile(entry, fileOut);
						fileOut.close();
					}
					else if(selectedFiles.contains(entry.getFileName()) && entry.isDirectory())
					{
						// A selected directory is just created; its contents are extracted only if
						// their own names are selected too.
						File dest = resolveInside(outputPath, entry.getFileName().trim());
                        dest.getAbsoluteFile().mkdirs();
					}
				} 
				catch (Exception e)
				{
					bSuccess = false;
					notifyUnrarResult(bSuccess, outputPath);
					return;
				}
				entry = rar.nextEntry();
			}
		}
		notifyUnrarResult(bSuccess, outputPath);
    }
	
	/**
	 * Posts the notification under id 1 with the default sound; tapping it opens MainView.
	 */
	public void showNotification(Resources res, Context context, String title, String msg)
	{
		String ns = Context.NOTIFICATION_SERVICE;
		NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(ns);
		int icon = R.drawable.dlfiles;
		CharSequence tickerText = res.getText(R.string.extracting_file);
		long when = System.currentTimeMillis();
		Notification notification = new Notification(icon, tickerText, when);
		CharSequence contentTitle = title;
		CharSequence contentText = msg;
		Intent notificationIntent = new Intent(context, MainView.class);
		PendingIntent contentIntent = PendingIntent.getActivity(context, 0, notificationIntent, 0);
		notification.defaults = Notification.DEFAULT_SOUND;
		notification.setLatestEventInfo(context, contentTitle, contentText, contentIntent);
		mNotificationManager.notify(1, notification);
	}	

}
