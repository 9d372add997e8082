/*
 * Polls the archive's percent-done every 100 ms and mirrors it in the shared progress dialog,
 * dismissing the dialog once the headers report 100. Each tick schedules the next through
 * owner.mProgressHandler, so polling continues while MainView.mProgressDialog is non-null.
 */
package com.evvimex;

import android.os.Handler;
import android.os.Message;

// Referenced classes of package com.evvimex:
//            ShowArchiveProgressTask, MainView

class ArchiveProgressHandler extends Handler
{

    final ShowArchiveProgressTask parent;

    public void handleMessage(Message message)
    {
        super.handleMessage(message);
        if(MainView.mProgressDialog != null)
        {
            if(MainView.mProgressDialog != null && parent.archive.headers != null && parent.archive.headers.getPercentDone() == 100)
                MainView.mProgressDialog.dismiss();
            if(MainView.mProgressDialog != null && parent.archive.headers != null)
                MainView.mProgressDialog.setProgress(parent.archive.headers.getPercentDone());
            parent.owner.mProgressHandler.sendEmptyMessageDelayed(0, 100L);
        }
    }

    ArchiveProgressHandler(ShowArchiveProgressTask showarchiveprogresstask)
    {
        parent = showarchiveprogresstask;
    }
}
