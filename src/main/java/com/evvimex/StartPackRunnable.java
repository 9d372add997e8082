/*
 * Hands the active view's files to pack to FileManager.renameFiles, with the view's current file
 * as the target and the UI handler for callbacks.
 */
package com.evvimex;

class StartPackRunnable implements Runnable {
	final MainView view;

	StartPackRunnable(MainView view) {
		this.view = view;
		
	}

	public void run() {
		if (view.isGridView)
			view.fileManager.renameFiles(view.unzipGView.getFilesToPack(false),
					view.unzipGView.file, view.handler);
		else
			view.fileManager.renameFiles(view.unzipLView.getFilesToPack(false),
					view.unzipLView.file, view.handler);
	}
}
