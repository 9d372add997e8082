/*
 * Dialog button listener that keeps a MainView reference, but its onClick ignores the click
 * entirely.
 */
package com.evvimex;

import android.content.DialogInterface;

class ConfirmCancelListener implements DialogInterface.OnClickListener {

    final MainView view;
    ConfirmCancelListener(MainView view) {
        this.view = view;
    }

    public void onClick(DialogInterface dialog, int id) { }
}
