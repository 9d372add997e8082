/*
 * Posted from ExtractRunnable, it makes titleProgressBar visible, but only when IS_PHONE is set
 * and the bar is not null.
 */
package com.evvimex;

import android.view.View;

/*package*/ class ProgressRunnable implements Runnable {

	/*package*/ final ExtractRunnable listener;

	/*package*/ProgressRunnable(ExtractRunnable listener) {
		this.listener = listener;
	}


	@Override
	public void run() {
		if (MainView.IS_PHONE) {
			if (listener.listener.mainView.titleProgressBar != null)
				listener.listener.mainView.titleProgressBar.setVisibility(View.VISIBLE);
		}
	}
}
