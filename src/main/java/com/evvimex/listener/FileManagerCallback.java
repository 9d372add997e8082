/*
 * Receives one integer result code from FileManager work.
 */
package com.evvimex.listener;

public interface FileManagerCallback {
	public void fileManagerResult(int result);
}
