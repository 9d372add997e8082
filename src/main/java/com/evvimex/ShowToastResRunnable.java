/*
 * Shows a toast from a string resource with the given duration, using the shared MainView.mainView
 * as context rather than the stored view.
 */
package com.evvimex;

import android.widget.Toast;

class ShowToastResRunnable implements Runnable {
	final int duration;
	final int textResId;
	final MainView view;

	ShowToastResRunnable(MainView view, int textResId, int duration) {
		this.view = view;

		this.textResId = textResId;
		this.duration = duration;
	}

	public void run() {
		Toast toast = Toast.makeText(MainView.mainView, this.textResId,
				this.duration);
		toast.setGravity(1, 0, 0);
		toast.show();
	}
}
