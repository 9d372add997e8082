/*
 * Stores a loaded thumbnail on its file item, then asks the list view's adapter to redraw when
 * run.
 */
package com.evvimex.cloud;

import android.graphics.Bitmap;

import com.evvimex.cloud.listing.FileItem;

/**
 * Runnable for updating thumbnails in the list view
 * 
 */
class BitmapUpdater implements Runnable {
	
	final Bitmap bitmap;
	final FileItem item;
	final CloudListView listView; 
	
	BitmapUpdater(CloudListView cloudListView, FileItem fileItem, Bitmap loadedBitmap) {
		this.listView = cloudListView;
		this.item = fileItem;
		this.bitmap = loadedBitmap;
	}
	
	/**
	 * Updates thumbnail
	 * 
	 */
	@Override
	public void run() {		
		item.setBitmap(bitmap);
		// Comes after setBitmap so the redrawn rows read the new bitmap from the item.
		listView.adapter.notifyDataSetChanged();
	}
}
