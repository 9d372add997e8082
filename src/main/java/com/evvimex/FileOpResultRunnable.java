/*
 * Finishes a background file operation on the UI thread. It closes the operation, clears
 * multi-selection, dismisses the progress dialog and resets the progress counters. It then reports
 * the result code as a toast, and also as a notification when the activity is not resumed, and
 * restores the previous view state from the stack.
 */
package com.evvimex;

import com.evvimex.util.AppVariables;
import com.evvimex.util.OperationState;
import com.evvimex.util.ProgressStats;

class FileOpResultRunnable implements Runnable {
	final int resultCode;
	final MainView view;

	FileOpResultRunnable(MainView view, int resultCode) {
		this.view = view;
		
		this.resultCode = resultCode;
	}

	public void run() {
		String msgText = "";
		// Unlisted result codes keep this default, so a background notification for them uses the
		// not-deleted text.
		int msgId = R.string.not_deleted;
		AppVariables.endOperation();
		if (view.isGridView)
			view.unzipGView.multiSelect = false;
		else {
			view.unzipLView.checkMode = false;
		}

		if ((MainView.mProgressDialog != null)
				&& (MainView.mProgressDialog.isShowing())) {
			MainView.mProgressDialog.dismiss();
		}

		ProgressStats.reset();

		// Code 20 reloads the list and reselects the saved position, 21 only shows a toast, and
		// 30, 31, 40, 41, 60 and 61 show a toast and then finish the operation.
		if (resultCode == 20) {
			view.showToast(msgId = R.string.deleted, 1);

			if (view.isGridView) {
				view.unzipGView.refreshList(0);
				view.unzipGView.setSelection(view.unzipGView.position);
			} else {
				view.unzipLView.refreshList(0);
				view.unzipLView.setSelection(view.unzipLView.position);
			}
		} else if (resultCode == 21) {
			view.showToast(msgId = R.string.not_deleted, 1);
		} else if (resultCode == 30) {
			view.showToast(msgId = R.string.renamed, 1);
			view.finishFileOperation();
		} else if (resultCode == 31) {
			view.showToast(msgId = R.string.not_renamed, 1);
			view.finishFileOperation();
		} else if (resultCode == 40) {
			view.showToast(msgId = R.string.copied, 1);
			view.finishFileOperation();
		} else if (resultCode == 41) {
			view.showToast(msgId = R.string.not_copied, 1);
			view.finishFileOperation();
		} else if (resultCode == 60) {
			view.showToast(msgId = R.string.moved, 1);
			view.finishFileOperation();
		} else if (resultCode == 61) {
			view.showToast(msgId = R.string.not_moved, 1);
			view.finishFileOperation();
		}

		if (!view.resumed) {
			msgText = view.getResources().getString(msgId);
			view.fileManager.showNotification(view.getResources(),
					MainView.mainView.getApplicationContext(), msgText, view
							.getResources().getString(R.string.notifyId));
		}

		view.fileManager.removeListener(MainView.mainView);
		// This is checked before viewState is reset below, so the title progress bar is hidden
		// only for the state the operation ran in.
		if (((MainView.viewState == OperationState.COPY_MULTIPLE)
				|| (MainView.viewState == OperationState.COPY_STATE)
				|| (MainView.viewState == OperationState.DELETE_MULTIPLE) || (MainView.viewState == OperationState.MOVE_MULTIPLE))
				&& (MainView.IS_PHONE) && (view.titleProgressBar != null)) {
			view.titleProgressBar.setVisibility(8);
		}
		MainView.viewState = OperationState.NEUTRAL_STATE;
		// Drops the finished operation's state; if a state remains underneath it becomes current,
		// otherwise the neutral state stays.
		if (view.viewStateStack.size() > 0)
			view.viewStateStack.pop();
		if (view.viewStateStack.size() > 0) {
			MainView.viewState = (OperationState) view.viewStateStack
					.peek();
		}
		if (view.isGridView)
			view.unzipGView.setSelection(view.unzipGView.position);
		else
			view.unzipLView.setSelection(view.unzipLView.position);
	}
}
