package com.evvimex;

/**
 * UI-thread step for a zip that is not encrypted; shows the extraction progress panel for the zip manager.
 */
class ShowUnzipProgressRunnable implements Runnable {

    final ZipValidationTask parent;
    ShowUnzipProgressRunnable(ZipValidationTask parent) {
        this.parent = parent;
    }

    public void run() {
        String title = parent.view.getResources().getString(R.string
                .zip_being_extracted);
        parent.view.showArchiveProgress(title, parent.view.zipManager);
    }
}
