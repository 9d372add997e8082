package com.ixvozo.toolkit;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.SparseArray;

import com.ixvozo.toolkit.license.License;
import com.ixvozo.toolkit.license.LicenseManager;
import com.ixvozo.toolkit.logging.ErrorLogger;
import com.ixvozo.toolkit.uid.UidProvider;

import java.util.List;

/**
 * Base of the toolkit service. The subclass builds its modules and its handler thread in createModules();
 * onCreate then queues the handshake "__SAC" 1000 / "__SAC2" 1001, so start() registers the
 * second set of modules before any start request is handled. Each start request's extras reach
 * the handler: "__SAC" 1000 goes to handleRequest, any other code to the module kept under it.
 */
public abstract class ITKSvc extends Service {

	/**
	 * The intent action the toolkit service is declared with in the manifest.
	 */
	public static final String ACTION = "com.ixvozo.toolkit.ITKSvc";

	/** Set once the service is activated; requests that need it wait for it. */
	protected boolean b;
	/** The handler on the service's thread. */
	protected Handler handler;
	/** The looper of the service's thread. */
	protected Looper looper;
	/** The modules, each kept under its getCommand() value (EmptyToolkitCallback's 12345 is the handler's command 12345). */
	protected SparseArray<ServiceModule> modules;
	protected LicenseManager f;
	protected UidProvider uidProvider;

	/**
	 * Starts the toolkit service with the two action codes and any further extras.
	 */
	public static void sendRequest(Context context, int action, int action2, Bundle extras) {
		Intent intent = new Intent(ACTION);
		intent.setPackage(context.getPackageName());
		if(extras != null) {
			intent.putExtras(extras);
		}
		intent.putExtra("__SAC", action);
		intent.putExtra("__SAC2", action2);
		context.startService(intent);
	}

	/**
	 * Starts the toolkit service without a request, so it keeps running when its clients unbind.
	 */
	public static void keepRunning(Context context) {
		Intent intent = new Intent(ACTION);
		intent.setPackage(context.getPackageName());
		context.startService(intent);
	}

	@Override
	public void onCreate() {
		super.onCreate();
		createModules();
		Bundle handshake = new Bundle();
		handshake.putInt("__SAC", 1000);
		handshake.putInt("__SAC2", 1001);
		Message msg = handler.obtainMessage();
		msg.obj = handshake;
		handler.sendMessage(msg);
	}

	@Override
	public void onDestroy() {
		if(looper != null) {
			looper.quit();
		}
		super.onDestroy();
	}

	/**
	 * Builds the module registry, the first modules and the handler thread.
	 */
	protected abstract void createModules();

	/**
	 * Loads the raw properties and registers the second set of modules.
	 */
	protected abstract void start();

	/**
	 * @return true once the service is activated
	 */
	public abstract boolean isReady();

	/**
	 * Handles a request ("__SAC" 1000) by its "__SAC2" code.
	 */
	public abstract void handleRequest(Bundle params);

	/**
	 * Refreshes what is due on the service's own schedule.
	 */
	public abstract void refreshSchedule(Bundle settings);

	public abstract void init(boolean withNewLicense);

	public abstract void onItemsLoaded(List products);

	public abstract void onLicenseAdded(License license);

	public abstract void onLicenseChanged(License license);

	/**
	 * Registers a module under its getCommand() value.
	 */
	public void addModule(ServiceModule module) {
		modules.put(module.getCommand(), module);
	}

	/**
	 * @return the module kept under the command code, or null
	 */
	public ServiceModule getCommandHandler(int command) {
		return modules.get(command);
	}

	/**
	 * Hands a command's extras to the module kept under the command code.
	 */
	public void handleCommand(Bundle params, int command) {
		ServiceModule module = getCommandHandler(command);
		if(module == null) {
			ErrorLogger.logMessage("no module for command " + command);
			return;
		}
		module.onConfigRequest(params);
	}

	/**
	 * Refreshes the service's own schedule, then lets every module check its own.
	 */
	public void onConfigRequest(Bundle params) {
		refreshSchedule(params);
		for(int i = 0; i < modules.size(); ++i) {
			modules.valueAt(i).onConfigRequest(params);
		}
	}
}
