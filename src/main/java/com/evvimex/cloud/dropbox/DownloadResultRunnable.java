package com.evvimex.cloud.dropbox;

/**
 * Runs on the main thread. It refreshes the list if one is attached, then shows the success or
 * failure message.
 */
class DownloadResultRunnable
implements Runnable
{
    final DownloadWorker worker;
    final boolean success;

    DownloadResultRunnable(DownloadWorker paramDownloadWorker, boolean paramBoolean)
    {
        this.worker = paramDownloadWorker;
        this.success = paramBoolean;
    }

    public void run()
    {
        // mainView stays null unless an activity registered through setMainView.
        if (this.worker.service.mainView != null) {
            this.worker.service.mainView.refreshList();
        }
        if (this.success) {
            this.worker.service.updateNotification(2131231083, 2131231084);
        } else {
            this.worker.service.updateNotification(2131231082, 2131231078);
        }
    }
}
