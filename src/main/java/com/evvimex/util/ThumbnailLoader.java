/*
 * Decodes image files and rescales bitmaps to thumbnail size derived from FileItem.thumbnailSize.
 * Decoding picks a coarser sample size for larger files to limit memory, and an OutOfMemoryError
 * or failed decode yields null.
 */
package com.evvimex.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;

import com.evvimex.filelist.FileItem;

import java.io.File;

public class ThumbnailLoader 
{
	public static Bitmap loadThumbnail(String imgPath)
	{
		Bitmap temp = null;
		int tmpWidth = FileItem.thumbnailSize+40;
		int tmpHeight = FileItem.thumbnailSize+25;
		File imgFile = new File(imgPath);
		Options options = new Options();
	    options.inJustDecodeBounds = false;
	    options.outWidth = tmpWidth;
	    options.outHeight = tmpHeight;
	    // Sample size by file length: up to 100 KB uses 4, over 100 KB and under 250 KB uses 8,
	    // and 250 KB or more uses 20; exactly 102400 bytes still uses 4.
	    options.inSampleSize = 4;
	    // Larger files are decoded with a coarser sample size
	    if(imgFile.length() > 1024*100 && imgFile.length() < 1024*250)
	    {
	    	options.inSampleSize = 8;
	    }
	    else if (imgFile.length() >= 1024*250)
	    {
	    	options.inSampleSize = 20;
	    } 
	    try
	    {
			Bitmap tmpImage = BitmapFactory.decodeFile(imgPath, options);
			if (tmpImage != null)
		    {
		    	// The decoded image is stretched to the exact thumbnail size, ignoring its aspect
		    	// ratio.
		    	tmpImage = Bitmap.createScaledBitmap(tmpImage, tmpWidth, tmpHeight, false);
		        temp = tmpImage;
		    }
	    }
	    catch(OutOfMemoryError e)
	    {
	    	// On OutOfMemoryError a garbage collection is requested and null is returned.
	    	System.gc();
	    }
		return temp;
	}
	
	/**
	 * Returns null for a null bitmap or when scaling throws; the target height here is
	 * thumbnailSize plus 33, not plus 25 as in loadThumbnail.
	 */
	public static Bitmap scaleThumbnail(Bitmap original)
	{
		Bitmap temp = null;
		if(original != null)
		{
			int tmpWidth = FileItem.thumbnailSize + 40;
			int tmpHeight = FileItem.thumbnailSize + 33;
		    Options options = new Options();
		    options.inJustDecodeBounds = false;
		    options.outWidth = tmpWidth;
		    options.outHeight = tmpHeight;
		    options.inSampleSize = 4;
			try
			{
				temp = Bitmap.createScaledBitmap(original, tmpWidth, tmpHeight, false);
			}
			catch (Exception e) 
			{
				System.gc();
			}
		}
		return temp;
	}

}
