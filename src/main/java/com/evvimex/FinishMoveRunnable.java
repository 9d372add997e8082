package com.evvimex;

class FinishMoveRunnable implements Runnable {
	final StartMoveFileRunnable moveRunnable;

	FinishMoveRunnable(StartMoveFileRunnable moveRunnable) {
		this.moveRunnable = moveRunnable;
		
	}

	/**
	 * Ends a move that had nothing to do. Batches leave the operation open.
	 */
	public void run() {
		if (MainView.IS_PHONE) {
			if (moveRunnable.view.titleProgressBar != null)
				moveRunnable.view.titleProgressBar.setVisibility(8);
		}
		if (!moveRunnable.isMultiple)
			moveRunnable.view.cancelFileOperation();
	}
}
