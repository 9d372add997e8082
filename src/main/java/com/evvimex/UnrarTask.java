/*
 * Extracts the active view's unrar_source into that view's extract folder with the view's
 * rarExtractor, choosing the grid or list view by isGridView.
 */
package com.evvimex;

class UnrarTask implements Runnable {

    final MainView view;
    UnrarTask(MainView view) {
        this.view = view;
    }

    public void run() {
        if (view.isGridView) {
            view.rarExtractor.extract(view.unzipGView.unrar_source,
                    view.unzipGView.getExtractToFolder());
        } else {
            view.rarExtractor.extract(view.unzipLView.unrar_source,
                    view.unzipLView.getExtractToFolder());
        }
    }
}
