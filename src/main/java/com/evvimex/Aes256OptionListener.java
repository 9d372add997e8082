/*
 * Turns off optionRadio1 and optionRadio2 of the PasswordDialog when this one is checked, and
 * stores the choice in the dialog's encryptionMode.
 */
package com.evvimex;

import android.widget.CompoundButton;

/**
 * Keeps the three options exclusive; this one sets encryptionMode 2.
 */
class Aes256OptionListener implements CompoundButton.OnCheckedChangeListener {
	final PasswordDialog dialog;

	Aes256OptionListener(PasswordDialog _parent) {
		this.dialog = _parent;
	}

	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Unchecked events, including those raised by the siblings' setChecked(false) calls,
		// change nothing here.
		if (isChecked) {
			dialog.optionRadio1.setChecked(false);
			dialog.optionRadio2.setChecked(false);
			dialog.encryptionMode = 2;
		}
	}
}
