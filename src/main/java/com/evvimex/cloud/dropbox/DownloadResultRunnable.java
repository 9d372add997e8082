/*
 * Posted to the main looper by DownloadWorker once its queue is drained. It refreshes the list in
 * mainView, if one is set, and then replaces the notification text with a done or failed message
 * chosen by the success flag.
 */
package com.evvimex.cloud.dropbox;

import com.evvimex.R;
class DownloadResultRunnable
implements Runnable
{
    final DownloadWorker worker;
    final boolean success;

    DownloadResultRunnable(DownloadWorker worker, boolean success)
    {
        this.worker = worker;
        this.success = success;
    }

    public void run()
    {
        // mainView stays null until setMainView has been called on the service; in that case only
        // the notification changes.
        if (this.worker.service.mainView != null) {
            this.worker.service.mainView.refreshList();
        }
        if (this.success) {
            this.worker.service.updateNotification(R.string.download_done_title, R.string.download_done_msg);
        } else {
            this.worker.service.updateNotification(R.string.download_failed_title, R.string.cloud_operation_failed);
        }
    }
}
