package com.evvimex;

import com.evvimex.listener.ExtractionCallback;
import com.evvimex.util.TarArchiver;

// Unpacks the archive at path into the AndroZip folder.
class StartUntarRunnable implements Runnable {
	final String path;
	final MainView view;

	StartUntarRunnable(MainView view, String path) {
		this.view = view;
		
		this.path = path;
	}

	/**
	 * Untars into externalPath + "/AndroZip", then refreshes whichever view is active.
	 */
	public void run() {
		view.prepareAndroZip();
		view.tarArchiver = new TarArchiver();
		view.tarArchiver.addUntarListener((ExtractionCallback) MainView.mainView);
		String operationDescription = view.getResources().getString(R.string.untar_dialog_message);
		view.showExtractProgress(operationDescription);
		view.tarArchiver.untar(path, view.externalPath + "/AndroZip");
		// The refresh runs once untar returns, so the new files can be listed.
		if (view.isGridView) {
			view.unzipGView.refreshList(0);
		} else {
			view.unzipLView.refreshList(0);
		}
	}
}
