/*
 * Background runnable that zips one file into a new archive beside it, named after the file with
 * .zip appended; for example, /sdcard/a.txt becomes /sdcard/a.txt.zip. Progress is shown, and
 * compression events go to MainView.mainView.
 */
package com.evvimex;

import android.os.Looper;

import com.evvimex.listener.CompressListener;
import com.evvimex.util.ZipManager;

import java.io.File;
import java.util.ArrayList;

class ZipSingleFileTask implements Runnable {
    final MainView myview;
    final File srcfile;

    ZipSingleFileTask(MainView view, File file) {
        this.myview = view;
        this.srcfile = file;
    }

    @Override
    public void run() {
        // As in PackZipTask, the thread must not already have a Looper.
        Looper.prepare();

        final String finalZipPath = srcfile.getParentFile().getAbsolutePath() + "/" + srcfile.getName() + ".zip";
        String zipbackup = myview.getResources().getString(R.string.zipping_msg);
        final ArrayList<String> zippingfiles = new ArrayList(1);
        zippingfiles.add(srcfile.getAbsolutePath());

        myview.zipManager = new ZipManager(finalZipPath, true);
        // Unlike PackZipTask, the headers are loaded here before the listener is added.
        myview.zipManager.loadHeaders();
        myview.zipManager.addZipListener((CompressListener) MainView.mainView);
        myview.showArchiveProgress(zipbackup, myview.zipManager);
        myview.zipManager.zipFiles(zippingfiles, finalZipPath);
    }
}
