/*
 * Moves view.pendingFile into the folder of file, or into file itself when it is a directory, on a
 * thread that prepares its own looper. A move within the same folder is ended at once. Otherwise
 * the progress counters are sized and FileManager.copyRecursive runs with MainView.mainView
 * listening.
 */
package com.evvimex;

import android.os.Looper;

import com.evvimex.util.FileManager;
import com.evvimex.util.ProgressStats;

import java.io.File;

class StartMoveFileRunnable implements Runnable {
	final File file;
	final boolean fromDrop;
	final MainView view;

	StartMoveFileRunnable(MainView view, File file, boolean fromDrop) {
		this.view = view;
		
		this.file = file;
		this.fromDrop = fromDrop;
		
	}

	public void run() {
		Looper.prepare();
		view.fileManager = new FileManager(view.getResources());
		File tmpOld = file;
		view.fileManager.addListener(MainView.mainView);
		ProgressStats.reset();
		if (tmpOld.isFile()) {
			tmpOld = new File(tmpOld.getParent());
		}
		// Folder paths are compared ignoring case, so /sdcard/A and /sdcard/a count as the same
		// place.
		if (view.pendingFile.getParentFile().getAbsolutePath()
				.equalsIgnoreCase(tmpOld.getAbsolutePath())) {
			view.fileManager.removeListener(MainView.mainView);
			view.handler.post(new FinishMoveRunnable(this));
		} else {
			if (view.pendingFile.isDirectory()) {
				ProgressStats.totalBytes = FileManager
						.directorySize(view.pendingFile);
			} else {
				ProgressStats.totalBytes = view.pendingFile
						.length();
			}
			String title_text = view.getResources().getString(R.string.move_message);
			view.showExtractProgress(title_text);
			view.fileManager.copyRecursive(view.pendingFile, tmpOld, true);
		}
	}
}
