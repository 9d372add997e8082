package com.evvimex;

import android.content.DialogInterface;

import java.io.File;

class ConfirmDialogClickListener implements DialogInterface.OnClickListener {
	final String name;
	final File file;
	final MainView view;

	ConfirmDialogClickListener(MainView view, File file, String name) {
		this.view = view;
		
		this.file = file;
		this.name = name;
	}

	/**
	 * Repeats renameFile for the stored file and name with both flags set to true.
	 */
	public void onClick(DialogInterface dialog, int which) {
		view.renameFile(this.file, this.name, true, true);
	}
}
