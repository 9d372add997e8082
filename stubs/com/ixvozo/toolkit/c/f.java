/*
 * Stand-in for the toolkit's reports module (com.ixvozo.toolkit.c.f). The report service behind
 * it cannot be had; this one sends nothing.
 */
package com.ixvozo.toolkit.c;

import android.content.Context;
import android.os.Bundle;

import com.ixvozo.toolkit.ServiceModule;
import com.ixvozo.toolkit.license.License;
import com.ixvozo.toolkit.uid.UidProvider;

import java.util.List;

public class f implements ServiceModule {

	public f(Context context, License license, UidProvider uidProvider) {}

	/** Takes the products the modules listed; reports nothing. */
	public void b(List products) {}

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
		return 3;
	}
}
