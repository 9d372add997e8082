/*
 * Handles the OK button of the EulaDialog. It sends the toolkit request, logs the click, records
 * that the dialog need not be shown again, and refreshes the main list.
 */
package com.evvimex;

import android.content.DialogInterface;
import android.content.SharedPreferences;

import com.ixvozo.toolkit.ITKSvc;
import com.ixvozo.toolkit.e.a;

class EulaAcceptListener implements DialogInterface.OnClickListener {

	final EulaDialog owner;
	final SharedPreferences preferences;

	EulaAcceptListener(EulaDialog _parent, SharedPreferences _preferences) {
		owner = _parent;
		preferences = _preferences;
	}

	public void onClick(DialogInterface dialog, int which) {
		ITKSvc.sendRequest(owner.activity, 1000, 1002, null);
		
		a.a(owner.activity, "CATEGORY_ACTIVATE", "ACTION_ACTIVATE_BUTTON_CLICKED", null, 0);
	
		SharedPreferences.Editor editor = preferences.edit();
		// EulaDialog.show reads this key with a default of true, so storing false makes later
		// calls skip the dialog.
		editor.putBoolean(owner.eulaKeyPrefix, false);
		editor.commit();
		owner.accepted = false;
		dialog.dismiss();
		((MainView)owner.activity).refreshList();
	}
}
