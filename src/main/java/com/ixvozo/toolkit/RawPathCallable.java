package com.ixvozo.toolkit;

import android.content.res.Resources;

import java.io.InputStream;
import java.util.concurrent.Callable;

/**
 * Opens a resource through the class loader each time it is called; the caller closes the stream.
 */
class RawPathCallable implements Callable {

	private final ClassLoader loader;
	private final String fullpath;
	private final String path;

	RawPathCallable(ClassLoader loader, String fullpath, String path) {
		this.loader = loader;
		this.fullpath = fullpath;
		this.path = path;
	}

	@Override
	public InputStream call() {
		InputStream is = loader.getResourceAsStream(fullpath);
		if(is == null) {
			throw new Resources.NotFoundException(path);
		}
		return is;
	}
}
