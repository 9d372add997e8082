/*
 * Receives one boolean outcome of an untar run.
 */
package com.evvimex.listener;

public interface ExtractionCallback {
	public void untarResult(boolean result);
}
