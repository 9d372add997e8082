package com.evvimex;

import android.view.View;

import com.evvimex.util.AppVariables;
import com.evvimex.util.OperationState;
import com.evvimex.util.ProgressStats;

/**
 * UI-thread wrap-up after a gzip pack; the notification goes through the gzip manager, which is
 * released afterwards.
 */
class PackGzipResultRunnable implements Runnable {

    final MainView view;
    final boolean success;
    PackGzipResultRunnable(MainView view, boolean success) {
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
            view.showToast(R.string.notif_msg_file_delete, 1);
        } else {
            view.showToast(R.string.notif_msg_del_file_error, 1);
        }

        if (!view.resumed) {
            String cloudTxt = view.getResources().getString(
                    success ? R.string.notif_pack_done
                            : R.string.notif_pack_failed);
            String tapOpen = view.getResources().getString(
                    R.string.cloud_tap_open);
            view.gzipTask.showNotification(view.getResources(),
                    MainView.mainView.getApplicationContext(), cloudTxt, tapOpen);
        }
        view.refreshList();

        if (MainView.IS_PHONE && view.titleProgressBar != null) {
            view.titleProgressBar.setVisibility(View.GONE);
        }

        // The notification above needs gzipTask to be non-null; it is nulled here, so the next
        // operation must create one.
        view.gzipTask.removeListener(MainView.mainView);
        view.gzipTask = null;
        System.gc();

        // Same unwinding as the unrar path: pop the finished state, then resume the one below it if
        // any.
        MainView.viewState = OperationState.NEUTRAL_STATE;
        if (view.viewStateStack.size() > 0) {
            view.viewStateStack.pop();
        }
        if (view.viewStateStack.size() > 0) {
            MainView.viewState = (OperationState) view.viewStateStack.peek();
        }
    }
}
