/*
 * Writes the file manager's running file count into a label and re-posts itself on the view's
 * handler every 100 ms, so the label keeps refreshing while counting goes on.
 */
package com.evvimex;

import android.widget.TextView;

import com.evvimex.util.FileManager;

class CountProgressUpdater implements Runnable {

    final MainView view;
    final FileManager manager;
    final TextView label;
    CountProgressUpdater(MainView view, TextView label,
                         FileManager manager) {
        this.view = view;
        this.label = label;
        this.manager = manager;
    }

    public void run() {
        label.setText(" " + manager.maxFileCount);
        // Re-posting continues only while countDepth is above zero; at zero the last count stays
        // shown and the loop ends.
        if (manager.countDepth > 0) {
            view.handler.postDelayed(this, 100L);
        }
    }
}
