package com.evvimex.cloud;

import android.content.DialogInterface;
import android.widget.EditText;

/**
 * OnClick() listener that renames the file to the entered name,
 * or shows the rename dialog again if no name was entered
 * 
 */
class RenameClickListener implements DialogInterface.OnClickListener {
	final EditText editText;
	final CloudListView listView;

	RenameClickListener(CloudListView lv, EditText et) {
		this.listView = lv;
		this.editText = et;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// An empty name reopens the rename dialog instead of renaming.
		if(editText.getText().length()>0) {
			String name = editText.getText().toString();

			try {
				name.substring(name.lastIndexOf("."));
			} catch (Exception e) { }	

			// The name is passed on exactly as typed, extension included.
			listView.renameFile(name);
		}
		else listView.showRenameDialog();
	}
}
