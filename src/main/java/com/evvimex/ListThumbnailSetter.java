/*
 * Applies a loaded thumbnail to one FileItem and notifies the list's current adapter so that item
 * redraws; adapter notifications belong on the UI thread.
 */
package com.evvimex;

import android.graphics.Bitmap;

import com.evvimex.filelist.FileItem;

class ListThumbnailSetter implements Runnable {
	final FileItem item;
	final Bitmap thumbnail;
	final UnZIPListView listView;

	ListThumbnailSetter(UnZIPListView _parent, FileItem _item, Bitmap _thumbnail) {
		this.listView = _parent;
		this.item = _item;
		this.thumbnail = _thumbnail;
	}

	public void run() {
		item.setThumbnail(thumbnail);
		this.listView.fla.notifyDataSetChanged();
	}
}
