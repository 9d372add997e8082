package com.evvimex.cloud.listing;

import android.graphics.Bitmap;

/**
 * One row of the cloud FileListAdapter: the icon (or the thumbnail once loaded), the name, the
 * detail and info texts, the flags the row is drawn with, and a transfer progress.
 */
public class FileItem {
	
	public Bitmap bitmap;
	public String name;
	public String detail;
	public String info;
	public boolean highlighted;
	public boolean bold;
	public boolean selected;
	/**
	 * Items start enabled; disabled rows are drawn gray.
	 */
	public boolean enabled = true;
	/**
	 * Set once the thumbnail is shown, so ThumbnailLoader skips the row.
	 */
	public boolean marked = false;
	/**
	 * -1 while idle; 0 to 100 shows the row's progress bar and disables the row.
	 */
	public int progress = -1;
	
	public FileItem(Bitmap bitmap, String name, String detail, String info, boolean highlighted, boolean bold, boolean selected) {
		this.bitmap = bitmap;
		this.name = name;
		this.detail = detail;
		this.info = info;
		this.highlighted = highlighted;
		this.bold = bold;
		this.selected = selected;
	}
	
	public String getName() { return name; }
	
	public String getDetail() { return detail; }
	
	public String getInfo() { return info; }
	
	public Bitmap getBitmap() { return bitmap; }
	
	public void setBitmap(Bitmap bitmap) { this.bitmap = bitmap; }
}
