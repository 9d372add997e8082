/*
 * Decompresses the active view's unbzip_source into that view's extract folder with the view's
 * bzipTask, choosing the grid or list view by isGridView.
 */
package com.evvimex;

class UnbzipTask implements Runnable {

    final MainView view;
    UnbzipTask(MainView view) {
        this.view = view;
    }

    public void run() {
        if (view.isGridView) {
            view.bzipTask.decompress(view.unzipGView.unbzip_source,
                    view.unzipGView.getExtractToFolder());
        } else {
            view.bzipTask.decompress(view.unzipLView.unbzip_source,
                    view.unzipLView.getExtractToFolder());
        }
    }
}
