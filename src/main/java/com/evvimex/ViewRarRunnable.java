/*
 * Runs on the thread RarMenuClickListener starts, to list a RAR archive's entries. It sets
 * VIEW_RAR_ARCHIVE_STATE, turns on selection in the active view and passes the entry list to
 * showEntries.
 */
package com.evvimex;

import com.evvimex.util.OperationState;
import com.evvimex.util.RarExtractor;

/*package*/ class ViewRarRunnable implements Runnable {

	/*package*/ final RarMenuClickListener listener;

	/*package*/ViewRarRunnable(RarMenuClickListener listener) {
		this.listener = listener;
	}


	@Override
	public void run() {
		MainView.viewState = OperationState.VIEW_RAR_ARCHIVE_STATE;
		listener.mainView.viewStateStack.push(MainView.viewState);
		// Unlike in UnrarRunnable, no listener is added to this extractor; only listEntries is
		// called on it.
		listener.mainView.rarExtractor = new RarExtractor();
		if (listener.mainView.isGridView) {
			listener.mainView.unzipGView.multiSelect = true;
			listener.mainView.showEntries(listener.mainView.rarExtractor.listEntries(listener.mainView.unzipGView.unrar_source));
		} else {
			listener.mainView.unzipLView.checkMode = true;
			listener.mainView.showEntries(listener.mainView.rarExtractor.listEntries(listener.mainView.unzipLView.unrar_source));
		}
	}
}
