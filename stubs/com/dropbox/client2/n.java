package com.dropbox.client2;

import android.graphics.Bitmap;

/**
 * Stand-in for the cloud storage SDK's thumbnail formats; the cloud is a local folder.
 */
public enum n {
    PNG(Bitmap.CompressFormat.PNG);

    final Bitmap.CompressFormat format;

    n(Bitmap.CompressFormat format) {
        this.format = format;
    }
}
