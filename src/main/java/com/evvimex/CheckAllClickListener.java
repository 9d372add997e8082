/*
 * Toggles the check mark of every entry in whichever file view is active, grid or list, and sets
 * the shared button's label to the opposite action for the next press.
 */
package com.evvimex;

import android.view.View;

class CheckAllClickListener implements View.OnClickListener {

    final MainView view;
    CheckAllClickListener(MainView view) {
        this.view = view;
    }

    public void onClick(View v) {
        if (view.isGridView) {
            // The view's own checkAll flag picks the direction: when true, all entries are
            // unchecked and the label goes back to the check_all string; otherwise all entries are
            // checked.
            if (view.unzipGView.checkAll == true) {
                view.unzipGView.uncheckAllFiles();
                MainView.checkAllButton.setText(R.string.check_all);
            } else {
                view.unzipGView.checkAllFiles();
                MainView.checkAllButton.setText(R.string.uncheck_all);
            }
        } else {
            if (view.unzipLView.checkAll == true) {
                view.unzipLView.uncheckAllFiles();
                MainView.checkAllButton.setText(R.string.check_all);
            } else {
                view.unzipLView.checkAllFiles();
                MainView.checkAllButton.setText(R.string.uncheck_all);
            }
        }
    }
}
