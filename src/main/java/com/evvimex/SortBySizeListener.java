package com.evvimex;

import android.widget.CompoundButton;

/**
 * Keeps the three options exclusive; this one sets inputMode 2.
 */
class SortBySizeListener implements CompoundButton.OnCheckedChangeListener {
	final PasswordDialog dialog;

	SortBySizeListener(PasswordDialog _parent) {
		this.dialog = _parent;
	}

	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Only a check acts; the unchecks it causes are ignored.
		if (isChecked) {
			dialog.optionRadio1.setChecked(false);
			dialog.optionRadio2.setChecked(false);
			dialog.inputMode = 2;
		}
	}
}
