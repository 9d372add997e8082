package com.evvimex;

import com.evvimex.util.FileManager;

import java.io.File;

/**
 * Background count of the files under the given path.
 */
class FileDeleteRunnable implements Runnable {

    final MainView view;
    final FileManager manager;
    final File file;
    FileDeleteRunnable(MainView view, FileManager manager, File file) {
        this.view = view;
        this.manager = manager;
        this.file = file;
    }

    public void run() {
        manager.countFiles(file, true);
    }
}
