/*
 * Turns off optionRadio2 and optionRadio3 of the PasswordDialog when its button is checked, and
 * sets the dialog's encryptionMode.
 */
package com.evvimex;

import android.widget.CompoundButton;

/**
 * Keeps the three options exclusive; this one sets encryptionMode 0.
 */
class ZipCryptoOptionListener implements CompoundButton.OnCheckedChangeListener {
	final PasswordDialog dialog;

	ZipCryptoOptionListener(PasswordDialog _parent) {
		this.dialog = _parent;
	}

	public void onCheckedChanged(CompoundButton compoundButton, boolean checkedChanged) {
		// The flag named checkedChanged is the new checked state; unchecking, as done by the
		// sibling listeners, is ignored.
		if (checkedChanged) {
			dialog.optionRadio2.setChecked(false);
			dialog.optionRadio3.setChecked(false);
			dialog.encryptionMode = 0;
		}
	}
}
