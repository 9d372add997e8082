/*
 * Background runnable that zips the selected entries of the active view, either plain or encrypted
 * depending on viewState. It first derives the output path from the view's level and current file,
 * then collects the selection with getFilesToPack. It creates a ZipManager that reports to
 * MainView.mainView as its CompressListener, shows the progress display and starts zipping. At
 * level 0 it also changes the active view's file and level.
 */
package com.evvimex;

import android.os.Looper;

import com.evvimex.listener.CompressListener;
import com.evvimex.util.OperationState;
import com.evvimex.util.ZipManager;

import java.io.File;
import java.util.ArrayList;

class PackZipTask implements Runnable {

    final MainView myview;
    final String password;
    final int encryptionMode;

    PackZipTask(MainView view, String password, int encryptionMode) {
        this.myview = view;
        this.password = password;
        this.encryptionMode = encryptionMode;
    }

    @Override
    public void run() {
        // Gives this worker thread a message loop, which Android requires before a Handler or
        // Toast is created on it; Looper.prepare throws if the thread already has a loop, so each
        // run needs a thread of its own.
        Looper.prepare();

        String sourcedir;
        // At level 0 the view moves to the AndroZip folder under externalPath and is set to level
        // 2. The title change is posted to the handler because views may only be changed on the UI
        // thread.
        if (!myview.isGridView && myview.unzipLView.level == 0) {
            sourcedir = myview.unzipLView.file.getAbsolutePath();
            myview.unzipLView.file = new File(myview.externalPath + "/AndroZip");
            myview.unzipLView.level = 2;
            myview.handler.post(new LocalTitleTask(this));
            // For example, targetPath backup gives backup.zip inside the archive folder under
            // externalPath.
            sourcedir = myview.externalPath + "/AndroZip/" + myview.targetPath + ".zip";
        } else if (myview.isGridView && myview.unzipGView.level == 0) {

            sourcedir = myview.unzipGView.file.getAbsolutePath();
            myview.unzipGView.file = new File(myview.externalPath + "/AndroZip");
            myview.unzipGView.level = 2;
            myview.handler.post(new GridTitleTask(this));
            sourcedir = myview.externalPath + "/AndroZip/" + myview.targetPath + ".zip";
        } else {
            if (myview.isGridView) {
                if (myview.unzipGView.file.isDirectory()) {
                    sourcedir = myview.unzipGView.file.getAbsolutePath() + "/" + myview.targetPath + ".zip";
                } else {
                    sourcedir = myview.unzipGView.file.getParent() + "/" + myview.targetPath + ".zip";
                }

            } else {
                if (myview.unzipLView.file.isDirectory()) {
                    sourcedir = myview.unzipLView.file.getAbsolutePath() + "/" + myview.targetPath + ".zip";
                } else {
                    sourcedir = myview.unzipLView.file.getParent() + "/" + myview.targetPath + ".zip";
                }
            }
        }

        final String finalZipPath = sourcedir;
        String zipbackup = myview.getResources().getString(R.string.zipping_msg);
        final ArrayList<String> zippingfiles;
        if (myview.isGridView) {
            zippingfiles = myview.unzipGView.getFilesToPack(false);
        } else {
            zippingfiles = myview.unzipLView.getFilesToPack(false);
        }

        myview.zipManager = new ZipManager(finalZipPath, true);
        myview.zipManager.addZipListener((CompressListener) MainView.mainView);
        myview.zipManager.loadHeaders();
        myview.showArchiveProgress(zipbackup, myview.zipManager);

        // If viewState is neither pack state, nothing is zipped, although the progress display is
        // already shown.
        if (MainView.viewState == OperationState.PACK_ZIP_STATE) {
            myview.zipManager.zipFiles(zippingfiles, finalZipPath);
        } else if (MainView.viewState == OperationState.PACK_ENCRY_ZIP_STATE) {
            // password and encryptionMode are used only on this encrypted branch.
            myview.zipManager.zipFilesWithOptions(zippingfiles, finalZipPath, true, password, encryptionMode);
        }
    }
}
