/*
 * Puts the active list or grid into archive-selection mode. It shows the OK button labelled for
 * picking files to unzip, along with the toolbar and check-all buttons, loads the given entries
 * and clears every check mark.
 */
package com.evvimex;

import java.util.ArrayList;

class ShowZipEntriesRunnable implements Runnable {
	final ArrayList entries;
	final MainView view;

	ShowZipEntriesRunnable(MainView view, ArrayList entries) {
		this.view = view;
		
		this.entries = entries;
	}

	public void run() {
		view.okButton.setVisibility(0);
		view.okButton.setText(R.string.select_files_to_unzip);
		view.toolbarButton.setVisibility(0);
		MainView.checkAllButton.setVisibility(0);
		if (view.isGridView) {
			view.unzipGView.showZIPEntries(entries);
			view.unzipGView.uncheckAllFiles();
		} else {
			view.unzipLView.showZIPEntries(entries);
			view.unzipLView.uncheckAllFiles();
		}
	}
}
