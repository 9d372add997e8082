/*
 * Tells the list view's adapter that its data changed, so rows redraw when run.
 */
package com.evvimex.cloud;

/**
 * Runnable for notifying list adapter
 * 
 */
class AdapterNotifier implements Runnable {
	final CloudListView listView;
	
	AdapterNotifier(CloudListView cloudListView) {
		this.listView = cloudListView;
	}
	
	@Override
	public void run() { listView.adapter.notifyDataSetChanged(); }
}
