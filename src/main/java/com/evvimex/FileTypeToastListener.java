/*
 * Dialog button handler that explains by a long toast why an entry can't be edited, with separate
 * messages for folders and non-folders.
 */
package com.evvimex;

import android.content.DialogInterface;
import android.widget.Toast;

import java.io.File;

class FileTypeToastListener implements DialogInterface.OnClickListener {
    final MainView myView;
    final File file;

    FileTypeToastListener(MainView view, File file) {
        this.myView = view;
        this.file = file;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // isDirectory is also false for a path that doesn't exist, so such a path gets the second
        // message.
        if (this.file.isDirectory()) {
            myView.showToast(R.string.cannot_edit_folder_msg, Toast.LENGTH_LONG);
        } else {
            myView.showToast(R.string.cannot_edit_socket_msg, Toast.LENGTH_LONG);
        }
    }
}
