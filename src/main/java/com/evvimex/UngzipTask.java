/*
 * Extracts the active view's gzip source into its extract folder with the view's gzipTask. First
 * it opens the progress panel, then it resets and fills in the shared ProgressStats totals from
 * the source size, in the same way the tar pack task does.
 */
package com.evvimex;

import com.evvimex.util.FileManager;
import com.evvimex.util.ProgressStats;

import java.io.File;

class UngzipTask implements Runnable {

    final MainView view;
    UngzipTask(MainView view) {
        this.view = view;
    }

    public void run() {
        String title = view.getResources().getString(R.string.extracting_gzip);
        view.showExtractProgress(title);
        ProgressStats.reset();
        File fSize = null;

        if (view.isGridView) {
            fSize = new File(view.unzipGView.ungzip_source);
        } else {
            fSize = new File(view.unzipLView.ungzip_source);
        }

        // For a single source file of 4,000 bytes, totalBytes becomes 4,000 and percent becomes
        // 40; a folder source is measured recursively instead.
        if (fSize.isFile()) {
            ProgressStats.totalBytes += fSize.length();
        } else {
            ProgressStats.totalBytes += FileManager.directorySize(fSize);
        }
        try {
            ProgressStats.percent = ProgressStats.totalBytes / 100;
        } catch (ArithmeticException e) {
            ProgressStats.percent = 1;
        }
        if (view.isGridView) {
            view.gzipTask.decompress(view.unzipGView.ungzip_source, view.unzipGView
                    .getExtractToFolder());
        } else {
            view.gzipTask.decompress(view.unzipLView.ungzip_source, view.unzipLView
                    .getExtractToFolder());
        }
    }
}
