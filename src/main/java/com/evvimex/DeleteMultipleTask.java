package com.evvimex;

import com.evvimex.util.OperationState;

import java.util.ArrayList;

/**
 * Hands the selection to the file manager for deletion; DELETE_MULTIPLE is already on
 * viewStateStack since the multi-select menu.
 */
class DeleteMultipleTask implements Runnable {
    final MainView myView;

    DeleteMultipleTask(MainView view) {
        this.myView = view;
    }

    @Override
    public void run() {
        // The state is set before deleteFiles starts, so anything reacting to the delete already
        // sees DELETE_MULTIPLE.
        MainView.viewState = OperationState.DELETE_MULTIPLE;
        ArrayList<String> selectedfiles;
        if (myView.isGridView) {
            selectedfiles = myView.unzipGView.getFilesToPack(false);
            myView.fileManager.deleteFiles(selectedfiles, MainView.mainView);
        } else {
            selectedfiles = myView.unzipLView.getFilesToPack(false);
            myView.fileManager.deleteFiles(selectedfiles, MainView.mainView);
        }
    }
}
