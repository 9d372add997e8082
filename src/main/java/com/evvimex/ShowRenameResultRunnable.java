package com.evvimex;

class ShowRenameResultRunnable implements Runnable {
	
	final int messageString;
	final RenameFileThread renameThread;

	ShowRenameResultRunnable(RenameFileThread renameThread, int messageString) {
		this.renameThread = renameThread;
		
		this.messageString = messageString;
	}

	public void run() {
		
		renameThread.view.showToast(messageString, 1);
		// Single renames close the operation here. Batches leave it open.
		if (!renameThread.isMultiple)
			renameThread.view.cancelFileOperation();
	}
}
