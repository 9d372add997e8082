/*
 * Device checks for screen size and free space on external storage. checkFreeSpace compares the
 * byte total gathered in ProgressStats with the space left and posts a LowSpaceToast through the
 * main view's handler when it is short.
 */
package com.evvimex.util;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;

import com.evvimex.MainView;

import java.lang.reflect.Method;

public class StorageUtil 
{
	
	public static boolean isLargeScreen(Resources res) 
	{
	    boolean isLargeScreen = false;
	    
	    // Configuration.isLayoutSizeAtLeast exists from API 11, so older devices simply report
	    // false.
	    if(Build.VERSION.SDK_INT >= 11)
	    {
		    Configuration config = res.getConfiguration();
		    // isLayoutSizeAtLeast is looked up through reflection
		    try 
		    {
			    Method m = config.getClass().getMethod("isLayoutSizeAtLeast", int.class);
			    isLargeScreen = (Boolean)m.invoke(config, Configuration.SCREENLAYOUT_SIZE_XLARGE);
		    }
		    catch (Exception e) 
		    {
		        // Any failure of the reflective call leaves the result false.
		        e.printStackTrace();
		    }
	    }
	    return isLargeScreen;
	}
	
	public static boolean hasEnoughSpace(long size)
	{
		StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
		// Both factors are widened to long before multiplying; 4096-byte blocks times 1,000,000
		// blocks is 4,096,000,000, past the int range.
		long bytesAvailable = (long)stat.getBlockSize() *(long)stat.getAvailableBlocks();
		if(size <= bytesAvailable)
		{
			return true;
		}
		else {
			return false;
		}
	}
	
	public static void checkFreeSpace()
	{
		// Uses whatever ProgressStats.totalBytes holds when called.
		if(!hasEnoughSpace(ProgressStats.totalBytes))
		{
			// Posting through the main view's handler lets callers on any thread show the toast.
			MainView.mainView.handler.post(new LowSpaceToast());
		}
	}

}
