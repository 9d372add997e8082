/*
 * Handles the four items of the tar file menu: extract on a new thread, show contents, rename the
 * archive, or show properties. The first three act only in NEUTRAL_STATE; properties work in any
 * state.
 */
package com.evvimex;

import android.content.DialogInterface;
import android.view.View;

import com.evvimex.util.OperationState;

/*package*/ class TarMenuClickListener implements DialogInterface.OnClickListener {

	/*package*/final MainView	mainView;


	/*package*/TarMenuClickListener(MainView mainView) {
		this.mainView = mainView;
	}


	@Override
	public void onClick(DialogInterface dialog, int which) {
		//extract
		if (which == 0) {
			// Unlike the RAR menu, this listener does not change the state. UntarRunnable sets
			// UNTAR_STATE itself once it runs.
			UntarRunnable runnable = new UntarRunnable(this);

			final Thread thread = new Thread(runnable);
			if (MainView.viewState == OperationState.NEUTRAL_STATE) {
				if (MainView.IS_PHONE) {
					if (mainView.titleProgressBar != null)
						mainView.titleProgressBar.setVisibility(View.VISIBLE);
				}

				thread.start();
			}
		} else if (which == 1) {
	    	if (MainView.viewState == OperationState.NEUTRAL_STATE && MainView.viewState == OperationState.NEUTRAL_STATE) {
				mainView.showTarContents();
			}
		} else if (which == 2) {
			if (MainView.viewState == OperationState.NEUTRAL_STATE) {
				mainView.renameArchive();
			}
		} else if (which == 3) {
			mainView.showFileProperties(mainView.isGridView ? mainView.unzipGView.position : mainView.unzipLView.position);
		}
	}
}
