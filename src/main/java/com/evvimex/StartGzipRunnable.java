/*
 * Starts a gzip of the active view's selected item. It registers MainView.mainView as the task's
 * listener, pushes the gzip state, opens the progress dialog and sizes the progress counters
 * before calling compress.
 */
package com.evvimex;

import com.evvimex.listener.GzipListener;
import com.evvimex.util.FileManager;
import com.evvimex.util.GzipTask;
import com.evvimex.util.OperationState;
import com.evvimex.util.ProgressStats;

import java.io.File;

// Compresses the selected file into a .gz file next to it.
class StartGzipRunnable implements Runnable {
	final MainView view;

	StartGzipRunnable(MainView view) {
		this.view = view;
		
	}

	public void run() {
		String path = "";
		if (view.isGridView) {
			path = view.unzipGView.getSelectedFile().getAbsolutePath();
		} else {
			path = view.unzipLView.getSelectedFile().getAbsolutePath();
		}
		// The output sits beside the input; for example, /sdcard/a.txt becomes /sdcard/a.txt.gz.
		String gzipPath = path + ".gz";
		view.gzipTask = new GzipTask();
		view.gzipTask.addListener((GzipListener) MainView.mainView);
		MainView.viewState = OperationState.PACK_GZIP_STATE;
		view.viewStateStack.push(MainView.viewState);
		String operationDescription = view.getResources().getString(R.string.gzip_dialog_message);
		view.showExtractProgress(operationDescription);
		ProgressStats.reset();
		File extractItem = new File(path);
		if (extractItem.isFile()) {
			// A directory is sized by its whole contents, and percent holds the byte count of one
			// percent; for example, 2500 bytes gives 25.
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
		view.gzipTask.compress(path, gzipPath);
	}

}
