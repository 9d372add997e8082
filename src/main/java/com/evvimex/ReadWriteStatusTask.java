package com.evvimex;

import android.view.View;

/**
 * UI-thread runnable that shows read-write or read-only status. canWrite is stored as
 * showActivityButton and isRW as writeAccess.
 */
class ReadWriteStatusTask implements Runnable {
    final MainView myview;
    final boolean showActivityButton;
    final boolean writeAccess;
    final boolean isZipFile;

    ReadWriteStatusTask(MainView view, boolean canWrite, boolean isRW, boolean isZip) {
        this.myview = view;
        this.showActivityButton = canWrite;
        this.writeAccess = isRW;
        this.isZipFile = isZip;
    }

    @Override
    public void run() {
        this.myview.infoText.setVisibility(View.VISIBLE);
        this.myview.chmodButton.setVisibility(View.VISIBLE);
        // When showActivityButton is false, both views become visible but keep their earlier text
        // and tag.
        if (this.showActivityButton && this.writeAccess) {
            this.myview.infoText.setText(R.string.read_write_status);
            this.myview.chmodButton.setText(R.string.rw_open);
            // The tag keeps the mode shown, "RW" or "RO", on the view itself.
            this.myview.chmodButton.setTag("RW");
        } else if (this.showActivityButton && !this.writeAccess) {
            this.myview.infoText.setText(R.string.read_only_status);
            this.myview.chmodButton.setText(R.string.ro_open);
            this.myview.chmodButton.setTag("RO");
        }
        // Checked last, so for zip files both views are hidden whatever was set above.
        if (this.isZipFile) {
            this.myview.infoText.setVisibility(View.GONE);
            this.myview.chmodButton.setVisibility(View.GONE);
        }
    }
}
