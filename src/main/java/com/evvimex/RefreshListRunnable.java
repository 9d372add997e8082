/*
 * Posted by a rename thread so that the file list is reloaded on the UI thread.
 */
package com.evvimex;

class RefreshListRunnable implements Runnable {

	final RenameFileThread renameThread;

	RefreshListRunnable(RenameFileThread renameThread) {
		this.renameThread = renameThread;
		
	}

	public void run() {
		renameThread.view.refreshList();
	}

}
