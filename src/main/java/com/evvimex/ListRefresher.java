/*
 * Runs on the UI thread after a ListFileLoader scan. It notifies the new adapter, resets the
 * list's scroll tracking and optionally restores the saved selection. It then updates the main
 * view's progress bar and info texts.
 */
package com.evvimex;

import android.view.View;

import com.evvimex.util.OperationState;

class ListRefresher implements Runnable {
	final ListFileLoader loader;

	ListRefresher(ListFileLoader _parent) {
		this.loader = _parent;
	}

	public void run() {
		loader.listView.fla.notifyDataSetChanged();

		loader.listView.firstScroll = true;
		loader.listView.scrollCount = 1;
		if (loader.restoreFocus) {
			loader.listView.setSelection(loader.listView.position);
		}

		// The progress bar is hidden only on phones, and only when the state is neutral or the OK
		// button is shown with at most one saved state.
		if ((loader.listView.mainView != null && MainView.viewState == OperationState.NEUTRAL_STATE) || 
			(loader.listView.mainView != null && loader.listView.mainView.okFileOpBtn.isShown() && loader.listView.mainView.viewStateStack.size() <= 1)) {
			if (MainView.IS_PHONE && loader.listView.mainView.titleProgressBar != null)
				loader.listView.mainView.titleProgressBar.setVisibility(View.GONE);
		}

		if (loader.listView.mainView != null && loader.listView.mainView.storageText != null && loader.listView.mainView.infoText != null) {
			loader.listView.mainView.infoText.setText(loader.listView.fileManager.describeContents(loader.listView.file));
			loader.listView.mainView.storageText.setText(loader.listView.fileManager.freeStorageGb() + "/" + loader.listView.fileManager.totalStorageGb() + "GB");
		}
	}
}
