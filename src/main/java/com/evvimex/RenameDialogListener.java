/*
 * Applies a rename typed in the dialog. In RENAME_MULTIPLE, every selected file is renamed to the
 * typed text plus an underscore and its index, keeping each file's own extension; the list is then
 * refreshed and the state cleared. Otherwise the single file is renamed at once only if the new
 * extension matches ext, ignoring case; a changed extension goes to a confirm dialog. Empty input
 * reopens dialog 13.
 */
package com.evvimex;

import android.content.DialogInterface;
import android.widget.EditText;

import com.evvimex.util.OperationState;

import java.io.File;
import java.util.ArrayList;

/*package*/ class RenameDialogListener implements DialogInterface.OnClickListener {

	/*package*/final MainView	mainView;
	/*package*/final EditText	  input;
	/*package*/final String	 ext;
	/*package*/final File		file;

	/*package*/RenameDialogListener(MainView mainView, EditText input, String ext, File file) {
		this.mainView = mainView;
		this.input = input;
		this.ext = ext;
		this.file = file;
	}


	@Override
	public void onClick(DialogInterface dialog, int whichButton) {
		if (input.getText().length() > 0) {
			String folderName = input.getText().toString();
			if (MainView.viewState == OperationState.RENAME_MULTIPLE) {
				//rename multiple
				ArrayList selectedFiles;
				if (mainView.isGridView) {
					selectedFiles = mainView.unzipGView.getFilesToPack(false);
				} else {
					selectedFiles = mainView.unzipLView.getFilesToPack(false);
				}

				for (int i = 0; i < selectedFiles.size(); i++) {
					final File file = new File((String) selectedFiles.get(i));
					// Example: typing trip with the selection [a.jpg, notes] gives trip_0.jpg and
					// trip_1, because the index starts at 0.
					if (file.getName().lastIndexOf(".") > -1) {
						// The last argument is true only for the final file, where i + 1 equals
						// the size.
						mainView.renameFile(file, folderName + "_" + i + file.getName().substring(file.getName().lastIndexOf(".")),
								false, i + 1 == selectedFiles.size());
					} else {
						mainView.renameFile(file, folderName + "_" + i, false, i + 1 == selectedFiles.size());
					}
				}
				mainView.refreshList();
				mainView.clearViewState();

			} else {
				//rename single
				String ext2;
				try {
					// lastIndexOf returns -1 when there is no dot, and substring(-1) throws, so
					// the catch turns that case into an empty extension. For example, report.txt
					// gives .txt.
					ext2 = folderName.substring(folderName.lastIndexOf("."));
				} catch (Exception ex) {
					ext2 = "";
				}
				if (!ext.equalsIgnoreCase(ext2)) {
					MainView.mainView.showConfirmDialog(file, folderName);
				} else {
					mainView.renameFile(file, folderName, false, true);
				}
			}
		} else {
			MainView.mainView.fileDialogs(13);
		}
	}
}
