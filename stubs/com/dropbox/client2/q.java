package com.dropbox.client2;

/**
 * Stand-in for the cloud storage SDK's transfer progress listener; the cloud is a local folder.
 * a(long, long) gets the bytes done and the total, at most once per a() milliseconds and once at
 * the end.
 */
public abstract class q {

    /** Least time between two progress calls, in milliseconds. */
    public long a() {
        return 500;
    }

    public abstract void a(long done, long total);
}
