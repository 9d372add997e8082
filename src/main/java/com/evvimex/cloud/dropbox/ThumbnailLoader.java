/*
 * Fetches a thumbnail for a cloud entry through the static CloudSession.dropboxApi and decodes the
 * returned stream into a Bitmap with BitmapFactory.
 */
package com.evvimex.cloud.dropbox;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;

public class ThumbnailLoader {
    public Bitmap loadThumbnail(CloudSession dropboxObject, com.dropbox.client2.k dropboxEntry) {
        // Stays null when the call throws com.dropbox.client2.a.a or IOException, and
        // BitmapFactory also returns null for data it cannot decode, so callers must handle a null
        // result.
        Bitmap bitmap = null;
        try {
            com.dropbox.client2.i inputStream = CloudSession.dropboxApi.a(dropboxEntry.g, com.dropbox.client2.o.ICON_128x128, com.dropbox.client2.n.PNG);
            bitmap = BitmapFactory.decodeStream(inputStream);
            inputStream.close();
        } catch (com.dropbox.client2.a.a | IOException e) {
            // No thumbnail on failure
        }
        return bitmap;
    }
}
