/*
 * Handles the confirm button of a pending file operation by branching on the shared static
 * viewState. The branches finish a local or cloud copy, a move from the cloud, a rename, or a
 * multi-file pack or paste. The target is the cloud list when it is showing; otherwise it is the
 * current entry of the grid or list view, chosen by isGridView. Each cloud branch calls
 * cancelFileOperation before it starts its transfer.
 */
package com.evvimex;

import android.view.View;

import com.evvimex.util.OperationState;

import java.io.File;

class FileOpButtonClickListener implements View.OnClickListener {

    final MainView view;
    FileOpButtonClickListener(MainView view) {
        this.view = view;
    }

    public void onClick(View v) {
        // When the cloud list is visible, the pending local file is uploaded to the cloud;
        // otherwise the file is pasted into the active local view's current file, with false as
        // the second argument.
        if (MainView.viewState == OperationState.COPY_STATE) {

            if (view.cloudListView != null && view.cloudListView.isShown()) {
                view.cancelFileOperation();
                view.cloudListView.copyLocalToCloud(view.pendingFile);
            } else if (view.isGridView) {
                MainView.mainView.pasteFile(view.unzipGView.file, false);
            } else {
                MainView.mainView.pasteFile(view.unzipLView.file, false);
            }

        } else if (MainView.viewState == OperationState.COPY_FROM_CLOUD) {
            view.cancelFileOperation();

            // This branch needs cloudListView to be set, because it is used here without the null
            // check that the other cloud branches make.
            if (view.cloudListView.isShown()) {
                view.cloudListView.copyFile();
            } else {
                File file = null;
                if (view.isGridView) {
                    file = view.unzipGView.file;
                } else {
                    file = view.unzipLView.file;
                }
                // A selected file sends the download to its parent folder, and a selected folder
                // is used as it is; for example, /sdcard/a/b.txt gives /sdcard/a.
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
                String c = view.cloudListView.moveCopyFile.g;

                // Drops one trailing slash before the path is removed from cachedPaths, but leaves
                // the root "/" as it is; for example, "docs/photos/" becomes "docs/photos".
                if (c.endsWith("/") && !c.equalsIgnoreCase("/")) {
                    c = c.substring(0, c.lastIndexOf("/"));
                }

                view.cloudListView.cachedPaths.remove(c);
                view.cloudListView.moveFile();
            } else {
                File file = null;
                if (view.isGridView) {
                    file = view.unzipGView.file;
                } else {
                    file = view.unzipLView.file;
                }
                // A move from the cloud to a local folder is a download into the target folder
                // followed by deleting the cloud original through moveCopyFile.
                if (file.isFile()) {
                    view.cloudListView.copyCloudToLocal(file
                            .getParentFile().getAbsolutePath());
                } else {
                    view.cloudListView.copyCloudToLocal(file.getAbsolutePath());
                }
                view.cloudListView.deleteFile(view.cloudListView.moveCopyFile);
            }
        } else if (MainView.viewState == OperationState.NEUTRAL_STATE) {
            // In the neutral state the button renames the active view's current entry
            // asynchronously.
            if (view.isGridView) {
                MainView.mainView.renameFileAsync(view.unzipGView.file, false);
            } else {
                MainView.mainView.renameFileAsync(view.unzipLView.file, false);
            }
        } else if (MainView.viewState == OperationState.MOVE_MULTIPLE) {
            // The multi-file states hide both the confirm and cancel buttons before starting, so
            // neither can be pressed again; MOVE_MULTIPLE goes to startPack and COPY_MULTIPLE goes
            // to startPaste.
            view.cancelFileOpButton.setVisibility(View.GONE);
            view.okFileOpBtn.setVisibility(View.GONE);
            view.startPack();
        } else if (MainView.viewState == OperationState.COPY_MULTIPLE) {
            view.cancelFileOpButton.setVisibility(View.GONE);
            view.okFileOpBtn.setVisibility(View.GONE);
            view.startPaste();
        }
    }
}
