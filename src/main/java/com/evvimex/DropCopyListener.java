package com.evvimex;

import android.content.DialogInterface;

import java.io.File;

/**
 * The drop prompt's Copy: a missing target folder is offered for creation first (with false,
 * where DropMoveListener passes true); otherwise the dragged file is pasted into it.
 */
class DropCopyListener implements DialogInterface.OnClickListener {
    final MainView myView;
    final File baseFile;
    final File srcFile;

    DropCopyListener(MainView view, File baseFile, File srcFile) {
        this.myView = view;
        this.baseFile = baseFile;
        this.srcFile = srcFile;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The target is checked again at click time because it may have appeared or gone since the
        // dialog opened.
        if (!this.baseFile.exists()) {
            myView.showCreateDropFolderDialog(this.srcFile, this.baseFile, false);
        } else {
            MainView.mainView.pasteFile(this.baseFile, true);
        }
    }
}
