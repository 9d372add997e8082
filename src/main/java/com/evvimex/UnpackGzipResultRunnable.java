/*
 * Ends a gunzip job: ends the operation, closes a showing progress dialog, resets progress
 * counters and toasts the outcome. When view.resumed is false, it notifies through gzipTask with a
 * title chosen by outcome. On success the active grid or list is listed again, then gzipTask is
 * detached and cleared and the previous view state, if any, becomes current.
 */
package com.evvimex;

import android.view.View;

import com.evvimex.util.AppVariables;
import com.evvimex.util.FileManager;
import com.evvimex.util.OperationState;
import com.evvimex.util.ProgressStats;

/**
 * UI-thread wrap-up after a gunzip; like the gzip pack path, it notifies through the gzip manager and
 * then releases it.
 */
class UnpackGzipResultRunnable implements Runnable {

    final MainView view;
    final boolean success;
    UnpackGzipResultRunnable(MainView view, boolean success) {
        this.view = view;
        this.success = success;
    }

    public void run() {
        AppVariables.endOperation();
        if (MainView.mProgressDialog != null) {
            if (MainView.mProgressDialog.isShowing()) {
                MainView.mProgressDialog.dismiss();
            }
        }

        ProgressStats.reset();
        if (success) {
            view.showToast(R.string.notify_paste_done, 1);
        } else {
            view.showToast(R.string.paste_kill_error, 1);
        }

        // cloudTxt is the outcome-specific title and tapOpen the second text; both are read from
        // string resources before gzipTask is released.
        if (!view.resumed) {
            String cloudTxt = view.getResources().getString(
                    success ? R.string.cloud_msg_upload_started
                            : R.string.cloud_msg_upload_error);
            String tapOpen = view.getResources().getString(
                    R.string.cloud_tap_open);
            view.gzipTask.showNotification(view.getResources(),
                    MainView.mainView.getApplicationContext(), cloudTxt, tapOpen);
        }

        // The list is reloaded only after a successful gunzip.
        if (success) {
            new FileManager(view.getResources());
            if (view.isGridView) {
                if (view.unzipGView.getLastVisiblePosition() >= 2) {
                    view.unzipGView.getLastVisiblePosition();
                }
                // For the grid, refreshList(0) starts a GridListLoader thread, so it returns
                // before the new cells appear.
                view.unzipGView.refreshList(0);
            } else {
                if (view.unzipLView.getLastVisiblePosition() >= 2) {
                    view.unzipLView.getLastVisiblePosition();
                }
                view.unzipLView.refreshList(0);
            }
        }
        if (MainView.IS_PHONE && view.titleProgressBar != null) {
            view.titleProgressBar.setVisibility(View.GONE);
        }

        // The listener is detached before the field is nulled; gzipTask must be recreated
        // before the next operation that uses it.
        view.gzipTask.removeListener(MainView.mainView);
        view.gzipTask = null;
        System.gc();

        // Example: with stack [A, B], B is popped and viewState becomes A; with only [B], the
        // stack empties and viewState stays NEUTRAL_STATE.
        MainView.viewState = OperationState.NEUTRAL_STATE;
        if (view.viewStateStack.size() > 0) {
            view.viewStateStack.pop();
        }
        if (view.viewStateStack.size() > 0) {
            MainView.viewState = (OperationState) view.viewStateStack.peek();
        }
    }
}
