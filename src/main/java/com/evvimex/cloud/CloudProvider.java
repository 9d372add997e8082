package com.evvimex.cloud;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.evvimex.cloud.dropbox.ThumbnailHandler;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * A signed-in link to a cloud storage, and the cache of its thumbnails. Thumbnails are kept as PNG
 * files in the app's cache folder; ThumbnailHandler maps each cloud path to its file.
 */
public abstract class CloudProvider {
	
	/**
	 * True once signing in has succeeded.
	 */
	public boolean authorized = false;
	private final ThumbnailHandler thumbnails;
	private final File thumbnailFolder;
	
	protected CloudProvider(Context context) {
		thumbnails = new ThumbnailHandler(context);
		thumbnails.open();
		thumbnailFolder = new File(context.getCacheDir(), "cloud_thumbnails");
	}
	
	/**
	 * Signs in when not signed in yet and shows the cloud. Returns whether it is signed in.
	 */
	public abstract boolean isAuthenticated();
	
	/**
	 * Restores the link after the screen comes back.
	 */
	public abstract void linkAccount();
	
	/**
	 * Drops the link while the screen is away.
	 */
	public abstract void disconnect();
	
	/**
	 * Returns the cached thumbnail of a cloud path, or null when there is none.
	 */
	public Bitmap getCachedBitmap(String path) {
		String local = thumbnails.getLocalThumbnailPath(path);
		if (local == null)
			return null;
		try {
			FileInputStream in = new FileInputStream(local);
			try {
				return BitmapFactory.decodeStream(in);
			} finally {
				in.close();
			}
		} catch (IOException e) {
			return null;
		}
	}
	
	/**
	 * Keeps the thumbnail of the cloud file parentPath + fileName ("/Photos/" + "a.jpg").
	 */
	public void cacheBitmap(Bitmap bitmap, String parentPath, String fileName) {
		if (bitmap == null)
			return;
		File local = new File(thumbnailFolder, parentPath + fileName + ".png");
		local.getParentFile().mkdirs();
		try {
			FileOutputStream out = new FileOutputStream(local);
			try {
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			} finally {
				out.close();
			}
		} catch (IOException e) {
			return;
		}
		if (thumbnails.getLocalThumbnailPath(parentPath + fileName) == null)
			thumbnails.addThumbnailPath(local.getAbsolutePath(), parentPath + fileName);
	}
}
