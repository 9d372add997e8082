/*
 * Receives a boolean outcome for each of packing and unpacking.
 */
package com.evvimex.listener;

public interface BzipListener {
	public void packBZipResult(boolean result);
	public void unpackBZipResult(boolean result);
}
