package com.evvimex;

import java.io.File;

/**
 * Deletes the entry at the context-menu position in whichever view is active, once the delete is
 * confirmed.
 */
class DeleteMenuFileTask implements Runnable {

    final DeleteConfirmListener listener;
    DeleteMenuFileTask(DeleteConfirmListener listener) {
        this.listener = listener;
    }

    public void run() {
        if (listener.mainView.isGridView) {
            // Position is set first so it matches the entry that is deleted.
            listener.mainView.unzipGView.position = MainView.mainView.menuPos;
            listener.mainView.startDelete(
                (File) listener.mainView.unzipGView.fileList.get(MainView.mainView.menuPos));

        } else {
            listener.mainView.unzipLView.position = MainView.mainView.menuPos;
            listener.mainView.startDelete(
                (File) listener.mainView.unzipLView.fileList.get(MainView.mainView.menuPos));

        }
    }
}
