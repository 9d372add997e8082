/*
 * Extracts tar archives into a folder and packs a single file into a new tar. Both operations pick
 * a free file name by adding a "(n)" counter when the target already exists, and report success or
 * failure to their own listener lists once they finish. Extraction also resolves every entry
 * through a check that keeps it inside the destination, and afterwards asks a FileIndexer to index
 * that destination. Entries are copied with TarCopier between the Apache tar streams.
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
import com.evvimex.listener.PackTarListener;
import com.evvimex.listener.ExtractionCallback;
import com.evvimex.util.tar.TarCopier;
import org.apache.tools.tar.TarEntry;
import org.apache.tools.tar.TarInputStream;
import org.apache.tools.tar.TarOutputStream;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;

public class TarArchiver 
{
	/**
	 * ExtractionCallback listeners for untar and PackTarListener listeners for pack, each called
	 * in the order added.
	 */
	private ArrayList untarListeners;
	private ArrayList packListeners;
	
	/**
	 * Set by pack: outputPath is the tar name actually chosen after any "(n)" counter, sourcePath
	 * the file packed.
	 */
	public String outputPath;
	public String sourcePath;
	private final FileIndexer pathNotifier;
	
	public TarArchiver()
	{
		untarListeners = new ArrayList(1);
		packListeners = new ArrayList(1);
		pathNotifier = new FileIndexer();
	}
	
	public void addUntarListener(ExtractionCallback listener)
	{
		untarListeners.add(listener);
	}
	
	public void removeUntarListener(ExtractionCallback listener)
	{
		untarListeners.remove(listener);
	}
	
	/**
	 * Canonical paths resolve "..", so an entry "../x" under "/sdcard/out" becomes "/sdcard/x" and
	 * is rejected; the added separator keeps "/sdcard/outer" from passing.
	 */
	private static File resolveInside(String basePath, String name) throws IOException
	{
		String base = new File(basePath + "/").getCanonicalPath();
		File target = new File(basePath + "/" + name);
		String targetPath = target.getCanonicalPath();
		String prefix = base.endsWith(File.separator) ? base : base + File.separator;
		if (!targetPath.equals(base) && !targetPath.startsWith(prefix))
		{
			throw new IOException("Entry is outside of the target folder: " + name);
		}
		return target;
	}
	
	private void notifyUntarResult(boolean bSuccess, String destination)
	{
		for (int h = 0; h < untarListeners.size(); h++)
		{
			ExtractionCallback listener = (ExtractionCallback) untarListeners.get(h);
			listener.untarResult(bSuccess);
		}
		// The destination is indexed whether extraction succeeded or not.
		pathNotifier.indexPath(destination);
	}
	
	/**
	 * Any exception stops extraction with a failure report; entries already written stay on disk.
	 */
	public void untar(String tarPath, String destination)
	{	
		AppVariables.beginOperation();
		StorageUtil.checkFreeSpace();
		File file = new File(tarPath);
		boolean bSuccess = false;
		try
		{
			FileInputStream fis = new FileInputStream(file);
			new TarInputStream(fis);
			TarInputStream tis = new TarInputStream(fis);
	        TarCopier tc = new TarCopier();
			ProgressStats.reset();
			// The progress total is the archive file's size, not the sum of its entries.
			ProgressStats.totalBytes += file.length();
			try
		    {
		        // percent holds the byte count for one percent, e.g. a 5000-byte archive gives 50.
		        ProgressStats.percent = ProgressStats.totalBytes/100;	
		    }
		    catch(ArithmeticException e)
		    {
		    	ProgressStats.percent = 1;
		    }
			TarEntry entry;

            while ((entry = (TarEntry) tis.getNextEntry()) != null) 
            {
            	// Directory entries are only created and never renamed, so an existing folder is
            	// reused.
            	if(entry.isDirectory())
            	{
            		resolveInside(destination, entry.getName()).mkdirs();
            		continue;
            	}
            	File tarFile = resolveInside(destination, entry.getName());
	            // The counter starts at 1 for each entry.
	            int x = 1;
	            String tarPath1 = tarFile.getAbsolutePath();
				// Pick a free name of the form "name(n).ext"
				while(tarFile.exists())
	            {
					String duplicatePath;
					// The counter goes before the name's last dot, or at its end when it has none.
					int dot = tarPath1.lastIndexOf(".") > tarPath1.lastIndexOf("/") ? tarPath1.lastIndexOf(".") : tarPath1.length();
			        // Example: if "/sd/a.txt" exists it becomes "/sd/a(1).txt"; if that exists
			        // too, its counter 1 is read, raised to 2, and "/sd/a(2).txt" is tried.
			        if(tarPath1.substring(0, dot).matches(".*\\(\\d+\\)"))
			        {
			        	String temp = tarPath1.substring(0, dot);
			        	x = Integer.parseInt(temp.substring(temp.lastIndexOf("(")+1, temp.lastIndexOf(")")));

			        	duplicatePath = temp.substring(0, temp.lastIndexOf("(") );

			        	x++;
			        }
			        else
			        {
			        	duplicatePath = tarPath1.substring(0, dot);

			        }
			        // The old counter is removed from the base before the new one is appended, so
			        // counters never stack.
			        tarPath1 = duplicatePath + "(" + (x++) + ")" + tarPath1.substring(dot);
			        tarFile = new File(tarPath1);
	            }
				// Parent folders are created because an entry's folder may have no entry of its
				// own in the archive.
				tarFile.getParentFile().mkdirs();
				OutputStream os = new FileOutputStream(tarFile);
				tc.copy(tis, os); 
				os.close();
            }
            tis.close();
            bSuccess = true;
		}
		catch(Exception e)
		{	
		}
		// Listeners are told even when the archive could not be opened.
		notifyUntarResult(bSuccess, destination);
	}
	
	/**
	 * Names of a tar's entries in archive order, or null when it cannot be read.
	 */
	public static ArrayList listEntries(String tarPath)
	{
		ArrayList names = new ArrayList();
		try
		{
			TarInputStream tis = new TarInputStream(new FileInputStream(tarPath));
			TarEntry entry;
			while ((entry = (TarEntry) tis.getNextEntry()) != null)
			{
				names.add(entry.getName());
			}
			tis.close();
		}
		catch(Exception e)
		{
			// Any read error returns null rather than a partial list.
			return null;
		}
		return names;
	}
	
	public void addPackListener(PackTarListener listener)
	{
		packListeners.add(listener);
	}
	
	public void removePackListener(PackTarListener listener)
	{
		packListeners.remove(listener);
	}
	
	private void notifyPackResult(boolean bSuccess)
	{
		for (int h = 0; h < packListeners.size(); h++)
		{
			PackTarListener listener = (PackTarListener) packListeners.get(h);
			listener.packTarResult(bSuccess);
		}
	}
	
    /**
     * Packs only the single file at path as one entry named after it, reporting success unless an
     * exception occurs.
     */
    public void pack(String path, String destination)
    {
    	boolean bSuccess = true;
    	AppVariables.beginOperation();
    	sourcePath = path;
        FileOutputStream packTar = null;
		int x = 1;
        StorageUtil.checkFreeSpace();
    	File sourceFile = new File(path);
        File targetFile;
        // Only the last extension is replaced, so "notes.txt" becomes "notes.tar" and "a.b.c"
        // becomes "a.b.tar"; a name without a dot just gains ".tar".
        if(sourceFile.getName().contains("."))
        {
            targetFile = new File(destination + "/" + sourceFile.getName().substring(0, sourceFile.getName().lastIndexOf(".")) +".tar");
        }
        else
        {
        	targetFile = new File(destination + "/" + sourceFile.getName()+".tar");
        }
        outputPath = targetFile.getAbsolutePath();
        // Pick a free name of the form "name(n).tar"
        while(targetFile.exists())
        {
	        String duplicatePath;
	        String temp;
	        // The counter goes before the name's last dot, which a ".tar" name always has.
	        int dot = outputPath.lastIndexOf(".");
	        // Example: if "out/notes.tar" exists, "out/notes(1).tar" is tried, then
	        // "out/notes(2).tar", with the counter read back from the previous try.
	        if(outputPath.substring(0, dot).matches(".*\\(\\d+\\)"))
	        {
	        	temp = outputPath.substring(0, dot);
	        	x = Integer.parseInt(temp.substring(temp.lastIndexOf("(")+1, temp.lastIndexOf(")")));

	        	duplicatePath = temp.substring(0, temp.lastIndexOf("(") );
	        	x++;
	        }
	        else
	        {
	        	duplicatePath = outputPath.substring(0, dot);

	        }
	        outputPath = duplicatePath + "(" + (x++) + ")" + outputPath.substring(dot);
	        targetFile = new File(outputPath);
        }
    	try
        {
			packTar = new FileOutputStream(targetFile);
	        TarOutputStream tarPack = new TarOutputStream(packTar);
	        // The entry is renamed to the bare file name and given the file's size and time, so it
	        // unpacks without the source folders.
	        TarEntry packRec = new TarEntry(path);
	        packRec.setModTime(sourceFile.lastModified());
	        packRec.setName(sourceFile.getName());
	        packRec.setSize(sourceFile.length());
	        tarPack.putNextEntry(packRec);
            TarCopier tarUtil = new TarCopier();
            FileInputStream packSource = new FileInputStream(sourceFile);
            tarUtil.copy(packSource, tarPack); 
            packSource.close();
            tarPack.closeEntry();
            tarPack.close();
        }
        catch(Exception e)
        {
        	bSuccess = false;
        }
        // Pack results go only to pack listeners; no folder is indexed.
        notifyPackResult(bSuccess);
    }
    
	/**
	 * Uses notification id 1, shared with RarExtractor, so either class replaces the other's
	 * notification. GzipTask and BzipTask post theirs through it too.
	 */
	public static void showNotification(Resources res, Context context, String title, String msg)
	{
		String ns = Context.NOTIFICATION_SERVICE;
		NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(ns);
		int icon = R.drawable.dlfiles;
		CharSequence tickerText =  res.getText(R.string.extracting_file);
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
