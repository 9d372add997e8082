package com.dropbox.client2;

import com.dropbox.client2.a.a;
import com.dropbox.client2.a.b;
import com.dropbox.client2.a.c;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Stand-in for the cloud storage SDK's upload request; the cloud is a local folder. a() writes the
 * stream into the file of that folder, replacing it, and reports progress to the listener.
 */
public class p {

    private final File target;
    private final String path;
    private final InputStream input;
    private final long length;
    private final q listener;
    private final a_2 api;

    p(a_2 api, File target, String path, InputStream input, long length, q listener) {
        this.api = api;
        this.target = target;
        this.path = path;
        this.input = input;
        this.length = length;
        this.listener = listener;
    }

    /** Uploads; returns the new entry. The stream is read up to length bytes and closed. */
    public k a() throws a {
        long done = 0;
        try {
            target.getParentFile().mkdirs();
            OutputStream out = new FileOutputStream(target);
            try {
                byte[] buffer = new byte[8192];
                long last = System.currentTimeMillis();
                int count;
                while (done < length && (count = input.read(buffer, 0, (int) Math.min(buffer.length, length - done))) != -1) {
                    out.write(buffer, 0, count);
                    done += count;
                    if (listener != null && System.currentTimeMillis() - last >= listener.a()) {
                        last = System.currentTimeMillis();
                        listener.a(done, length);
                    }
                }
            } finally {
                out.close();
                input.close();
            }
        } catch (IOException e) {
            throw new b(e);
        }
        if (done < length) {
            target.delete();
            throw new c(done, length);
        }
        if (listener != null)
            listener.a(done, length);
        return api.a(path, 0, null, false, null);
    }
}
