/*
 * Receives one boolean outcome of packing a tar.
 */
package com.evvimex.listener;

public interface PackTarListener {
	public void packTarResult(boolean result);
}
