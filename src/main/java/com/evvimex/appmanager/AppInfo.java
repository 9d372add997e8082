package com.evvimex.appmanager;

/**
 * An installed app as the app manager lists it.
 */
public class AppInfo {

	public String apkPath;
	public String appName;
	/** "Version: " followed by the version name. */
	public String version;
}
