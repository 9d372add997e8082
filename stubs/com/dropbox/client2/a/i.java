package com.dropbox.client2.a;

/**
 * Stand-in for one of the cloud storage SDK's failure types that the app catches; the cloud is a
 * local folder. The local folder never raises it.
 */
public class i extends a {

    public i(String message) {
        super(message);
    }
}
