package com.evvimex;

import com.evvimex.util.OperationState;

import java.util.ArrayList;

/**
 * Sets the view into the multiple-delete state and pushes that state onto viewStateStack. Then it
 * hands the selection to fileDeleter.
 */
class DeleteMultipleTask implements Runnable {
    final MainView myView;

    DeleteMultipleTask(MainView view) {
        this.myView = view;
    }

    @Override
    public void run() {
        // The state is set and pushed before deleteFiles starts, so anything reacting to the
        // delete already sees DELETE_MULTIPLE.
        MainView.viewState = OperationState.DELETE_MULTIPLE;
        myView.viewStateStack.push(MainView.viewState);
        ArrayList<String> selectedfiles;
        if (myView.isGridView) {
            selectedfiles = myView.unzipGView.getFilesToPack(false);
            myView.fileDeleter.deleteFiles(selectedfiles, MainView.mainView);
        } else {
            selectedfiles = myView.unzipLView.getFilesToPack(false);
            myView.fileDeleter.deleteFiles(selectedfiles, MainView.mainView);
        }
    }
}
