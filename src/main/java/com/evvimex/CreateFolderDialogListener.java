package com.evvimex;

import android.content.DialogInterface;
import android.widget.EditText;

import com.evvimex.util.ListMode;

/*package*/ class CreateFolderDialogListener implements DialogInterface.OnClickListener {

	/*package*/final MainView	mainView;
	/*package*/final EditText	 input;

	/*package*/CreateFolderDialogListener(MainView mainView, EditText input) {
		this.mainView = mainView;
		this.input = input;
	}


	/**
	 * Empty input reopens dialog 7. The name is stored on MainView because createFolderFromInput takes
	 * no argument. List modes other than NORMAL and CLOUD do nothing.
	 */
	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (input.getText().length() > 0) {

			mainView.newFolderName = input.getText().toString();
			if (mainView.listMode == ListMode.NORMAL) {
				mainView.createFolderFromInput();

			} else if (mainView.listMode == ListMode.CLOUD) {
				mainView.cloudListView.createFolder(mainView.newFolderName);
			}

		} else {
			MainView.mainView.fileDialogs(7);
		}
	}
}
