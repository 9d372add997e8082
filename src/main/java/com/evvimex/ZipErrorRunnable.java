package com.evvimex;

/**
 * UI-thread step after validation fails; shows the extraction progress panel for the zip manager.
 */
class ZipErrorRunnable implements Runnable {

    final ZipValidationTask parent;
    ZipErrorRunnable(ZipValidationTask parent) {
        this.parent = parent;
    }

    public void run() {
        String title = parent.view.getResources().getString(R.string
                .zip_being_extracted);
        parent.view.showArchiveProgress(title, parent.view.zipManager);
    }
}
