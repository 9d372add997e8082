package com.evvimex;

import android.content.DialogInterface;

import com.evvimex.util.OperationState;

/**
 * Archive menu: 0 opens the contents, 1 extracts, 2 extracts to a chosen folder and 3 shows
 * properties. Other indices do nothing.
 */
class ZipMenuClickListener implements DialogInterface.OnClickListener {
    final MainView myView;

    ZipMenuClickListener(MainView view) {
        this.myView = view;
    }

    @Override
    public void onClick(DialogInterface dialog, int option) {
        if (option == 0) {
            myView.openZip();
        } else if (option == 1) {
            // Extraction starts only from NEUTRAL_STATE, so a click while another operation runs
            // is ignored.
            if (MainView.viewState == OperationState.NEUTRAL_STATE) {
                myView.openArchive();
            }
        } else if (option == 2) {
            myView.startUnzipMode();
        } else if (option == 3) {
            myView.showFileProperties(myView.isGridView ? myView.unzipGView.position : myView.unzipLView.position);
        }
    }
}
