/*
 * Runs on the UI thread after a zip extraction. It ends the operation, leaves multi-select or
 * check mode and closes the progress dialog. It reports the result code as a toast, and also as a
 * notification while the screen is not resumed. Last, it clears the unzip source and refreshes the
 * list.
 */
package com.evvimex;

import com.evvimex.util.AppVariables;
import com.evvimex.util.ProgressStats;

/**
 * UI-thread wrap-up after extraction. Result codes: 0 success, 2 engine error, 3, 5 or 7 (a wrong
 * password) illegal file operation, 4 cancelled.
 */
class UnzipResultRunnable implements Runnable {

    final MainView view;
    final int result;
    UnzipResultRunnable(MainView view, int result) {
        this.view = view;
        this.result = result;
    }

    public void run() {
        AppVariables.endOperation();
        // Only the selection mode of the view shown is switched off.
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

        // A code outside 0, 2, 3, 4, 5 and 7 shows no toast, though the notification below still
        // reports a failure.
        if (result == 0) {
            view.showToast(R.string.notif_msg_success, 1);
        } else if (result == 3
                || result == 5 || result == 7) {
            view.showToast(R.string.notif_msg_illegal_file_op, 1);
        } else if (result == 4) {
            view.showToast(R.string.notif_msg_extract_cancel, 1);
        } else if (result == 2) {
            view.showToast(R.string.notif_msg_engine_err, 1);
        }

        if (!view.resumed) {
            // Only 0 counts as done; every other code, a cancel included, gives the failed text.
            String cloudTxt = view.getResources().getString(
                    result == 0 ? R.string.notif_extract_done
                            : R.string.notif_extract_failed);
            String tapOpen = view.getResources().getString(
                    R.string.cloud_tap_open);
            view.zipManager.showNotification(view.getResources(),
                    MainView.mainView.getApplicationContext(), cloudTxt, tapOpen);
        }
        view.clearUnzipSource();
        view.refreshList();
    }
}
