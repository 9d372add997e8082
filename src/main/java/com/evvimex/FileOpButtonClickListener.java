package com.evvimex;

import android.view.View;

import com.evvimex.util.OperationState;

import java.io.File;

/**
 * OK button of the file-operation bar; what it does depends on MainView.viewState.
 */
class FileOpButtonClickListener implements View.OnClickListener {

    final MainView view;
    FileOpButtonClickListener(MainView view) {
        this.view = view;
    }

    public void onClick(View v) {
        if (MainView.viewState == OperationState.COPY_STATE) {

            // If the cloud list is showing, the copy goes to the cloud folder; otherwise it goes
            // to the local folder of the active view.
            if (view.cloudListView != null && view.cloudListView.isShown()) {
                view.cancelFileOperation();
                view.cloudListView.copyLocalToCloud(view.copySource);
            } else if (view.isGridView) {
                MainView.mainView.copyFilesTo(view.unzipGView.file, false);
            } else {
                MainView.mainView.copyFilesTo(view.unzipLView.file, false);
            }

        } else if (MainView.viewState == OperationState.COPY_FROM_CLOUD) {
            view.cancelFileOperation();

            if (view.cloudListView.isShown()) {
                view.cloudListView.copyFile();
            } else {
                File file = null;
                if (view.isGridView) {
                    file = view.unzipGView.file;
                } else {
                    file = view.unzipLView.file;
                }
                // When the target is a file, its parent folder receives the download.
                if (file.isFile()) {
                    view.cloudListView.copyCloudToLocal(file
                            .getParentFile().getAbsolutePath());
                } else {
                    view.cloudListView.copyCloudToLocal(file.getAbsolutePath());
                }
            }
        } else if (MainView.viewState == OperationState.MOVE_FROM_CLOUD) {
            view.cancelFileOperation();

            if (view.cloudListView != null && view.cloudListView.isShown()) {
                String c = view.cloudListView.moveCopyFile.getPath();

                // The trailing slash is dropped so the key matches the cached path, e.g. "/docs/"
                // becomes "/docs"; the root "/" is kept.
                if (c.endsWith("/") && !c.equalsIgnoreCase("/")) {
                    c = c.substring(0, c.lastIndexOf("/"));
                }

                // The cached listing is removed so the folder is listed again after the move.
                view.cloudState.cachedPaths.remove(c);
                view.cloudListView.moveFile();
            } else {
                File file = null;
                if (view.isGridView) {
                    file = view.unzipGView.file;
                } else {
                    file = view.unzipLView.file;
                }
                if (file.isFile()) {
                    view.cloudListView.copyCloudToLocal(file
                            .getParentFile().getAbsolutePath());
                } else {
                    view.cloudListView.copyCloudToLocal(file.getAbsolutePath());
                }
                // A move to local storage is a copy followed by deleting the cloud source.
                view.cloudListView.deleteFile(view.cloudListView.moveCopyFile);
            }
        } else if (MainView.viewState == OperationState.NEUTRAL_STATE) {
            if (view.isGridView) {
                MainView.mainView.showOpenFileDialog(view.unzipGView.file, false);
            } else {
                MainView.mainView.showOpenFileDialog(view.unzipLView.file, false);
            }
        } else if (MainView.viewState == OperationState.MOVE_MULTIPLE) {
            // Both buttons are hidden while the multi-file move runs.
            view.cancelFileOpBtn.setVisibility(View.GONE);
            view.okFileOpBtn.setVisibility(View.GONE);
            view.moveMultipleFiles();
        } else if (MainView.viewState == OperationState.COPY_MULTIPLE) {
            // Both buttons are hidden while the multi-file copy runs.
            view.cancelFileOpBtn.setVisibility(View.GONE);
            view.okFileOpBtn.setVisibility(View.GONE);
            view.copyMultipleFiles();
        }
    }
}
