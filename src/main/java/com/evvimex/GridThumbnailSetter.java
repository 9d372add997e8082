/*
 * Applies a loaded thumbnail to one FileItem and notifies the grid's current adapter so that item
 * redraws; adapter notifications belong on the UI thread.
 */
package com.evvimex;

import android.graphics.Bitmap;

import com.evvimex.filelist.FileItem;

class GridThumbnailSetter implements Runnable {
	final FileItem item;
	final Bitmap thumbnail;
	final UnZIPGridView gridView;

	GridThumbnailSetter(UnZIPGridView _parent, FileItem _item, Bitmap _thumbnail) {
		this.gridView = _parent;
		this.item = _item;
		this.thumbnail = _thumbnail;
	}

	public void run() {
		item.setThumbnail(thumbnail);
		this.gridView.fla.notifyDataSetChanged();
	}
}
