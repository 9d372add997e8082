package com.dropbox.client2;

/**
 * Stand-in for the cloud storage SDK's thumbnail sizes; the cloud is a local folder. The
 * thumbnail fits a square of this many pixels.
 */
public enum o {
    ICON_128x128(128);

    final int size;

    o(int size) {
        this.size = size;
    }
}
