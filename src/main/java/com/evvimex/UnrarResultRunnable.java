/*
 * Ends an unrar job in a fixed order: operation flag, selection mode of the active view, progress
 * dialog and counters, toast, notification, reload, then release of rarExtractor and view state.
 * The notification must come before the release because it is sent through rarExtractor. Only a
 * successful job reloads the active view.
 */
package com.evvimex;

import android.view.View;

import com.evvimex.util.AppVariables;
import com.evvimex.util.OperationState;
import com.evvimex.util.ProgressStats;

/**
 * UI-thread wrap-up after an unrar: clears flags and progress, reports, refreshes on success,
 * releases the rar manager and restores the view state.
 */
class UnrarResultRunnable implements Runnable {

    final MainView view;
    final boolean success;
    UnrarResultRunnable(MainView view, boolean success) {
        this.view = view;
        this.success = success;
    }

    public void run() {
        AppVariables.endOperation();
        // Only the view in use is reset; in the grid, clearing multiSelect makes a tap open the
        // cell again instead of toggling its check.
        if (view.isGridView) {
            view.unzipGView.multiSelect = false;
        } else {
            view.unzipLView.checkMode = false;
        }

        if (MainView.mProgressDialog != null) {
            if (MainView.mProgressDialog.isShowing()) {
                MainView.mProgressDialog.dismiss();
            }
        }

        ProgressStats.reset();
        if (success) {
            view.showToast(R.string.notify_copy_done, 1);
        } else {
            view.showToast(R.string.notify_copy_failed, 1);
        }

        // The title is picked by outcome; rarExtractor is still set here, and the notification
        // call relies on that.
        if (!view.resumed) {
            String cloudTxt = view.getResources().getString(
                    success ? R.string.notif_unrar_done
                            : R.string.notif_unrar_failed);
            String tapOpen = view.getResources().getString(
                    R.string.cloud_tap_open);
            view.rarExtractor.showNotification(view.getResources(),
                    MainView.mainView.getApplicationContext(), cloudTxt, tapOpen);
        }

        // refreshList(0) lists again without delay, and setSelection returns to the last clicked
        // position.
        if (success) {
            if (view.isGridView) {
                view.unzipGView.refreshList(0);
                view.unzipGView
                        .setSelection(view.unzipGView.position);
            } else {
                view.unzipLView.refreshList(0);
                view.unzipLView
                        .setSelection(view.unzipLView.position);
            }
        }
        if (MainView.IS_PHONE && view.titleProgressBar != null) {
            view.titleProgressBar.setVisibility(View.GONE);
        }

        // The listener is detached before the field is nulled; rarExtractor must be created again
        // before its next use.
        view.rarExtractor.removeListener(MainView.mainView);
        view.rarExtractor = null;
        System.gc();

        // Example: with stack [A, B], B is popped and viewState becomes A; with [B] or an empty
        // stack, viewState stays NEUTRAL_STATE.
        MainView.viewState = OperationState.NEUTRAL_STATE;
        if (view.viewStateStack.size() > 0) {
            view.viewStateStack.pop();
        }
        if (view.viewStateStack.size() > 0) {
            MainView.viewState = (OperationState) view.viewStateStack.peek();
        }
    }
}
