/*
 * Posted to the main looper when an upload ends, it turns the result code into a final
 * notification: 0 shows the success title and text, and every other code shows the finished title
 * with the file-error text.
 */
package com.evvimex.cloud.dropbox;

import com.evvimex.R;

class ResultMessageRunnable implements Runnable {
    final UploadRunnable uploadRunnable;
    final int resultCode;

    ResultMessageRunnable(UploadRunnable uploadRunnable, int resultCode) {
        this.uploadRunnable = uploadRunnable;
        this.resultCode = resultCode;
    }

    @Override
    public void run() {
        if (resultCode == 0) {
            uploadRunnable.service.updateNotification(R.string.notif_dropbox_upload_success_title, R.string.upload_success);
        } else {
            uploadRunnable.service.updateNotification(R.string.notif_dropbox_upload_finished_title, R.string.upload_file_error);
        }
    }
}
