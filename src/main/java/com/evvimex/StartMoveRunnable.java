package com.evvimex;

import com.evvimex.listeners.ExtractionCallback;
import com.evvimex.util.TarArchiver;

// Unpacks the archive at path into the AndroZip folder.
class StartMoveRunnable implements Runnable {
	final String path;
	final MainView view;

	StartMoveRunnable(MainView view, String path) {
		this.view = view;
		
		this.path = path;
	}

	/**
	 * Untars into rootPath + "/AndroZip", then refreshes whichever view is active.
	 */
	public void run() {
		view.prepareForOperation();
		view.tarArchiver = new TarArchiver();
		view.tarArchiver.addUntarListener((ExtractionCallback) MainView.mainView);
		String operationDescription = view.getResources().getString(R.string.untar_dialog_message);
		MainView.access$4100(view, operationDescription);
		view.tarArchiver.untar(path, view.rootPath + "/AndroZip");
		// The refresh runs once untar returns, so the new files can be listed.
		if (view.useGridView) {
			view.unzipGView.refreshList(0);
		} else {
			view.unzipLView.refreshList(0);
		}
	}
}
