package com.evvimex.cloud;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.evvimex.cloud.dropbox.CloudSession;

/**
 * Shows the cloud's message dialogs. The cloud tasks call it from their worker threads too, so the
 * dialog is always built on the main thread.
 */
public class DialogHelper {
	
	private final Context context;
	
	public DialogHelper(Context context) {
		this.context = context;
	}
	
	/**
	 * A message with an OK button that only closes it.
	 */
	public void showInfoDialog(final String title, final String message) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				new AlertDialog.Builder(context).setTitle(title).setMessage(message)
					.setPositiveButton(android.R.string.ok, null).create().show();
			}
		});
	}
	
	/**
	 * A message with OK, which runs the callback, and Cancel.
	 */
	public void showConfirmDialog(final String message, final CloudSession callback) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				new AlertDialog.Builder(context).setMessage(message)
					.setPositiveButton(android.R.string.ok, callback)
					.setNegativeButton(android.R.string.cancel, null).create().show();
			}
		});
	}
}
