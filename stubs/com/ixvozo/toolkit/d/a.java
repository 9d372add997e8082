/*
 * Stand-in for the toolkit module com.ixvozo.toolkit.d.a, whose service cannot be had and whose
 * purpose the callers do not show; this one does nothing.
 */
package com.ixvozo.toolkit.d;

import android.os.Bundle;

import com.ixvozo.toolkit.ServiceModule;
import com.ixvozo.toolkit.license.License;

import java.util.List;

public class a implements ServiceModule {

	public a() {}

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
		return 5;
	}
}
