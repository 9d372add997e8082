package com.evvimex;

class ResetTitleRunnable implements Runnable {
	final MainView view;

	ResetTitleRunnable(MainView mainView) {
		this.view = mainView;
	}

	/**
	 * Resets the title to the AndroZip folder under externalPath.
	 */
	public void run() {
		MainView.mainView.setTitle(view.externalPath + "/AndroZip");
	}
}
