/*
 * Returned by DownloaderService.onBind, so a client bound in the same process can reach the
 * service object through getService.
 */
package com.evvimex.cloud.dropbox;

import android.os.Binder;

public class DownloaderBinder
extends Binder
{
    final DownloaderService service;

    public DownloaderBinder(DownloaderService service)
    {
        this.service = service;
    }

    DownloaderService getService()
    {
        return this.service;
    }
}
