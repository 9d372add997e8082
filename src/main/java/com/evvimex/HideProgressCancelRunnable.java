/*
 * Runs on the UI thread when a paste has nothing to do: it hides the phone title progress bar if
 * there is one and cancels the file operation.
 */
package com.evvimex;

class HideProgressCancelRunnable implements Runnable {

	final StartPasteRunnable pasteRunnable;

	HideProgressCancelRunnable(StartPasteRunnable pasteRunnable) {
		this.pasteRunnable = pasteRunnable;
		
	}

	public void run() {
		if (MainView.IS_PHONE) {
			if (pasteRunnable.view.titleProgressBar != null)
				pasteRunnable.view.titleProgressBar.setVisibility(8);
		}
		pasteRunnable.view.cancelFileOperation();
	}

}
