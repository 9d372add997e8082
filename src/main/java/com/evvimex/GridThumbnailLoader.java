/*
 * Loads thumbnails, in a background thread, for the grid entries now on screen. Each visible
 * position indexes both the adapter and fileList. Images are decoded through ThumbnailLoader and
 * videos through ThumbnailUtils. Each non-null result goes to gridView.photoLoaded.
 */
package com.evvimex;

import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.os.Build;
import android.provider.MediaStore;
import android.widget.AbsListView;

import com.evvimex.filelist.FileItem;
import com.evvimex.filelist.FileListAdapter;
import com.evvimex.util.ThumbnailLoader;

class GridThumbnailLoader extends Thread {
	final UnZIPGridView gridView;
	final AbsListView listView;

	GridThumbnailLoader(UnZIPGridView _parent, AbsListView _listView) {
		this.gridView = _parent;
		this.listView = _listView;
	}

	public void run() {
		int begin = listView.getFirstVisiblePosition();
		// Last visible position: with first visible 10 and 6 children, positions 10 to 15 are
		// processed.
		int end = listView.getChildCount() + begin - 1;

		Bitmap thumbnail;
		if (gridView != null) {
			FileListAdapter adapter;
			// The adapter is reread on each pass, and both size checks stop the loop if the list
			// was replaced by a shorter one mid-run.
			while (begin <= end && begin < (adapter = gridView.fla).getCount() && begin < gridView.fileList.size()) {
				FileItem fileItem = (FileItem) adapter.getItem(begin);
				if (!fileItem.thumbnailLoaded && gridView.fileList.get(begin) != null) {
					String fullPath = gridView.fileList.get(begin).getAbsolutePath();
					if (fullPath.toLowerCase().endsWith(".jpg") || fullPath.toLowerCase().endsWith(".jpeg") || fullPath.toLowerCase().endsWith(".png")
							|| fullPath.toLowerCase().endsWith(".bmp") || fullPath.toLowerCase().endsWith(".gif")) {
						try {
							thumbnail = ThumbnailLoader.loadThumbnail(fullPath);
							// The item is marked even when the decode returns null, so a file that
							// failed is not tried again.
							fileItem.thumbnailLoaded = true;
						} catch (OutOfMemoryError e) {
							// Memory is freed before the one retry.
							System.gc();
							thumbnail = ThumbnailLoader.loadThumbnail(fullPath);
							fileItem.thumbnailLoaded = true;
						}
						if (thumbnail != null)
							gridView.photoLoaded(thumbnail, fileItem);
					} else if (fullPath.toLowerCase().endsWith(".mp4") || fullPath.toLowerCase().endsWith(".mkv") || fullPath.toLowerCase().endsWith(".3gp")
							|| fullPath.toLowerCase().endsWith(".webm")) {
						// Below API level 8, videos stay unmarked and get no thumbnail.
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
							thumbnail = ThumbnailUtils.createVideoThumbnail(fullPath, MediaStore.Images.Thumbnails.MICRO_KIND);
							thumbnail = ThumbnailLoader.scaleThumbnail(thumbnail);
							fileItem.thumbnailLoaded = true;
							if (thumbnail != null)
								gridView.photoLoaded(thumbnail, fileItem);
						}
					}
				}
				begin++;
			}
		}
	}
}
