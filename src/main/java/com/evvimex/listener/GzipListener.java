/*
 * Receives a boolean outcome for each of packing and unpacking.
 */
package com.evvimex.listener;

public interface GzipListener {
	public void packGZipResult(boolean result);

	public void unpackGZipResult(boolean result);
}
