/*
 * Sets up the non-cancellable compress progress dialog, resets ProgressStats.fileCount to 0, makes
 * sure owner has a FileManager and starts CompressProgressHandler ticking every 100 ms.
 */
package com.evvimex;

import android.app.ProgressDialog;

import com.evvimex.util.FileManager;
import com.evvimex.util.ProgressStats;

// Referenced classes of package com.evvimex:
//            MainView, CompressProgressHandler

class ShowCompressProgressTask
    implements Runnable
{

    final MainView owner;
    final String title;

    public void run()
    {
        // A new handler brings fresh secondaryDone and progressReset flags, so each compress run
        // starts in phase one.
        owner.mProgressHandler = new CompressProgressHandler(this);
        MainView.mProgressDialog = new ProgressDialog(owner);
        MainView.mProgressDialog.setTitle(title);
        MainView.mProgressDialog.setProgressStyle(1);
        MainView.mProgressDialog.setMax(100);
        MainView.mProgressDialog.setCancelable(false);
        ProgressStats.fileCount = 0;
        MainView.mProgressDialog.setProgress(ProgressStats.fileCount);
        if(owner.fileManager == null)
            owner.fileManager = new FileManager(owner.getResources());
        owner.mProgressHandler.sendEmptyMessageDelayed(0, 100L);
        MainView.mProgressDialog.show();
    }

    ShowCompressProgressTask(MainView mainview, String s)
    {
        owner = mainview;
        title = s;
    }
}
