package com.evvimex;

import android.content.DialogInterface;

import java.io.File;

/**
 * Answers a file-exists prompt. It passes false as copyFile's third argument, where
 * FileExistsOverwriteListener passes true.
 */
class FileExistsClickListener implements DialogInterface.OnClickListener {
    final MainView myView;
    final File baseFile;
    final File srcFile;

    FileExistsClickListener(MainView view, File baseFile, File srcFile) {
        this.myView = view;
        this.baseFile = baseFile;
        this.srcFile = srcFile;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The target is checked again at click time because it may have appeared or gone since the
        // dialog opened.
        if (!this.baseFile.exists()) {
            myView.showDropOverwriteDialog(this.srcFile, this.baseFile, false);
        } else {
            MainView.mainView.pasteFile(this.baseFile, true);
        }
    }
}
