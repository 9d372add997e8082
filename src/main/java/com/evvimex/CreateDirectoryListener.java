/*
 * Dialog button handler that creates the drop target folder, with any missing parents, reports the
 * result by a long toast, then hands that folder to MainView.mainView to finish the pending move
 * or copy.
 */
package com.evvimex;

import android.content.DialogInterface;
import android.widget.Toast;

import java.io.File;

/**
 * Creates the directory, then continues the pending drop. If isMove is set it calls
 * renameFileAsync, otherwise pasteFile.
 */
class CreateDirectoryListener implements DialogInterface.OnClickListener {
    final MainView myView;
    final File newDirectory;
    final boolean isMove;

    CreateDirectoryListener(MainView view, File file, boolean isMove) {
        this.myView = view;
        this.newDirectory = file;
        this.isMove = isMove;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (this.newDirectory.mkdirs()) {
            myView.showToast(R.string.create_folder_success, Toast.LENGTH_LONG);
        } else {
            myView.showToast(R.string.create_folder_fail, Toast.LENGTH_LONG);
        }
        // The drop continues even when mkdirs returned false, which it also does when the folder
        // already exists.
        if (this.isMove) {
            MainView.mainView.renameFileAsync(this.newDirectory, true);
        } else {
            MainView.mainView.pasteFile(this.newDirectory, true);
        }
    }
}
