package com.evvimex;

import android.content.DialogInterface;

import java.io.File;

/**
 * The drop prompt's Move: same check as DropCopyListener, but it passes true. When the target
 * exists the dragged file is moved into it (renameFileAsync) instead of pasted.
 */
class DropMoveListener implements DialogInterface.OnClickListener {
    final MainView myView;
    final File baseFile;
    final File srcFile;

    DropMoveListener(MainView view,File baseFile, File srcFile) {
        this.myView = view;
        this.baseFile = baseFile;
        this.srcFile = srcFile;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (!this.baseFile.exists()) {
            myView.showCreateDropFolderDialog(this.srcFile, this.baseFile, true);
        } else {
            MainView.mainView.renameFileAsync(this.baseFile, true);
        }
    }
}
