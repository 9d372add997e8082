/*
 * Dialog button handler that does nothing when clicked; the MainView passed in is stored, but no
 * call is made on it.
 */
package com.evvimex;

import android.content.DialogInterface;

/*package*/ class NoOpDialogListener implements DialogInterface.OnClickListener {

	/*package*/final MainView	mainView;


	/*package*/ NoOpDialogListener(MainView mainView) {
		this.mainView = mainView;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// do nothing
    	}
   }
