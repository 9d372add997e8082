/*
 * Receives one boolean outcome of an unrar run.
 */
package com.evvimex.listener;

public interface UnrarListener {
	public void unrarResult(boolean result);
}
