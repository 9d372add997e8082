package com.evvimex;

import android.widget.CompoundButton;

/**
 * Keeps the three options exclusive; this one sets inputMode 1.
 */
class SortByDateListener implements CompoundButton.OnCheckedChangeListener {
	final PasswordDialog dialog;

	SortByDateListener(PasswordDialog _parent) {
		this.dialog = _parent;
	}

	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Only a check acts; the unchecks it causes are ignored.
		if (isChecked) {
			dialog.optionRadio1.setChecked(false);
			dialog.optionRadio3.setChecked(false);
			dialog.inputMode = 1;
		}
	}
}
