/*
 * Checks the active view's zip on a worker thread. It builds a ZipManager on the view, loads the
 * headers, registers the view as the unzip listener and tests for encryption. An encrypted zip is
 * handed to the UI thread to ask for a password. Any other zip gets its progress panel posted and
 * is extracted directly on this thread.
 */
package com.evvimex;

import android.os.Looper;

import com.evvimex.listener.UnzipListener;
import com.evvimex.util.ZipManager;

class ZipValidationTask implements Runnable {

    final MainView view;
    ZipValidationTask(MainView view) {
        this.view = view;
    }

    public void run() {
        // Gives this thread a message loop. Looper.prepare throws if the thread already has one,
        // so this task must run on a thread that has no Looper yet.
        Looper.prepare();

        String fPath = null;
        if (view.isGridView) {
            fPath = view.unzipGView.getUNZIPSourceFilePath();
        } else {
            fPath = view.unzipLView.getUNZIPSourceFilePath();
        }

        // The manager is stored on the view so that the posted runnables use this same instance.
        view.zipManager = new ZipManager(fPath, false);
        view.zipManager.loadHeaders();
        view.zipManager.addUnzipListener((UnzipListener) view);
        final boolean encrypted = view.zipManager
                .isEncrypted(fPath);
        if (encrypted) {
            view.handler.post(new AskZipPasswordRunnable(this));
        } else {
            // The panel is only posted, and extraction starts right away on this thread, so the
            // panel can appear after extraction has begun.
            view.handler.post(new ShowUnzipProgressRunnable(this));

            if (view.isGridView) {
                view.zipManager.extract(view.unzipGView
                        .getUNZIPSourceFilePath(), view.unzipGView
                        .getExtractToFolder());
            } else {
                view.zipManager.extract(view.unzipLView
                        .getUNZIPSourceFilePath(), view.unzipLView
                        .getExtractToFolder());
            }
        }
    }
}
