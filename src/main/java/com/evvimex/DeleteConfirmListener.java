package com.evvimex;

import android.content.DialogInterface;

import com.evvimex.util.OperationState;

/*package*/ class DeleteConfirmListener implements DialogInterface.OnClickListener {

	/*package*/final MainView	mainView;

	/*package*/DeleteConfirmListener(MainView mainView) {
		this.mainView = mainView;
	}

	/**
	 * DELETE_MULTIPLE runs deleteSelected on this thread. Any other state runs DeleteMenuFileTask on a
	 * new thread.
	 */
	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (MainView.viewState == OperationState.DELETE_MULTIPLE) {
			mainView.deleteSelected();
		} else {
			DeleteMenuFileTask myTask = new DeleteMenuFileTask(this);
			new Thread(myTask).start();
		}
	}
}
