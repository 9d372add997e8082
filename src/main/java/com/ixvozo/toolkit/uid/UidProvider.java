package com.ixvozo.toolkit.uid;

import android.content.Context;
import android.os.Bundle;

import com.ixvozo.toolkit.ServiceModule;
import com.ixvozo.toolkit.license.License;

import java.util.List;
import java.util.UUID;

/**
 * An id for this install, made once by load() and kept in SharedPreferences.
 */
public class UidProvider implements ServiceModule {

	private final Context context;

	public UidProvider(Context context) {
		this.context = context;
	}

	/**
	 * Makes the id if none is kept yet.
	 */
	public void load() {
		if(getUid() == null) {
			context.getSharedPreferences("uidsp", 0).edit().putString("uid", UUID.randomUUID().toString()).commit();
		}
	}

	/**
	 * @return the kept id, or null before load() has made one
	 */
	public String getUid() {
		return context.getSharedPreferences("uidsp", 0).getString("uid", null);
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
		return 2;
	}
}
