/*
 * Runs one countFiles call on the given file, passing true, so the count can run off the calling
 * thread; nothing is returned to the view.
 */
package com.evvimex;

import com.evvimex.util.FileManager;

import java.io.File;

/**
 * Background count of the files under the given path.
 */
class FileCountRunnable implements Runnable {

    final MainView view;
    final FileManager manager;
    final File file;
    FileCountRunnable(MainView view, FileManager manager, File file) {
        this.view = view;
        this.manager = manager;
        this.file = file;
    }

    public void run() {
        manager.countFiles(file, true);
    }
}
