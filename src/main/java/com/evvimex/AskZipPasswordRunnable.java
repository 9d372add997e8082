package com.evvimex;

import android.view.View;

/**
 * UI-thread step for an encrypted zip: marks the unzip pending, hides the title spinner and opens
 * the password dialog.
 */
class AskZipPasswordRunnable implements Runnable {

    final ZipValidationTask parent;
    AskZipPasswordRunnable(ZipValidationTask parent) {
        this.parent = parent;
    }

    public void run() {
        parent.view.unzipPending = true;

        if (MainView.IS_PHONE && parent.view.titleProgressBar != null) {
            parent.view.titleProgressBar.setVisibility(View.GONE);
        }
        MainView.mainView.fileDialogs(14);
    }
}
