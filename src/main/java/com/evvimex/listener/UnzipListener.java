/*
 * Receives one integer result code of an unzip run.
 */
package com.evvimex.listener;

public interface UnzipListener {
	public void unzipResult(int result);
}
