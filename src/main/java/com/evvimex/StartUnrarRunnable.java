package com.evvimex;

import com.evvimex.util.RarExtractor;

// Extracts the archive at path into the AndroZip folder.
class StartUnrarRunnable implements Runnable {
	final String path;
	final MainView view;

	StartUnrarRunnable(MainView view, String path) {
		this.view = view;
		
		this.path = path;
	}

	/**
	 * Sets up the progress UI first, then starts a RAR extraction into externalPath + "/AndroZip".
	 */
	public void run() {
		view.prepareAndroZip();
		view.rarExtractor = new RarExtractor();
		view.rarExtractor.addListener(MainView.mainView);
		String operationDescription = view.getResources().getString(R.string.unpack_dialog_message);
		view.showExtractProgress(operationDescription);
		view.rarExtractor.extract(path, view.externalPath + "/AndroZip");
	}
}
