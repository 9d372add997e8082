/*
 * Dialog button handler that, on any button, calls clearUnzipSource on the MainView it was built
 * with.
 */
package com.evvimex;

import android.content.DialogInterface;

/*package*/ class ActionDialogListener implements DialogInterface.OnClickListener {

	/*package*/final MainView	mainView;

	/*package*/ActionDialogListener(MainView mainView) {
		this.mainView = mainView;
	}


	@Override
	public void onClick(DialogInterface dialog, int which) {
		mainView.clearUnzipSource();
	}
}
