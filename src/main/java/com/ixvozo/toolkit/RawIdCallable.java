package com.ixvozo.toolkit;

import android.content.Context;

import java.io.InputStream;
import java.util.concurrent.Callable;

/**
 * Opens a raw resource by id each time it is called; the caller closes the stream.
 */
class RawIdCallable implements Callable {

	private final Context context;
	private final int rid;

	RawIdCallable(Context context, int rid) {
		this.context = context;
		this.rid = rid;
	}

	@Override
	public InputStream call() {
		return context.getApplicationContext().getResources().openRawResource(rid);
	}
}
