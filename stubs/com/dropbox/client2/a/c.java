package com.dropbox.client2.a;

/**
 * Stand-in for the cloud storage SDK's partial transfer failure; the cloud is a local folder.
 * Raised when an upload's stream ends before the announced length; nothing is kept.
 */
public class c extends a {

    public c(long done, long expected) {
        super(done + " of " + expected + " bytes");
    }
}
