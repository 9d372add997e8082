/*
 * Stand-in for the licence server that confirms a paid licence. The real server cannot be had.
 * This one always refuses, so the app stays on its free licence; nothing it is given changes that.
 */
package com.ixvozo.toolkit.license;

import android.content.Context;

import com.ixvozo.toolkit.product.ProductInfo;

import java.util.concurrent.Callable;

public final class LicenseServer {

	private LicenseServer() {}

	/**
	 * @return the confirmed licence; always null (refused)
	 */
	public static License check(Context context, ProductInfo product, Callable licenseInput) {
		return null;
	}
}
