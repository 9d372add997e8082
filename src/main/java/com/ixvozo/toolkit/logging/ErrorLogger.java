package com.ixvozo.toolkit.logging;

import android.util.Log;

/**
 * Writes the toolkit's errors to the log.
 */
public final class ErrorLogger {

	private static final String TAG = "toolkit";

	private ErrorLogger() {}

	public static void logException(Throwable e) {
		Log.e(TAG, String.valueOf(e), e);
	}

	public static void logMessage(String message) {
		Log.e(TAG, message);
	}

	/**
	 * Logs where it was called from.
	 */
	public static void logStackTrace() {
		Log.e(TAG, "unexpected call", new Throwable());
	}
}
