/*
 * Creates a cancellable horizontal progress dialog from 0 to 100 for an archive job and starts
 * ArchiveProgressHandler polling it. It replaces both owner.mProgressHandler and the static
 * MainView.mProgressDialog, which the handler reads on each tick.
 */
package com.evvimex;

import android.app.ProgressDialog;

import com.evvimex.util.ZipManager;

// Referenced classes of package com.evvimex:
//            MainView, ArchiveProgressHandler

class ShowArchiveProgressTask
    implements Runnable
{

    final MainView owner;
    final ZipManager archive;
    final String title;

    public void run()
    {
        owner.mProgressHandler = new ArchiveProgressHandler(this);
        MainView.mProgressDialog = new ProgressDialog(owner);
        MainView.mProgressDialog.setTitle(title);
        MainView.mProgressDialog.setProgressStyle(1);
        MainView.mProgressDialog.setMax(100);
        MainView.mProgressDialog.setCancelable(true);
        // Starts from the headers' percent-done when it is available, so a job already under way
        // does not open at 0.
        if(archive != null && archive.headers != null)
            MainView.mProgressDialog.setProgress(archive.headers.getPercentDone());
        owner.mProgressHandler.sendEmptyMessageDelayed(0, 100L);
        MainView.mProgressDialog.show();
    }

    ShowArchiveProgressTask(MainView mainview, ZipManager zipmanager, String s)
    {
        owner = mainview;
        archive = zipmanager;
        title = s;
    }
}
