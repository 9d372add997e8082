/*
 * Installs the loader's freshly built fla adapter on its list view.
 */
package com.evvimex;

class ListAdapterSetter implements Runnable {
	final ListFileLoader loader;

	ListAdapterSetter(ListFileLoader _parent) {
		this.loader = _parent;
	}

	public void run() {
		loader.listView.setAdapter(loader.listView.fla);
	}
}
