/*
 * Accepts the archive name typed for packing. A non-empty name is stored as targetPath; encrypted
 * packing then asks for a password, while plain packing starts at once. An empty name reopens
 * dialog 1.
 */
package com.evvimex;

import android.content.DialogInterface;
import android.widget.EditText;

import com.evvimex.util.OperationState;

/*package*/ class PackNameDialogListener implements DialogInterface.OnClickListener {

	/*package*/final MainView	mainView;
	/*package*/final EditText	 input;

	/*package*/PackNameDialogListener(MainView mainView, EditText input) {
		this.mainView = mainView;
		this.input = input;
	}


	@Override
	public void onClick(DialogInterface dialog, int whichButton) {
		if (input.getText().length() > 0) {
			mainView.targetPath = input.getText().toString();
			if (MainView.viewState == OperationState.PACK_ENCRY_ZIP_STATE) {
			   mainView.showPasswordDialog();
			} else {
			   mainView.startPackZip("", -1);
			}
		} else {
			MainView.mainView.fileDialogs(1);
		}
	}
}
