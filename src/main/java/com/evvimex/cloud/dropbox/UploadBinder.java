package com.evvimex.cloud.dropbox;

import android.os.Binder;

/**
 * Returned to bound clients so they can reach this service instance.
 */
public class UploadBinder extends Binder {
    final UploadService service;

    public UploadBinder(UploadService service) {
        this.service = service;
    }

    UploadService getService() {
        // Lets bound clients call the service directly
        return service;
    }
}
