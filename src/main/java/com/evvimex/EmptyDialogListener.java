/*
 * Dialog button handler whose onClick ignores both the dialog and the button index and makes no
 * call.
 */
package com.evvimex;

import android.content.DialogInterface;

/*package*/ class EmptyDialogListener implements DialogInterface.OnClickListener {

	/*package*/final MainView	mainView;


	/*package*/EmptyDialogListener(MainView mainView) {
		this.mainView = mainView;
	}


	@Override
	public void onClick(DialogInterface dialog, int whichButton) {
	}
}
