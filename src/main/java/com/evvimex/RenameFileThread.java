package com.evvimex;

import com.evvimex.util.FileIndexer;

import java.io.File;

class RenameFileThread extends Thread {

	final File file;
	final boolean fromDrop;
	final MainView view;

	RenameFileThread(MainView view, File file,
			boolean fromDrop) {
		this.view = view;
		
		this.file = file;
		this.fromDrop = fromDrop;
		
	}

	/**
	 * Moves pendingFile into file's folder, or into file itself if file is a directory, keeping its
	 * name.
	 */
	public void run() {
		File tmpOld = file;
		File tmpNew;
		if (tmpOld.isFile())
			tmpNew = new File(tmpOld.getParent() + "/"
					+ view.pendingFile.getName());
		else {
			tmpNew = new File(tmpOld.getAbsoluteFile() + "/"
					+ view.pendingFile.getName());
		}
		int msg = 0;
		FileIndexer fi;
		// The folder is re-indexed only after a successful rename. A name that is taken fails
		// rather than being overwritten.
		if (!tmpNew.exists() && view.pendingFile.renameTo(tmpNew)) {
			fi = new FileIndexer();
			if (tmpNew.isDirectory())
				fi.indexPath(tmpNew.getAbsolutePath());
			else {
				fi.indexPath(tmpNew.getParentFile().getAbsolutePath());
			}

			// UI updates are posted to view.handler, not run on this thread.
			view.handler.post(new RefreshListRunnable(this));

			if (tmpNew.isFile())
				msg = R.string.file_has_been_renamed;
			else
				msg = R.string.dir_has_been_renamed;
		} else {
			if (view.pendingFile.isFile())
				msg = R.string.file_failed_rename;
			else {
				msg = R.string.dir_failed_rename;
			}
		}
		view.handler.post(new ShowRenameResultRunnable(this, msg));
	}
}
