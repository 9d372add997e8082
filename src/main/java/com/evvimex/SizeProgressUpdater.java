/*
 * Writes the file manager's running size, in MB, into a label and re-posts itself on the view's
 * sizeHandler every 100 ms while sizeDepth is above zero.
 */
package com.evvimex;

import android.widget.TextView;

import com.evvimex.util.FileManager;

class SizeProgressUpdater implements Runnable {

    final MainView view;
    final FileManager manager;
    final TextView label;
    SizeProgressUpdater(MainView view, TextView label,
                        FileManager manager) {
        this.view = view;
        this.label = label;
        this.manager = manager;
    }

    public void run() {
        label.setText(" " + manager.maxSizeMb + " " + "MB");
        // When sizeDepth reaches zero, it also removes any queued copies of itself from
        // sizeHandler, so the refresh loop stops completely.
        if (manager.sizeDepth > 0) {
            view.sizeHandler.postDelayed(this, 100L);
        } else {
            view.sizeHandler.removeCallbacks(this);
        }
    }
}
