package com.evvimex;

import java.io.File;

/**
 * Opens the entry at the context-menu position in whichever view is active, as if it had been
 * single-clicked.
 */
class OpenFileTask implements Runnable {

    final DeleteConfirmListener listener;
    OpenFileTask(DeleteConfirmListener listener) {
        this.listener = listener;
    }

    public void run() {
        if (listener.mainView.isGridView) {
            // Position is set first so it matches the entry passed to the click handler.
            listener.mainView.unzipGView.position = MainView.mainView.menuPos;
            listener.mainView.processFile(
                (File) listener.mainView.unzipGView.fileList.get(MainView.mainView.menuPos));

        } else {
            listener.mainView.unzipLView.position = MainView.mainView.menuPos;
            listener.mainView.processFile(
                (File) listener.mainView.unzipLView.fileList.get(MainView.mainView.menuPos));

        }
    }
}
