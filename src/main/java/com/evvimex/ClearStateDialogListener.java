/*
 * Dialog button handler that resets MainView's view state and then refreshes the list, so the list
 * is redrawn after the reset.
 */
package com.evvimex;

import android.content.DialogInterface;

/*package*/ class ClearStateDialogListener implements DialogInterface.OnClickListener {

	/*package*/final MainView	mainView;


	ClearStateDialogListener(MainView mainView) {
		this.mainView = mainView;
	}


	@Override
	public void onClick(DialogInterface dialog, int which) {
		mainView.clearViewState();
		mainView.refreshList();
	}
}
