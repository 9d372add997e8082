/*
 * Downloads, on a background thread, the cloud list item at the position of the context menu entry
 * that was pressed.
 */
package com.evvimex;

import android.widget.AdapterView;

class DownloadCloudFileThread extends Thread {
	final AdapterView.AdapterContextMenuInfo menuInfo;
	final MainView view;

	DownloadCloudFileThread(MainView view, AdapterView.AdapterContextMenuInfo menuInfo) {
		this.view = view;
		
		this.menuInfo = menuInfo;
	}

	public void run() {
		view.cloudListView.downloadFile(menuInfo.position);
	}
}
