package com.evvimex;

import android.view.View;

/**
 * UI-thread runnable that shows read-write or read-only status of the listed folder, or hides
 * both views.
 */
class ReadWriteStatusTask implements Runnable {
    final MainView myview;
    final boolean canRead;
    final boolean canWrite;
    final boolean hidden;

    ReadWriteStatusTask(MainView view, boolean canRead, boolean canWrite, boolean hidden) {
        this.myview = view;
        this.canRead = canRead;
        this.canWrite = canWrite;
        this.hidden = hidden;
    }

    @Override
    public void run() {
        this.myview.infoText.setVisibility(View.VISIBLE);
        this.myview.chmodButton.setVisibility(View.VISIBLE);
        // When canRead is false, both views become visible but keep their earlier text
        // and tag.
        if (this.canRead && this.canWrite) {
            this.myview.infoText.setText(R.string.read_write_status);
            this.myview.chmodButton.setText(R.string.rw_open);
            // The tag keeps the mode shown, "RW" or "RO", on the view itself.
            this.myview.chmodButton.setTag("RW");
        } else if (this.canRead && !this.canWrite) {
            this.myview.infoText.setText(R.string.read_only_status);
            this.myview.chmodButton.setText(R.string.ro_open);
            this.myview.chmodButton.setTag("RO");
        }
        // Checked last, so when hidden both views are hidden whatever was set above.
        if (this.hidden) {
            this.myview.infoText.setVisibility(View.GONE);
            this.myview.chmodButton.setVisibility(View.GONE);
        }
    }
}
