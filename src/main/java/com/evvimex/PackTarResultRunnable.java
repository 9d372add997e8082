/*
 * Ends a tar job: ends the operation, closes a showing progress dialog, resets progress counters,
 * toasts the outcome and notifies when view.resumed is false. It then reloads the list, releases
 * tarArchiver and restores the view state below the finished one.
 */
package com.evvimex;

import com.evvimex.listener.PackTarListener;
import com.evvimex.util.AppVariables;
import com.evvimex.util.OperationState;
import com.evvimex.util.ProgressStats;

// Restores the main UI once the tar task has finished.
class PackTarResultRunnable implements Runnable {
	final boolean success;
	final MainView view;

	PackTarResultRunnable(MainView view, boolean success) {
		this.view = view;
		
		this.success = success;
	}

	public void run() {
		AppVariables.endOperation();
		if ((MainView.mProgressDialog != null) && (MainView.mProgressDialog.isShowing())) {
			MainView.mProgressDialog.dismiss();
		}

		ProgressStats.reset();
		if (success) {
			view.showToast(R.string.unzipped, 1);
		} else {
			view.showToast(R.string.not_unzipped, 1);
		}
		// The notification is posted through tarArchiver, so this must run before the field is
		// nulled below.
		if (!view.resumed) {
			String notificationTitle = view.getResources().getString(
					success ? R.string.unzip_success_title
							: R.string.unzip_error_title);

			view.tarArchiver.showNotification(view.getResources(),
					MainView.mainView.getApplicationContext(),
					notificationTitle, view.getResources().getString(R.string.notifyId));
		}
		view.refreshList();

		if (MainView.IS_PHONE) {
			if (view.titleProgressBar != null)
				view.titleProgressBar.setVisibility(8);
		}

		// The listener is detached before the reference is dropped, and the next tar job needs a
		// new tarArchiver.
		view.tarArchiver.removePackListener((PackTarListener) MainView.mainView);
		view.tarArchiver = null;
		System.gc();
		// Example: with stack [A, B], B is popped and viewState becomes A; with only [B], the
		// stack empties and viewState stays NEUTRAL_STATE.
		MainView.viewState = OperationState.NEUTRAL_STATE;
		if (view.viewStateStack.size() > 0)
			view.viewStateStack.pop();
		if (view.viewStateStack.size() > 0)
			MainView.viewState = (OperationState) view.viewStateStack.peek();
	}
}
