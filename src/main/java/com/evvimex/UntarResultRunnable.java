/*
 * Runs on the UI thread after an untar ends. It closes the operation and its progress dialog and
 * shows the result as a toast. When the screen is not resumed it also posts a notification. It
 * then rebuilds the shown grid or list and returns to the saved row. Last, it detaches the main
 * screen from the tar archiver and restores viewState from viewStateStack.
 */
package com.evvimex;

import android.view.View;

import com.evvimex.listener.ExtractionCallback;
import com.evvimex.util.AppVariables;
import com.evvimex.util.OperationState;
import com.evvimex.util.ProgressStats;

class UntarResultRunnable implements Runnable {

    final MainView view;
    final boolean success;
    UntarResultRunnable(MainView view, boolean success) {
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
            view.showToast(R.string.notif_msg_untar_done, 1);
        } else {
            view.showToast(R.string.notif_msg_untar_fail, 1);
        }

        // A toast alone goes unseen while the screen is away, so a notification also tells the
        // result.
        if (!view.resumed) {
            String cloudTxt = view.getResources().getString(
                    success ? R.string.cloud_msg_untar_success
                            : R.string.cloud_msg_untar_fail);
            String tapOpen = view.getResources().getString(
                    R.string.cloud_tap_open);
            view.tarArchiver.showNotification(view.getResources(),
                    MainView.mainView.getApplicationContext(), cloudTxt, tapOpen);
        }

        if (view.isGridView) {
            // The saved position is selected again once the list is rebuilt.
            view.unzipGView.refreshList(0);
            view.unzipGView
                    .setSelection(view.unzipGView.position);
        } else {
            view.unzipLView.refreshList(0);
            view.unzipLView
                    .setSelection(view.unzipLView.position);
        }

        if (MainView.IS_PHONE && view.titleProgressBar != null) {
            view.titleProgressBar.setVisibility(View.GONE);
        }

        // Unlike the unrar and gzip paths, the tar archiver is kept; only the untar listener is
        // removed, so a reused archiver no longer calls back into the view.
        view.tarArchiver.removeUntarListener((ExtractionCallback) MainView.mainView);
        System.gc();

        // The finished operation's state is popped, and viewState becomes the state below it, or
        // NEUTRAL_STATE when none is left. For example, a stack [A, B] loses B and viewState
        // becomes A.
        MainView.viewState = OperationState.NEUTRAL_STATE;
        if (view.viewStateStack.size() > 0) {
            view.viewStateStack.pop();
        }
        if (view.viewStateStack.size() > 0) {
            MainView.viewState = (OperationState) view.viewStateStack.peek();
        }
    }
}
