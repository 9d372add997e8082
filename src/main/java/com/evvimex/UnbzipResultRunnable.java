/*
 * Ends a bzip job: ends the operation, toasts the outcome and, when view.resumed is false,
 * notifies through bzipTask. It reloads whichever of the grid or list view is active, then
 * detaches and clears bzipTask and restores the view state that was below the finished one.
 */
package com.evvimex;

import com.evvimex.util.AppVariables;
import com.evvimex.util.FileManager;
import com.evvimex.util.OperationState;

// Updates the views once the archive task has finished.
class UnbzipResultRunnable implements Runnable {
  final boolean success;
  final MainView view;

  UnbzipResultRunnable(MainView view, boolean success) {
    this.view = view;
    
    this.success = success;
  }

	public void run() {
	    AppVariables.endOperation();
	    if (success) {
	      view.showToast(R.string.saved_to, 1);
	    } else
	      view.showToast(R.string.not_saved, 1);
	    // The title depends on success; bzipTask is still set here, which the notification call
	    // relies on.
	    if (!view.resumed) {
	      String str = view.getResources().getString(success ? R.string.success_title : R.string.error_title);
	      
	      view.bzipTask.showNotification(view.getResources(), MainView.mainView.getApplicationContext(), str, view.getResources().getString(R.string.notifyId));
	    }

	    if (success) {
	      FileManager fm = new FileManager(view.getResources());
	      if (view.isGridView) {
	        if (view.unzipGView.getLastVisiblePosition() >= 2) {
	          view.unzipGView.getLastVisiblePosition();
	        }
	      }
	      else if (view.unzipLView.getLastVisiblePosition() >= 2) {
	        view.unzipLView.getLastVisiblePosition();
	      }
	    }

	    // The reload runs for both outcomes; refreshList(0) lists again with no delay and
	    // setSelection returns to the last clicked position.
	    if (view.isGridView)
	    {
	      view.unzipGView.refreshList(0);
	      view.unzipGView.setSelection(view.unzipGView.position);
	    } else {
	      view.unzipLView.refreshList(0);
	      view.unzipLView.setSelection(view.unzipLView.position);
	    }

	    if (MainView.IS_PHONE) {
	      if (view.titleProgressBar != null) {
	        view.titleProgressBar.setVisibility(8);
	      }
	    }

	    // After this, bzipTask is null, so it must be created again before the next bzip job.
	    view.bzipTask.removeListener(MainView.mainView);
	    view.bzipTask = null;
	    System.gc();
	    // Example: with stack [A, B], B is popped and viewState becomes A; with [B] or an empty
	    // stack, viewState stays NEUTRAL_STATE.
	    MainView.viewState = OperationState.NEUTRAL_STATE;
	    if (view.viewStateStack.size() > 0) {
	      view.viewStateStack.pop();
	    }
	    if (view.viewStateStack.size() > 0)
	      MainView.viewState = (OperationState)view.viewStateStack.peek();
	}
}
