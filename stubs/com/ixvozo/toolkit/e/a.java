/*
 * Stand-in for the toolkit's analytics events module (com.ixvozo.toolkit.e.a). The events service
 * behind it cannot be had; this one writes each event to the log and sends nothing.
 */
package com.ixvozo.toolkit.e;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.ixvozo.toolkit.ServiceModule;
import com.ixvozo.toolkit.license.License;

import java.util.List;
import java.util.Properties;

public class a implements ServiceModule {

	private static final String TAG = "events";

	public a(Context context, License license, Properties properties) {}

	/** An event with an action only. */
	public static void a(Context context, String action) {
		Log.d(TAG, action);
	}

	/** An event with category, action, label and value. */
	public static void a(Context context, String category, String action, String label, int value) {
		Log.d(TAG, category + " " + action + " " + label + " " + value);
	}

	@Override
	public void init(boolean licenseExist) {}

	@Override
	public void restoreState(Bundle inState) {}

	@Override
	public void onItemsLoaded(List items) {}

	@Override
	public void onLicenseAdded(License l) {}

	@Override
	public void onLicenseChanged(License l) {}

	@Override
	public void onConfigRequest(Bundle bundle) {}

	@Override
	public void onDestroy() {}

	/**
	 * Also its key in the service's module registry.
	 */
	@Override
	public int getCommand() {
		return 6;
	}
}
