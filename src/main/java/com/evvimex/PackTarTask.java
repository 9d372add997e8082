/*
 * Builds a tar archive of the selected entry on the background thread started by the menu
 * listener. It creates a new TarArchiver on the view and adds MainView as its pack listener, then
 * opens the progress panel. It fills in the shared static ProgressStats totals from the entry's
 * size, and then packs the entry into the active view's extract folder.
 */
package com.evvimex;

import com.evvimex.listener.PackTarListener;
import com.evvimex.util.FileManager;
import com.evvimex.util.ProgressStats;
import com.evvimex.util.TarArchiver;

import java.io.File;

class PackTarTask implements Runnable {

    final MainMenuClickListener parent;
    PackTarTask(MainMenuClickListener parent) {
        this.parent = parent;
    }

    public void run() {
        parent.view.tarArchiver = new TarArchiver();
        parent.view.tarArchiver.addPackListener((PackTarListener) MainView.mainView);
        String title = parent.view.getResources().getString(R.string.creating_tar);
        parent.view.showExtractProgress(title);
        // Stats are reset before the += below, because otherwise the total would add onto the
        // previous operation's bytes.
        ProgressStats.reset();
        File fSize = null;

        if (parent.view.isGridView) {
            fSize = new File(parent.view.unzipGView.getSelectedFile().getAbsolutePath());
        } else {
            fSize = new File(parent.view.unzipLView.getSelectedFile().getAbsolutePath());
        }

        // A file counts by its length, and a folder counts by the recursive size from
        // directorySize.
        if (fSize.isFile()) {
            ProgressStats.totalBytes += fSize.length();
        } else {
            ProgressStats.totalBytes += FileManager.directorySize(fSize);
        }
        try {
            // percent holds the byte count of one percent of the job; for example, a total of
            // 250,000 bytes gives 2,500.
            ProgressStats.percent = ProgressStats.totalBytes / 100;
        } catch (ArithmeticException e) {
            ProgressStats.percent = 1;
        }
        // The source is the absolute path of the selected entry, and the destination is the active
        // view's extract folder.
        if (parent.view.isGridView) {
            parent.view.tarArchiver.pack(
                    parent.view.unzipGView.getSelectedFile()
                            .getAbsolutePath(),
                    parent.view.unzipGView.getExtractToFolder());
        } else {
            parent.view.tarArchiver.pack(
                    parent.view.unzipLView.getSelectedFile()
                            .getAbsolutePath(),
                    parent.view.unzipLView.getExtractToFolder());
        }
    }
}
