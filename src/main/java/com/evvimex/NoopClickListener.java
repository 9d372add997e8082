/*
 * Dialog button handler whose onClick is empty, for buttons that need no action of their own.
 */
package com.evvimex;

import android.content.DialogInterface;

class NoopClickListener implements DialogInterface.OnClickListener {
    final MainView myView;

    NoopClickListener(MainView view) {
        this.myView = view;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
