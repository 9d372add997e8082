/*
 * Handles choices from the menu shown for an APK in either file view. The first choice installs
 * the APK through a VIEW intent. The others are the archive actions: open, open as archive, unzip
 * and properties. Each choice reads the selected entry from whichever grid or list view is active.
 */
package com.evvimex;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.evvimex.util.OperationState;

import java.io.File;

/**
 * Archive menu for APK files. Option 0 installs, and options 1 to 4 match options 0 to 3 of
 * ZipMenuClickListener.
 */
class OpenApkMenuListener implements DialogInterface.OnClickListener {
    final MainView myView;

    OpenApkMenuListener(MainView view) {
        this.myView = view;
    }

    @Override
    public void onClick(DialogInterface dialog, int option) {
        if (option == 0) {
            // The file URI is sent with the APK MIME type so the system package installer handles
            // it; if no activity accepts it, the format error toast is shown instead.
            Intent intent = new Intent("android.intent.action.VIEW");
            Uri data;
            if (myView.isGridView) {
                data = Uri.fromFile(new File(myView.unzipGView.getUNZIPSourceFilePath()));
            } else {
                data = Uri.fromFile(new File(myView.unzipLView.getUNZIPSourceFilePath()));
            }
            intent.setDataAndType(data, "application/vnd.android.package-archive");
            try {
                myView.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                myView.showToast(R.string.apkFormatError, Toast.LENGTH_LONG);
            }
        } else if (option == 1) {
            myView.openZip();
        } else if (option == 2) {
            // Opening as an archive is ignored unless no other operation is running.
            if (MainView.viewState == OperationState.NEUTRAL_STATE) {
                myView.openArchive();
            }
        } else if (option == 3) {
            myView.startUnzipMode();
        } else if (option == 4) {
            // Properties use the remembered position of the active view.
            myView.showFileProperties(myView.isGridView ? myView.unzipGView.position : myView.unzipLView.position);
        }
    }
}
