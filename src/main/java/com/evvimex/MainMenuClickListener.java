/*
 * Sends a choice from the menu dialog to the MainView action that packs or copies the active
 * view's selected entry; the tar choice runs on its own background thread.
 */
package com.evvimex;

import android.content.DialogInterface;
import android.view.View;

import com.evvimex.util.OperationState;

class MainMenuClickListener implements DialogInterface.OnClickListener {

    final MainView view;
    MainMenuClickListener(MainView view) {
        this.view = view;
    }

    /**
     * The item index picks the action: 0 zip, 1 encrypted zip, 2 gzip pack, 3 tar pack in the
     * background, 4 cloud snackbar, 5 bzip2 pack.
     */
    public void onClick(DialogInterface dialog, int id) {
        if (id == 0) {
            this.view.compressFile(null);
        } else if (id == 1) {
            // Sets PACK_ZIP_STATE in the shared static state before the password dialog is shown.
            MainView.viewState = OperationState.PACK_ZIP_STATE;
            view.showPasswordDialog();
        } else if (id == 2) {
            view.startGzip();
        } else if (id == 3) {
            // The thread is built every time but started only in NEUTRAL_STATE, so in any other
            // state this choice does nothing. On phones, the title spinner is shown before the
            // thread starts.
            final Runnable r = new PackTarTask(this);
            final Thread t = new Thread(r);

            if (MainView.viewState == OperationState.NEUTRAL_STATE) {
                if (MainView.IS_PHONE && view.titleProgressBar != null) {
                    view.titleProgressBar.setVisibility(View.VISIBLE);
                }
                t.start();
            }
        } else if (id == 4) {
            if (view.isGridView) {
                view.unzipGView.getSelectedFile().getAbsolutePath();
            } else {
                view.unzipLView.getSelectedFile().getAbsolutePath();
            }

            // Option 4 puts the active view's selected entry into copy mode.
            if (view.isGridView) {
                view.startCopyMode(view.unzipGView.getSelectedFile());
            } else {
                view.startCopyMode(view.unzipLView.getSelectedFile());
            }
        } else if (id == 5) {
            view.startBzip();
        }
    }
}
