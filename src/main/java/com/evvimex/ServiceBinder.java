/*
 * A Binder that holds an AndroZipService, so a client bound to it can reach that service instance.
 */
package com.evvimex;

import android.os.Binder;

public class ServiceBinder extends Binder {

    final AndroZipService service;

    public ServiceBinder(AndroZipService service) {
        this.service = service;
    }
}
