/*
 * Dialog button handler whose onClick does nothing at all; it keeps a MainView reference but makes
 * no call on it.
 */
package com.evvimex;

import android.content.DialogInterface;

/*package*/ class CancelDialogListener implements DialogInterface.OnClickListener {

	/*package*/final MainView	mainView;


	/*package*/CancelDialogListener(MainView mainView) {
		this.mainView = mainView;
	}


	@Override
	public void onClick(DialogInterface dialog, int whichButton) {
	}
}
