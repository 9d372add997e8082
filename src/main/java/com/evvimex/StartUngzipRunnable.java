/*
 * Prepares the AndroZip folder, registers MainView.mainView on a new GzipTask, shows progress and
 * sizes the progress counters from the input. It then decompresses into externalPath + "/AndroZip"
 * and reloads the active list.
 */
package com.evvimex;

import com.evvimex.listener.GzipListener;
import com.evvimex.util.FileManager;
import com.evvimex.util.GzipTask;
import com.evvimex.util.ProgressStats;

import java.io.File;

// Decompresses the file at path into the AndroZip folder.
class StartUngzipRunnable implements Runnable {
	final String path;
	final MainView view;

	StartUngzipRunnable(MainView view, String path) {
		this.view = view;
		
		this.path = path;
	}

	public void run() {
		view.prepareAndroZip();
		view.gzipTask = new GzipTask();
		view.gzipTask.addListener((GzipListener) MainView.mainView);
		String operationDescription = view.getResources().getString(R.string.gunzip_dialog_message);
		view.showExtractProgress(operationDescription);
		// The counters are reset before sizing so that totals from an earlier operation do not add
		// into this one.
		ProgressStats.reset();
		File extractItem = new File(path);
		if (extractItem.isFile()) {
			ProgressStats.totalBytes += extractItem.length();
		} else {
			ProgressStats.totalBytes += FileManager
					.directorySize(extractItem);
		}
		try {
			ProgressStats.percent = ProgressStats.totalBytes / 100L;
		} catch (ArithmeticException e) {
			ProgressStats.percent = 1.0D;
		}
		view.gzipTask.decompress(path, view.externalPath + "/AndroZip");

		// The reload follows the decompress call within this same run.
		if (view.isGridView) {
			view.unzipGView.refreshList(0);
		} else {
			view.unzipLView.refreshList(0);
		}
	}
}
