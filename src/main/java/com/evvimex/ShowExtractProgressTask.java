/*
 * Creates a cancellable horizontal extract dialog at 0 of 100, ensures owner.fileManager exists
 * and schedules the first ExtractProgressHandler tick. The new handler and dialog are stored on
 * owner and MainView, replacing any earlier ones.
 */
package com.evvimex;

import android.app.ProgressDialog;

import com.evvimex.util.FileManager;
import com.evvimex.util.ProgressStats;

// Referenced classes of package com.evvimex:
//            MainView, ExtractProgressHandler

class ShowExtractProgressTask
    implements Runnable
{

    final MainView owner;
    final String title;

    public void run()
    {
        owner.mProgressHandler = new ExtractProgressHandler(this);
        MainView.mProgressDialog = new ProgressDialog(owner);
        MainView.mProgressDialog.setTitle(title);
        MainView.mProgressDialog.setProgressStyle(1);
        MainView.mProgressDialog.setMax(100);
        MainView.mProgressDialog.setCancelable(true);
        // Zeroing matters because ExtractProgressHandler dismisses once fileCount exceeds 100, so
        // a value left over from an earlier job could close the new dialog on its first tick.
        ProgressStats.fileCount = 0;
        MainView.mProgressDialog.setProgress(ProgressStats.fileCount);
        if(owner.fileManager == null)
            owner.fileManager = new FileManager(owner.getResources());
        owner.mProgressHandler.sendEmptyMessageDelayed(0, 100L);
        MainView.mProgressDialog.show();
    }

    ShowExtractProgressTask(MainView mainview, String s)
    {
        owner = mainview;
        title = s;
    }
}
