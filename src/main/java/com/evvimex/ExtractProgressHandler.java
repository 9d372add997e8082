/*
 * Mirrors extraction progress from ProgressStats into the shared dialog every 100 ms, until
 * MainView.mProgressDialog is null. fileCount is recomputed as lastPercent divided by percent.
 */
package com.evvimex;

import android.os.Handler;
import android.os.Message;

import com.evvimex.util.ProgressStats;

// Referenced classes of package com.evvimex:
//            ShowExtractProgressTask, MainView

class ExtractProgressHandler extends Handler
{

    final ShowExtractProgressTask parent;

    public void handleMessage(Message message)
    {
        super.handleMessage(message);
        if(MainView.mProgressDialog != null)
        {
            // Dismissal is checked against the previous tick's fileCount, before it is recomputed
            // below.
            if(MainView.mProgressDialog != null && ProgressStats.fileCount > 100)
                MainView.mProgressDialog.dismiss();
            try
            {
                ProgressStats.fileCount = (int)(ProgressStats.lastPercent / ProgressStats.percent);
            }
            catch(ArithmeticException arithmeticexception)
            {
                ProgressStats.fileCount = 0;
            }
            MainView.mProgressDialog.setProgress(ProgressStats.fileCount);
            parent.owner.mProgressHandler.sendEmptyMessageDelayed(0, 100L);
        }
    }

    ExtractProgressHandler(ShowExtractProgressTask showextractprogresstask)
    {
        parent = showextractprogresstask;
    }
}
