/*
 * Dialog button handler that creates a new folder, refreshes whichever file view is active,
 * confirms with a short toast and then opens the new folder through navigateInto; if creation
 * fails, only the failure toast is shown.
 */
package com.evvimex;

import android.content.DialogInterface;

import com.evvimex.tablet.ui.placeslist.PlaceItem;
import com.evvimex.util.FileManager;

import java.io.File;

class CreateFolderListener implements DialogInterface.OnClickListener {
    final MainView myView;
    final File file;
    final FileManager fMgr;
    final PlaceItem ent;

    CreateFolderListener(MainView view, File file, FileManager fileMgr, PlaceItem ent) {
        this.myView = view;
        this.file = file;
        this.fMgr = fileMgr;
        this.ent = ent;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // mkdirs also creates missing parents, but it returns false when the folder already
        // exists, so an existing name gets the failure toast and no navigation.
        if (file.mkdirs()) {
            if (myView.isGridView) {
                if (myView.unzipGView.getLastVisiblePosition() > 1) {
                    int top = myView.unzipGView.getLastVisiblePosition() - 1;
                }
                // Refreshing from position 0 makes the new folder appear. After that,
                // navigateInto gets the manager, the place item and the folder passed in at
                // construction.
                myView.unzipGView.refreshList(0);
            } else {
                if (myView.unzipLView.getLastVisiblePosition() > 1) {
                    int top = myView.unzipLView.getLastVisiblePosition() - 1;
                }
                myView.unzipLView.refreshList(0);
            }
            // A duration of 0 equals Toast.LENGTH_SHORT.
            myView.showToast(R.string.create_folder_success, 0);
            myView.navigateInto(this.fMgr, this.ent, this.file);
        } else {
            myView.showToast(R.string.create_folder_fail, 0);
        }
    }
}
