package com.dropbox.client2.a;

/**
 * Stand-in for one of the cloud storage SDK's failure types that the app catches; the cloud is a
 * local folder. The local folder never raises it.
 */
public class e extends a {

    public e(String message) {
        super(message);
    }
}
