/*
 * Stand-in for the toolkit's marketing module (com.ixvozo.toolkit.marketing.a). The marketing
 * service behind it cannot be had; this one does nothing.
 */
package com.ixvozo.toolkit.marketing;

import android.content.Context;
import android.os.Bundle;

import com.ixvozo.toolkit.ServiceModule;
import com.ixvozo.toolkit.license.License;

import java.util.List;

public class a implements ServiceModule {

	public a(Context context, License license) {}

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
		return 4;
	}
}
