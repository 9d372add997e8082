/*
 * Runs on the UI thread after a GridListLoader scan. It notifies the new adapter, resets the
 * grid's scroll tracking and optionally restores the saved selection. It then updates the main
 * view's progress bar and info texts.
 */
package com.evvimex;

import android.view.View;

import com.evvimex.util.OperationState;

class GridListRefresher implements Runnable {
	final GridListLoader loader;

	GridListRefresher(GridListLoader _parent) {
		this.loader = _parent;
	}

	public void run() {
		loader.gridView.fla.notifyDataSetChanged();

		loader.gridView.scrollAllowed = true;
		loader.gridView.scrollCount = 1;
		if (loader.restoreFocus)
			loader.gridView.setSelection(loader.gridView.position);

		// The progress bar is hidden only on phones, and only when the state is neutral or the OK
		// button is shown with at most one saved state.
		if ((loader.gridView.mainView != null && MainView.viewState == OperationState.NEUTRAL_STATE) || 
			(loader.gridView.mainView != null && loader.gridView.mainView.okFileOpBtn.isShown() && loader.gridView.mainView.viewStateStack.size() <= 1)) {
			if (MainView.IS_PHONE && loader.gridView.mainView.titleProgressBar != null)
				loader.gridView.mainView.titleProgressBar.setVisibility(View.GONE);
		}

		if (loader.gridView.mainView != null && loader.gridView.mainView.storageText != null && loader.gridView.mainView.infoText != null) {
			loader.gridView.mainView.infoText.setText(loader.gridView.fileManager.describeContents(loader.gridView.file));
			loader.gridView.mainView.storageText.setText(loader.gridView.fileManager.freeStorageGb() + "/" + loader.gridView.fileManager.totalStorageGb() + "GB");
		}
	}
}
