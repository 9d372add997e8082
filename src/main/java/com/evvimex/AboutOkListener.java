/*
 * Dialog button listener that sets the MainView activity result to RESULT_OK when clicked and does
 * nothing else.
 */
package com.evvimex;

import android.app.Activity;
import android.content.DialogInterface;

class AboutOkListener implements DialogInterface.OnClickListener {

    final MainView view;
    AboutOkListener(MainView view) {
        this.view = view;
    }

    public void onClick(DialogInterface dialog, int id) {
        view.setResult(Activity.RESULT_OK);
    }
}
