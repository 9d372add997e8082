/*
 * Dialog button listener with an empty click handler, for buttons that need no action.
 */
package com.evvimex;

import android.content.DialogInterface;

class NoOpDialogClickListener implements DialogInterface.OnClickListener {
	
	final MainView view;

	NoOpDialogClickListener(MainView view) {
		this.view = view;
		
	}
	
	public void onClick(DialogInterface dialog, int which) {
	}
}
