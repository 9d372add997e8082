package com.evvimex;

import android.view.View;

/**
 * UI-thread step after a zip passes validation: marks it validated, hides the title spinner and
 * opens a dialog.
 */
class ZipValidatedRunnable implements Runnable {

    final ZipValidationTask parent;
    ZipValidatedRunnable(ZipValidationTask parent) {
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
