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
		// 0 is View.VISIBLE.
		view.statusText.setVisibility(0);
		view.statusText.setText(R.string.select_files_to_unzip);
		view.selectionPanel.setVisibility(0);
		MainView.checkAllButton.setVisibility(0);
		if (view.useGridView) {
			// Entries start unchecked so the user picks which ones to extract.
			view.unzipGView.showZIPEntries(entries);
			view.unzipGView.uncheckAllFiles();
		} else {
			view.unzipLView.showZIPEntries(entries);
			view.unzipLView.uncheckAllFiles();
		}
	}
}
