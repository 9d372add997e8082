package com.evvimex;

import android.content.DialogInterface;

import com.evvimex.util.OperationState;

/**
 * Archive menu: 0 opens the contents, 1 extracts, 2 shows options and 3 shows properties. Other
 * indices do nothing.
 */
class MainMenuClickListener2 implements DialogInterface.OnClickListener {
    final MainView myView;

    MainMenuClickListener2(MainView view) {
        this.myView = view;
    }

    @Override
    public void onClick(DialogInterface dialog, int option) {
        if (option == 0) {
            myView.openArchiveContents();
        } else if (option == 1) {
            // Extraction starts only from NEUTRAL_STATE, so a click while another operation runs
            // is ignored.
            if (MainView.viewState == OperationState.NEUTRAL_STATE) {
                myView.startArchiveExtraction();
            }
        } else if (option == 2) {
            myView.showArchiveOptions();
        } else if (option == 3) {
            myView.showArchiveProperties();
        }
    }
}
