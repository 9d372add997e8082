package com.dropbox.client2;

import java.io.FilterInputStream;
import java.io.InputStream;

/**
 * Stand-in for the cloud storage SDK's download stream; the cloud is a local folder. It reads a
 * file of that folder, or a thumbnail made from one.
 */
public class i extends FilterInputStream {

    i(InputStream in) {
        super(in);
    }
}
