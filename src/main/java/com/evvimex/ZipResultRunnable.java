/*
 * Wraps up a pack operation on the UI thread. It ends the app-wide operation, leaves selection
 * mode in whichever view is active and dismisses the shared progress dialog. It then resets the
 * progress counters and reports the result by toast, and also by notification when the activity is
 * not resumed. Remaining cleanup goes to MainView.clearViewStateWithProgress.
 */
package com.evvimex;

import com.evvimex.util.AppVariables;
import com.evvimex.util.ProgressStats;

/**
 * UI-thread wrap-up after packing; 10 is the only success code, and any other value counts as
 * failure.
 */
class ZipResultRunnable implements Runnable {

    final MainView view;
    final int result;
    ZipResultRunnable(MainView view, int result) {
        this.view = view;
        this.result = result;
    }

    public void run() {
        AppVariables.endOperation();
        // Only the active view's selection flag is cleared; the other view's flag is left as it
        // was.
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
        // The totals are cleared so that the next operation, which adds its sizes to
        // ProgressStats.totalBytes, starts from a fresh count.
        ProgressStats.reset();
        if (result == 10) {
            view.showToast(R.string.notif_msg_pack_success, 1);
        } else {
            view.showToast(R.string.notif_msg_fail_pack, 1);
        }

        // The background notification goes through zipManager, so it must be non-null when this
        // runs.
        if (!view.resumed) {
            String cloudTxt = view.getResources().getString(
                    result == 10 ? R.string.notif_pack_done
                            : R.string.notif_pack_failed);
            String tapOpen = view.getResources().getString(
                    R.string.cloud_tap_open);
            view.zipManager.showNotification(view.getResources(),
                    MainView.mainView.getApplicationContext(), cloudTxt, tapOpen);
        }
        view.clearViewStateWithProgress();
    }
}
