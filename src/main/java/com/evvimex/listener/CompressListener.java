/*
 * Receives a zip action's outcome as one integer code.
 */
package com.evvimex.listener;

public interface CompressListener {
	public void zipActionResult(int result);
}
