package com.dropbox.client2;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.dropbox.client2.a.a;
import com.dropbox.client2.a.g;

import org.apache.commons.io.FileUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;

/**
 * Stand-in for the cloud storage SDK's API client; the cloud is a local folder. The folder is named
 * by the Java system property "cloud.root" (read on every call, so a test can set it at any time);
 * without it, it is the folder "cloud" under java.io.tmpdir. Cloud path "/" is that folder and
 * "/Photos/a.jpg" the file Photos/a.jpg in it. Every call does the file work on that folder at
 * once; there is no network and no sign-in. A missing path raises g with status 404.
 */
public class a_2 {

    /** The system property that names the cloud folder. */
    private static final String ROOT_PROPERTY = "cloud.root";

    public a_2() {
    }

    /** The cloud folder, created when missing. */
    File root() {
        String name = System.getProperty(ROOT_PROPERTY);
        File root = (name != null && name.length() > 0) ? new File(name)
                : new File(System.getProperty("java.io.tmpdir"), "cloud");
        root.mkdirs();
        return root;
    }

    /** "/" plus the path's names joined by "/"; a ".." that would leave the cloud is refused. */
    private static String clean(String path) throws g {
        StringBuilder result = new StringBuilder();
        for (String name : (path == null ? "" : path).split("/")) {
            if (name.length() == 0 || name.equals("."))
                continue;
            if (name.equals(".."))
                throw new g(400, path);
            result.append('/').append(name);
        }
        return result.length() == 0 ? "/" : result.toString();
    }

    private File file(String cleanPath) {
        return cleanPath.equals("/") ? root() : new File(root(), cleanPath.substring(1));
    }

    private File existing(String cleanPath) throws g {
        File file = file(cleanPath);
        if (!file.exists())
            throw new g(404, cleanPath);
        return file;
    }

    private static k entry(File file, String cleanPath, boolean list) {
        k entry = new k();
        entry.g = cleanPath;
        entry.d = file.isDirectory();
        entry.a = entry.d ? 0 : file.length();
        String name = file.getName().toLowerCase();
        entry.l = !entry.d && (name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png")
                || name.endsWith(".gif") || name.endsWith(".bmp"));
        if (entry.d && list) {
            File[] children = file.listFiles();
            if (children == null)
                children = new File[0];
            // Folders first, then by name.
            Arrays.sort(children, new Comparator<File>() {
                public int compare(File one, File two) {
                    if (one.isDirectory() != two.isDirectory())
                        return one.isDirectory() ? -1 : 1;
                    return one.getName().compareToIgnoreCase(two.getName());
                }
            });
            entry.n = new ArrayList<k>();
            String prefix = cleanPath.equals("/") ? "/" : cleanPath + "/";
            for (File child : children)
                entry.n.add(entry(child, prefix + child.getName(), false));
        }
        return entry;
    }

    /**
     * Metadata of a file or folder; with list, a folder's entries are in n. fileLimit above 0 is
     * the most entries wanted (more raise 406); hash and rev are not used.
     */
    public k a(String path, int fileLimit, String hash, boolean list, String rev) throws a {
        String cleanPath = clean(path);
        k entry = entry(existing(cleanPath), cleanPath, list);
        if (entry.n != null && fileLimit > 0 && entry.n.size() > fileLimit)
            throw new g(406, cleanPath);
        return entry;
    }

    /** Stream of a file's bytes; rev is not used. */
    public i a(String path, String rev) throws a {
        String cleanPath = clean(path);
        File file = existing(cleanPath);
        if (file.isDirectory())
            throw new g(404, cleanPath);
        try {
            return new i(new FileInputStream(file));
        } catch (IOException e) {
            throw new com.dropbox.client2.a.b(e);
        }
    }

    /** Stream of an image file's thumbnail: the picture scaled to fit the size, in the format. */
    public i a(String path, o size, n format) throws a {
        String cleanPath = clean(path);
        File file = existing(cleanPath);
        Bitmap picture = null;
        if (file.isFile()) {
            try {
                InputStream in = new FileInputStream(file);
                try {
                    picture = BitmapFactory.decodeStream(in);
                } finally {
                    in.close();
                }
            } catch (IOException e) {
                throw new com.dropbox.client2.a.b(e);
            }
        }
        if (picture == null)
            throw new g(415, cleanPath);
        float scale = Math.min(1f, (float) size.size / Math.max(picture.getWidth(), picture.getHeight()));
        Bitmap thumbnail = Bitmap.createScaledBitmap(picture,
                Math.max(1, Math.round(picture.getWidth() * scale)),
                Math.max(1, Math.round(picture.getHeight() * scale)), true);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        thumbnail.compress(format.format, 100, bytes);
        return new i(new ByteArrayInputStream(bytes.toByteArray()));
    }

    /** Upload request that writes length bytes of the stream to the file, replacing it. */
    public p a(String path, InputStream input, long length, q listener) throws a {
        String cleanPath = clean(path);
        File target = file(cleanPath);
        if (cleanPath.equals("/") || target.isDirectory())
            throw new g(403, cleanPath);
        return new p(this, target, cleanPath, input, length, listener);
    }

    /** Copies a file or folder to a new path; the target must not exist. */
    public k c(String from, String to) throws a {
        String fromPath = clean(from);
        String toPath = clean(to);
        File source = existing(fromPath);
        File target = file(toPath);
        if (target.exists())
            throw new g(403, toPath);
        try {
            if (source.isDirectory())
                FileUtils.copyDirectory(source, target);
            else
                FileUtils.copyFile(source, target);
        } catch (IOException e) {
            throw new com.dropbox.client2.a.b(e);
        }
        return entry(target, toPath, false);
    }

    /** Moves (or renames) a file or folder to a new path; the target must not exist. */
    public k d(String from, String to) throws a {
        String fromPath = clean(from);
        String toPath = clean(to);
        File source = existing(fromPath);
        File target = file(toPath);
        if (fromPath.equals("/") || target.exists())
            throw new g(403, toPath);
        try {
            if (source.isDirectory())
                FileUtils.moveDirectory(source, target);
            else
                FileUtils.moveFile(source, target);
        } catch (IOException e) {
            throw new com.dropbox.client2.a.b(e);
        }
        return entry(target, toPath, false);
    }

    /** Creates a folder (and any missing folders above it); it must not exist. */
    public k a(String path) throws a {
        String cleanPath = clean(path);
        File folder = file(cleanPath);
        if (folder.exists())
            throw new g(403, cleanPath);
        if (!folder.mkdirs())
            throw new com.dropbox.client2.a.b(new IOException("cannot create " + cleanPath));
        return entry(folder, cleanPath, false);
    }

    /** Deletes a file or a folder with all it holds; the cloud folder itself is refused. */
    public void b(String path) throws a {
        String cleanPath = clean(path);
        File file = existing(cleanPath);
        if (cleanPath.equals("/"))
            throw new g(403, cleanPath);
        try {
            FileUtils.forceDelete(file);
        } catch (IOException e) {
            throw new com.dropbox.client2.a.b(e);
        }
    }

    /** The signed-in account; its name is the cloud folder's path. */
    public b b() throws a {
        return new b(root().getAbsolutePath());
    }
}
