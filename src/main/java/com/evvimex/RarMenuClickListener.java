/*
 * Handles the four items of the RAR file menu: extract in the background, start unrar mode, list
 * the archive's entries in the background, or show file properties. The first three act only in
 * NEUTRAL_STATE, so picking one of them while another operation is active does nothing.
 */
package com.evvimex;

import android.content.DialogInterface;
import android.view.View;
import android.widget.Toast;

import com.evvimex.util.OperationState;

/*package*/ class RarMenuClickListener implements DialogInterface.OnClickListener {

	/*package*/final MainView	mainView;


	/*package*/RarMenuClickListener(MainView mainView) {
		this.mainView = mainView;
	}


	@Override
	public void onClick(DialogInterface dialog, int which) {
		//extract
		if (which == 0) {
			UnrarRunnable runnable = new UnrarRunnable(this);

			final Thread thread = new Thread(runnable);
			if (MainView.viewState == OperationState.NEUTRAL_STATE) {
				if (MainView.IS_PHONE) {
					if (mainView.titleProgressBar != null)
						mainView.titleProgressBar.setVisibility(View.VISIBLE);
				}
				thread.start();
				// The state pushed here is what lets the toolbar button call clearUnrarSource for
				// this extraction.
				MainView.viewState = OperationState.UNRAR_STATE;
				mainView.viewStateStack.push(MainView.viewState);
			}

		} else if (which == 1) {
	    	if (OperationState.NEUTRAL_STATE == MainView.viewState) {
	    		mainView.startUnrarMode();
	    	}
		} else if (which == 2) {
			//view archive contents
			if (MainView.viewState == OperationState.NEUTRAL_STATE) {

				mainView.showToast(R.string.loading_archive_contents, Toast.LENGTH_SHORT);

				ViewRarRunnable runnable = new ViewRarRunnable(this);
				final Thread thread = new Thread(runnable);
				if (MainView.viewState == OperationState.NEUTRAL_STATE) {
					thread.start();
				} else {
					mainView.showToast(R.string.cannot_extract_contents, Toast.LENGTH_LONG);
				}
			}
		} else if (which == 3) {
			// Properties use the position held by whichever view isGridView selects, and this item
			// works in any state.
			mainView.showFileProperties(mainView.isGridView ? mainView.unzipGView.position : mainView.unzipLView.position);
		}
	}
}
