/*
 * Pastes the active view's collected files into its current folder, or into that file's parent.
 * When the first file already lives there, the paste is cancelled on the UI thread. Otherwise it
 * sums the file sizes into ProgressStats, warns if space is short, shows progress and starts
 * FileManager.copyFiles.
 */
package com.evvimex;

import com.evvimex.util.FileManager;
import com.evvimex.util.ProgressStats;
import com.evvimex.util.StorageUtil;

import java.io.File;
import java.util.ArrayList;

class StartPasteRunnable implements Runnable {
	final MainView view;

	StartPasteRunnable(MainView view) {
		this.view = view;
		
	}

	public void run() {
		ArrayList alPack;
		int size;
		File copyToFile;
		if (this.view.isGridView) {
			alPack = this.view.unzipGView.getFilesToPack(false);
		} else {
			alPack = this.view.unzipLView.getFilesToPack(false);
		}

		size = alPack.size();
		if (this.view.isGridView) {
			copyToFile = this.view.unzipGView.file;

		} else {
			copyToFile = this.view.unzipLView.file;
		}
		if (copyToFile.isFile()) {
			copyToFile = copyToFile.getParentFile();
		}

		// Only the first entry's parent is checked, ignoring case, and alPack must hold at least
		// one path.
		if (new File((String) alPack.get(0)).getParentFile()
				.getAbsolutePath()
				.equalsIgnoreCase(copyToFile.getAbsolutePath())) {
			this.view.handler.post(new HideProgressCancelRunnable(this));
			this.view.fileManager.removeListener(MainView.mainView);
		} else {

			// totalBytes is added to and not reset here, so it builds on whatever ProgressStats
			// held before.
			for (int i = 0; i < size; i++) {
				File fileToCopy = new File((String) alPack.get(i));
				if (fileToCopy.isFile()) {
					ProgressStats.totalBytes += fileToCopy.length();
				} else {
					ProgressStats.totalBytes += FileManager
							.directorySize(fileToCopy);
				}
			}

			try {
				ProgressStats.percent = ProgressStats.totalBytes / 100L;
			} catch (ArithmeticException e) {
				ProgressStats.percent = 1.0D;
			}

			if (!StorageUtil.hasEnoughSpace(ProgressStats.totalBytes))
				this.view.handler.post(new ShowNoSpaceToastRunnable(this));

			String message = this.view.getResources().getString(
					R.string.move_message);
			this.view.showExtractProgress(message);
			// copyFiles gets the view's file as it is, not the parent folder resolved above.
			if (this.view.isGridView)
				this.view.fileManager.copyFiles(alPack, this.view.unzipGView.file,
						this.view.handler);
			else
				this.view.fileManager.copyFiles(alPack, this.view.unzipLView.file,
						this.view.handler);
		}
	}
}
