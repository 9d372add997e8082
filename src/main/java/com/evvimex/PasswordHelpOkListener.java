/*
 * Click listener whose onClick does nothing, so its button has only the dialog's own default
 * effect.
 */
package com.evvimex;

import android.content.DialogInterface;

class PasswordHelpOkListener implements DialogInterface.OnClickListener {
	final PasswordDialog dialog;
	PasswordHelpOkListener(PasswordDialog _parent) {
		this.dialog = _parent;
	}
	public void onClick(DialogInterface di, int i) {
		// NoOp
	}
}
