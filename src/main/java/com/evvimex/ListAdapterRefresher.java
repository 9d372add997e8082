/*
 * Reattaches the list's current fla adapter and notifies it, so the list redraws its latest items.
 */
package com.evvimex;

class ListAdapterRefresher implements Runnable {
	final UnZIPListView listView;

	ListAdapterRefresher(UnZIPListView _parent) {
		this.listView = _parent;
	}

	public void run() {
		listView.setAdapter(listView.fla);
		listView.fla.notifyDataSetChanged();
	}
}
