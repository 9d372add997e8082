package com.dropbox.client2.a;

/**
 * Stand-in for the cloud storage SDK's base exception; the cloud is a local folder (see
 * com.dropbox.client2.a_2). Every failure of a cloud call is this type or one of its subclasses.
 */
public class a extends Exception {

    public a(String message) {
        super(message);
    }

    public a(String message, Throwable cause) {
        super(message, cause);
    }
}
