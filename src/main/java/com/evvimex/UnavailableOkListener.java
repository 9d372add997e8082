/*
 * OK handler for a dialog that does nothing, so pressing OK only dismisses the dialog.
 */
package com.evvimex;

import android.content.DialogInterface;

class UnavailableOkListener implements DialogInterface.OnClickListener {

    final MainView view;
    UnavailableOkListener(MainView view) {
        this.view = view;
    }

    public void onClick(DialogInterface dialog, int id) { }
}
