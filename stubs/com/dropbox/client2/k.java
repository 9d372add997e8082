package com.dropbox.client2;

import java.util.List;

/**
 * Stand-in for the cloud storage SDK's file or folder entry; the cloud is a local folder (see
 * a_2). Paths are cloud paths: "/" is the cloud folder itself, "/Photos/a.jpg" a file in it.
 */
public class k {

    /** Size in bytes (0 for a folder). */
    public long a;
    /** True for a folder. */
    public boolean d;
    /** Cloud path, without a trailing slash ("/" for the top). */
    public String g;
    /** True when a thumbnail can be had (image files). */
    public boolean l;
    /** The folder's entries when it was listed, otherwise null. */
    public List<k> n;

    k() {
    }

    /** Name of the file or folder: "a.jpg" for "/Photos/a.jpg", "" for the top. */
    public String a() {
        return g.substring(g.lastIndexOf('/') + 1);
    }

    /** Path of the holding folder with its trailing slash: "/Photos/" for "/Photos/a.jpg", "" for the top. */
    public String b() {
        if (g.equals("/"))
            return "";
        return g.substring(0, g.lastIndexOf('/') + 1);
    }
}
