package com.evvimex.cloud;

import android.graphics.Bitmap;
import android.widget.AbsListView;

import com.evvimex.cloud.dropbox.CloudSession;
import com.evvimex.cloud.listing.FileItem;
import com.dropbox.client2.k;

/**
 * Thread that loads thumbnails of the visible list items
 * 
 */
class ThumbnailLoader extends Thread {
	
	final AbsListView absListView;
	final CloudListView listView;
	
	ThumbnailLoader(CloudListView cloudListView, AbsListView absListView) {
		super();
		this.listView = cloudListView;
		this.absListView = absListView;
	}
	
	@Override
	public void run() {
		
		// which item (picture) to start first?
		int firstVisibleItem = absListView.getFirstVisiblePosition();
		// which item (picture) to end with?
		int lastVisibleItem = (firstVisibleItem + absListView.getChildCount()-1);
		// no child views laid out yet: fall back to the first items
		if(lastVisibleItem<=0) lastVisibleItem = 10;
		
		// The loop stops at the smallest of the last visible position, the adapter count and the
		// file list size, so index i stays valid in both lists.
		if(listView!=null) {	
			// main loop to load thumbnails for all visible pics
			for(int i = firstVisibleItem; ((i<=lastVisibleItem) &&
					(i<listView.adapter.getCount()) && (i<listView.fileList.size())); i++) {
				
				// check if this item has not been marked yet
				FileItem current = listView.adapter.getItemAt(i);
				// Items already marked have a thumbnail shown and are skipped, so running this
				// thread again only loads what is still missing.
				if((!current.marked)&&(listView.fileList.get(i)!=null)) {					
					if(((k)listView.fileList.get(i)).l) {
						
						// get thumbnail from the cache (if exists)
						Bitmap loadedBitmap =  listView.provider.getCachedBitmap(
								((k)listView.fileList.get(i)).g);
						// Any error, including running out of memory, leaves loadedBitmap null, so
						// the item stays unmarked and is retried on a later run.
						if(loadedBitmap==null)
						// load the thumbnail and put it into the cache
						try {
							loadedBitmap =
									(new com.evvimex.cloud.dropbox.ThumbnailLoader()).
										loadThumbnail((CloudSession)
											listView.provider, (k)listView.fileList.get(i));
							listView.provider.
								cacheBitmap(loadedBitmap,((k)listView.fileList.get(i)).b(),
									((k)listView.fileList.get(i)).a());
						} catch (OutOfMemoryError e1) { /* do nothing */
						} catch (Exception e) { /* do nothing */ }

						// update list item with this thumbnail
						if(loadedBitmap!=null) {
							listView.photoLoaded(loadedBitmap, current);
							current.marked = true;
						}
					}
				} // if(!current.marked)
			}
		} // if(listView!=null)
	}
}
