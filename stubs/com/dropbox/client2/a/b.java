package com.dropbox.client2.a;

import java.io.IOException;

/**
 * Stand-in for the cloud storage SDK's input/output failure; the cloud is a local folder. Raised
 * when reading or writing a file in that folder fails.
 */
public class b extends a {

    public b(IOException cause) {
        super(cause.getMessage(), cause);
    }
}
