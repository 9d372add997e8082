/*
 * Stand-in for the toolkit module com.ixvozo.toolkit.b.a, whose service cannot be had and whose
 * purpose the callers do not show (it takes the raw toolkit properties and the install id); this
 * one does nothing.
 */
package com.ixvozo.toolkit.b;

import android.content.Context;
import android.os.Bundle;

import com.ixvozo.toolkit.ServiceModule;
import com.ixvozo.toolkit.license.License;
import com.ixvozo.toolkit.uid.UidProvider;

import java.util.List;
import java.util.Properties;

public class a implements ServiceModule {

	public a(Context context, License license, Properties properties, UidProvider uidProvider) {}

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
		return 7;
	}
}
