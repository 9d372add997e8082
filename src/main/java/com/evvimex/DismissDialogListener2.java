package com.evvimex;

import android.content.DialogInterface;

class DismissDialogListener2 implements DialogInterface.OnClickListener {

    final MainView view;
    DismissDialogListener2(MainView view) {
        this.view = view;
    }

    /**
     * Empty: the platform dismisses the dialog after a button click returns.
     */
    public void onClick(DialogInterface dialog, int id) { }
}
