/*
 * Wraps one size measurement of the given file or folder by the file manager as a Runnable,
 * passing true as the second argument.
 */
package com.evvimex;

import com.evvimex.util.FileManager;

import java.io.File;

class FileScanRunnable implements Runnable {

    final MainView view;
    final FileManager manager;
    final File file;
    FileScanRunnable(MainView view, FileManager manager, File file) {
        this.view = view;
        this.manager = manager;
        this.file = file;
    }

    public void run() {
        manager.measureSize(file, true);
    }
}
