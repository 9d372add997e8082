/*
 * Opens the tar extraction progress panel, then unpacks the active view's tar source into its
 * extract folder with the view's tarArchiver. Unlike the gzip task, it neither resets nor fills in
 * ProgressStats.
 */
package com.evvimex;

class UntarTask implements Runnable {

    final MainView view;
    UntarTask(MainView view) {
        this.view = view;
    }

    public void run() {
        String title = view.getResources().getString(R.string.extracting_tar);
        view.showExtractProgress(title);

        if (view.isGridView) {
            view.tarArchiver.untar(view.unzipGView.untar_source, view.unzipGView
                    .getExtractToFolder());
        } else {
            view.tarArchiver.untar(view.unzipLView.untar_source, view.unzipLView
                    .getExtractToFolder());
        }
    }
}
