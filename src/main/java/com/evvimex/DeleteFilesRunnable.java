package com.evvimex;

import com.evvimex.util.AppVariables;

import java.util.ArrayList;

class DeleteFilesRunnable implements Runnable {

    final MainView view;
    final ArrayList items;
    DeleteFilesRunnable(MainView view, ArrayList items) {
        this.view = view;
        this.items = items;
    }

    public void run() {
        // The operation is marked active only while deleteFiles runs on this thread.
        AppVariables.beginOperation();
        view.fileManager.deleteFiles(items, MainView.mainView);
        AppVariables.endOperation();
    }
}
