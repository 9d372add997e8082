/*
 * Holds the values of one licence: feature set, app version code, licence date and whether it is
 * the free licence; none of them can change after construction.
 */
package com.ixvozo.toolkit.license;

/**
 * The licence the app runs under.
 */
public class License {

	public final int featureSet;
	public final int versionCode;
	public final long licenseDate;
	private final boolean free;

	public License(int featureSet, int versionCode, long licenseDate, boolean free) {
		this.featureSet = featureSet;
		this.versionCode = versionCode;
		this.licenseDate = licenseDate;
		this.free = free;
	}

	public boolean isFree() {
		return free;
	}
}
