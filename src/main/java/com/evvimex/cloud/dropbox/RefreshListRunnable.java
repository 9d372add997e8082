/*
 * Posted by UploadRunnable on the main view's handler when an upload ends, it asks cloudListView
 * to fetch its file list again for parentPathDbox.g.
 */
package com.evvimex.cloud.dropbox;

class RefreshListRunnable implements Runnable {
    final UploadRunnable uploadRunnable;

    RefreshListRunnable(UploadRunnable uploadRunnable) {
        this.uploadRunnable = uploadRunnable;
    }

    @Override
    public void run() {
        uploadRunnable.service.mainView.cloudListView.getFileList(uploadRunnable.service.mainView.cloudListView.parentPathDbox.g, false, true);
    }
}
