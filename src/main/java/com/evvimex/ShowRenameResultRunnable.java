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
		// Renames from the OK button close the operation here; a drop leaves it open.
		if (!renameThread.fromDrop)
			renameThread.view.cancelFileOperation();
	}
}
