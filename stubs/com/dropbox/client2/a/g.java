package com.dropbox.client2.a;

/**
 * Stand-in for the cloud storage SDK's server error; the cloud is a local folder. b holds the
 * HTTP-style status: 404 for a missing path, 403 when the target already exists or may not be
 * touched, 400 for a path that leaves the cloud folder, 406 for a folder with more entries than
 * asked for, 415 for a thumbnail of a file that is no image.
 */
public class g extends a {

    public int b;

    public g(int status, String path) {
        super(status + " " + path);
        this.b = status;
    }
}
