/*
 * Takes the archive password from the dialog. Non-empty input starts ExtractRunnable on a new
 * thread, which reads the same EditText again; empty input reopens dialog 14.
 */
package com.evvimex;

import android.content.DialogInterface;
import android.widget.EditText;

/*package*/ class ZipPasswordDialogListener implements DialogInterface.OnClickListener {

	/*package*/final MainView	mainView;
	/*package*/final EditText	input;

	/*package*/ZipPasswordDialogListener(MainView mainView, EditText input) {
		this.mainView = mainView;
		this.input = input;
	}


	@Override
	public void onClick(DialogInterface dialog, int whichButton) {
		if (input.getText().length() > 0) {

			ExtractRunnable runnable = new ExtractRunnable(this);

			final Thread thread = new Thread(runnable);
			thread.start();
		} else {
			MainView.mainView.fileDialogs(14);
		}
	}
}
