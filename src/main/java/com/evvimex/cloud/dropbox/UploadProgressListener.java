/*
 * Subclass of com.dropbox.client2.q whose a(long, long) override hands byte counts to the owning
 * service's updateProgress, and whose a() override returns the constant 500.
 */
package com.evvimex.cloud.dropbox;

class UploadProgressListener extends com.dropbox.client2.q {
    final UploadRunnable uploadRunnable;

    UploadProgressListener(UploadRunnable uploadRunnable) {
        this.uploadRunnable = uploadRunnable;
    }

    @Override
    public long a() {
        return 500;
    }

    @Override
    public void a(long numBytes, long totalBytes) {
        uploadRunnable.service.updateProgress(numBytes, totalBytes);
    }
}
