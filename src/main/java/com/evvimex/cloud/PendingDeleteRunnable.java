package com.evvimex.cloud;

import com.dropbox.client2.k;

/**
 * Deletes a cloud entry once no download waits for it. A move to the local storage queues the
 * download and then deletes the source, so the delete looks again every quarter second until the
 * download service has taken the entry off its queue.
 */
class PendingDeleteRunnable implements Runnable {
	
	final CloudListView listView;
	final k entry;
	
	PendingDeleteRunnable(CloudListView cloudListView, k entry) {
		this.listView = cloudListView;
		this.entry = entry;
	}
	
	@Override
	public void run() {
		if (CloudListView.downloadEntryQueue.contains(entry))
			listView.mainView.handler.postDelayed(this, 250);
		else
			listView.startDelete(entry);
	}
}
