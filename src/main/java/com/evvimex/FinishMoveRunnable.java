package com.evvimex;

class FinishMoveRunnable implements Runnable {
	final StartMoveFileRunnable moveRunnable;

	FinishMoveRunnable(StartMoveFileRunnable moveRunnable) {
		this.moveRunnable = moveRunnable;
		
	}

	/**
	 * Ends a move that had nothing to do. A drop leaves the operation open.
	 */
	public void run() {
		if (MainView.IS_PHONE) {
			if (moveRunnable.view.titleProgressBar != null)
				moveRunnable.view.titleProgressBar.setVisibility(8);
		}
		if (!moveRunnable.fromDrop)
			moveRunnable.view.cancelFileOperation();
	}
}
