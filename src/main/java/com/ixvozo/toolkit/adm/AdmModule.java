/*
 * Runs a configuration fetch for the service under command code 20000. init creates a recurring
 * task with a period of 86400000 ms (24 hours); init must run before onConfigRequest or onDestroy,
 * which use that task. A config request starts a ConfigFetcher on a new thread only when the task
 * says it should run. A license change deactivates the running fetcher, clears the stored "conf"
 * and fetches again at once.
 */
package com.ixvozo.toolkit.adm;

import android.content.Context;
import android.os.Bundle;

import com.ixvozo.toolkit.ServiceModule;
import com.ixvozo.toolkit.license.License;
import com.ixvozo.toolkit.recurringTasks.RecurringTask;

import java.util.List;

/**
 * Allows connection to the server and retrieval of configuration.
 */
public class AdmModule implements ServiceModule {
	
	Context context;
	/**
	 * Shared with ConfigFetcher, which commits its results under this lock only while still
	 * active.
	 */
	Object lock = new Object();
	final private int bufferSize = 1024;

	/**
	 * authorization key
	 */
	private final String authKey = "ADM_AUTH_KEY_PLACEHOLDER";
	
	RecurringTask recurringTask;

	private ConfigFetcher configFetcher;

	
	public AdmModule(Context context) {
		this.context = context;
	}
	@Override
	public int getCommand() {
		// Requests carrying "__SAC" 20000 reach this module.
		return 20000;
	}
	@Override
	public void init(boolean licenseExisted) {
		recurringTask = new RecurringTask(context, "ADM", 86400000L, true, true, 20000, true);
	}

	@Override
	public void restoreState(Bundle inState) {
		
	}

	private void startFetch() {
		configFetcher = new ConfigFetcher(this);
		new Thread(configFetcher).start();
	}
	
	@Override
	public void onConfigRequest(Bundle bundle) {
		if (recurringTask.shouldRun(context, bundle)) {
			startFetch();
		}
	}

	@Override
	public void onLicenseAdded(License l) {
		
	}

	@Override
	public void onLicenseChanged(License licenseinformation) {
		
		// stop polling
		synchronized(lock) {
			if(configFetcher != null) {
				configFetcher.active = false;
				configFetcher = null;
			}
		}
		
		// Uses the same "admsp" preferences file and "conf" key that ConfigFetcher writes.
		context.getSharedPreferences("admsp", 0).edit().putString("conf", "").commit();
		
		startFetch();
	}
	@Override
	public void onItemsLoaded(List items) {
		
	}

	@Override
	public void onDestroy() {
		recurringTask.cancel(context);
	}

}
