/*
 * Installs the loader's freshly built fla adapter on its grid view.
 */
package com.evvimex;

class GridAdapterSetter implements Runnable {
	final GridListLoader loader;

	GridAdapterSetter(GridListLoader _parent) {
		this.loader = _parent;
	}

	public void run() {
		loader.gridView.setAdapter(loader.gridView.fla);
	}
}
