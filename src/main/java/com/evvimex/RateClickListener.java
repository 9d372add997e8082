package com.evvimex;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/**
 * Rate button of the About dialog: opens the app's page in the store.
 */
class RateClickListener implements DialogInterface.OnClickListener {

    final MainView view;
    RateClickListener(MainView view) {
        this.view = view;
    }

    public void onClick(DialogInterface dialog, int id) {
        view.startActivity(new Intent(Intent.ACTION_VIEW,
                Uri.parse("market://details?id=" + view.getPackageName())));
    }
}
