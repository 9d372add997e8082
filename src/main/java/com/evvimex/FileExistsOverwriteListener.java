package com.evvimex;

import android.content.DialogInterface;

import java.io.File;

/**
 * Same check as FileExistsClickListener, but it copies with true. When the target exists it hands
 * the target to moveFile instead of refreshFlag.
 */
class FileExistsOverwriteListener implements DialogInterface.OnClickListener {
    final MainView myView;
    final File baseFile;
    final File srcFile;

    FileExistsOverwriteListener(MainView view,File baseFile, File srcFile) {
        this.myView = view;
        this.baseFile = baseFile;
        this.srcFile = srcFile;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (!this.baseFile.exists()) {
            myView.showDropOverwriteDialog(this.srcFile, this.baseFile, true);
        } else {
            MainView.mainView.renameFileAsync(this.baseFile, true);
        }
    }
}
