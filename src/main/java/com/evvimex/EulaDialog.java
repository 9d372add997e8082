/*
 * Shows a license dialog until it has been accepted once. show() reads a stored flag. If the flag
 * is already cleared, show() only sends the toolkit request. Otherwise it builds an AlertDialog
 * from the eula layout whose OK button is handled by EulaAcceptListener. Cancelling the dialog
 * finishes the activity.
 */
package com.evvimex;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.preference.PreferenceManager;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.ixvozo.toolkit.ITKSvc;
import com.ixvozo.toolkit.e.a;

class EulaDialog implements DialogInterface.OnCancelListener{
	 String eulaKeyPrefix = "eula_";
	 private AlertDialog dialog;
	 protected boolean accepted;
	 Activity activity;
	
	 public EulaDialog(Activity context) {
		 this.activity = context;
		 this.accepted = false;
     }

	/**
	 * Returns null, after printing the stack trace, when the package manager cannot find this
	 * package name.
	 */
	private PackageInfo getPackageInfo() {
		PackageInfo pi = null;
		try {
			pi = activity.getPackageManager().getPackageInfo(activity.getPackageName(), PackageManager.GET_ACTIVITIES);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return pi;
	}

	public void show() {
		PackageInfo versionInfo = getPackageInfo();

		final SharedPreferences preferences = PreferenceManager
				.getDefaultSharedPreferences(activity);
		// A missing key reads as true, so the dialog is shown on a first run; EulaAcceptListener
		// later stores false.
		boolean hasBeenShown = preferences.getBoolean(eulaKeyPrefix, true);
		if (!hasBeenShown) {
			ITKSvc.sendRequest(activity, 1000, 1002, null);
			return;
		}
		
		// Stays true while the dialog is up; the OK listener sets it back to false.
		accepted = true;
		String title = activity.getString(R.string.app_name) + "\nv "
				+ versionInfo.versionName;

		LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.eula, null);
		TextView eula = (TextView) layout.findViewById(R.id.EULA);
		eula.setMovementMethod(LinkMovementMethod.getInstance());

		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle(title);
		builder.setPositiveButton(android.R.string.ok, new EulaAcceptListener(this, preferences));

		builder.setView(layout);
		builder.setOnCancelListener(this);
		builder.create();
		dialog = builder.show();
		// With outside touches ignored, the dialog closes only through OK or a cancel such as the
		// back key, and a cancel ends the activity.
		dialog.setCanceledOnTouchOutside(false);
		
		a.a(activity, "ACTION_ACTIVATION_DISPLAYED");
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		activity.finish();
	}
}
