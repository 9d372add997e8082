/*
 * Runs on the thread RarMenuClickListener starts. It builds a new RarExtractor on MainView and
 * registers MainView as its listener. It then shows progress and extracts unrar_source into the
 * active view's getCurrentParentPath.
 */
package com.evvimex;

import com.evvimex.util.RarExtractor;

/*package*/ class UnrarRunnable implements Runnable {

	/*package*/ final RarMenuClickListener listener;

	/*package*/UnrarRunnable(RarMenuClickListener listener) {
		this.listener = listener;
	}


	@Override
	public void run() {
		listener.mainView.rarExtractor = new RarExtractor();
		// addListener comes before extract, so MainView is registered for the callbacks of this
		// run.
		listener.mainView.rarExtractor.addListener(MainView.mainView);

		String title = listener.mainView.getResources().getString(R.string.extracting_rar);
		listener.mainView.showExtractProgress(title);

		if (listener.mainView.isGridView) {
			listener.mainView.rarExtractor.extract(listener.mainView.unzipGView.unrar_source, listener.mainView.unzipGView.getCurrentParentPath());
		} else {
			listener.mainView.rarExtractor.extract(listener.mainView.unzipLView.unrar_source, listener.mainView.unzipLView.getCurrentParentPath());
		}
	}
}
