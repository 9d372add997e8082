/*
 * Drives the compress dialog in two phases from ProgressStats, polling every 100 ms while
 * MainView.mProgressDialog is set. Phase one fills the secondary bar. Once fileCount reaches 100,
 * the secondary bar is locked at 100 and the dialog is retitled; the handler then waits for
 * fileCount to fall to 0 before moving the primary bar.
 */
package com.evvimex;

import android.os.Handler;
import android.os.Message;

import com.evvimex.util.ProgressStats;

// Referenced classes of package com.evvimex:
//            ShowCompressProgressTask, MainView

class CompressProgressHandler extends Handler
{

    final ShowCompressProgressTask parent;
    /**
     * Set once phase one is over and never cleared, so one handler instance serves one run.
     */
    boolean secondaryDone;
    /**
     * Becomes true on the first tick after secondaryDone that sees fileCount 0, which starts the
     * primary-bar phase.
     */
    boolean progressReset;

    public void handleMessage(Message message)
    {
        super.handleMessage(message);
        if(MainView.mProgressDialog != null)
        {
            if(ProgressStats.fileCount >= 100 && !secondaryDone)
            {
                MainView.mProgressDialog.setSecondaryProgress(100);
                secondaryDone = true;
                MainView.mProgressDialog.setTitle(MainView.mainView.getResources().getString(R.string.compress_secondary));
            }
            try
            {
                // Example: lastPercent 500 and percent 10 give 50.0, which is cast to fileCount
                // 50.
                ProgressStats.fileCount = (int)(ProgressStats.lastPercent / ProgressStats.percent);
            }
            catch(ArithmeticException arithmeticexception)
            {
                ProgressStats.fileCount = 0;
            }
            if(!secondaryDone)
                MainView.mProgressDialog.setSecondaryProgress(ProgressStats.fileCount);
            else
            if(secondaryDone && progressReset)
                MainView.mProgressDialog.setProgress(ProgressStats.fileCount);
            else
            if(secondaryDone && !progressReset && ProgressStats.fileCount == 0)
                progressReset = true;
            parent.owner.mProgressHandler.sendEmptyMessageDelayed(0, 100L);
        }
    }

    CompressProgressHandler(ShowCompressProgressTask showcompressprogresstask)
    {
        parent = showcompressprogresstask;
    }
}
