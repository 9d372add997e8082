/*
 * Shows literal text as a toast on MainView.mainView with the given duration and the same gravity
 * as the resource-based toast.
 */
package com.evvimex;

import android.widget.Toast;

class ShowToastRunnable implements Runnable {
	final int duration;
	final String text;
	final MainView view;

	ShowToastRunnable(MainView view, String text, int duration) {
		this.view = view;
		
		this.text = text;
		this.duration = duration;
	}

	public void run() {
		Toast toast = Toast.makeText(MainView.mainView, this.text,
				this.duration);
		toast.setGravity(1, 0, 0);
		toast.show();
	}
}
