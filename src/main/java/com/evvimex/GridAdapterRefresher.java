/*
 * Reattaches the grid's current fla adapter and notifies it, so the grid redraws its latest items.
 */
package com.evvimex;

class GridAdapterRefresher implements Runnable {
	final UnZIPGridView gridView;

	GridAdapterRefresher(UnZIPGridView _parent) {
		this.gridView = _parent;
	}

	public void run() {
		gridView.setAdapter(gridView.fla);
		gridView.fla.notifyDataSetChanged();
	}
}
