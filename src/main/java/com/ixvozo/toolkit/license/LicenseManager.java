package com.ixvozo.toolkit.license;

import android.content.Context;
import android.os.Bundle;

import com.ixvozo.toolkit.ServiceModule;
import com.ixvozo.toolkit.logging.ErrorLogger;
import com.ixvozo.toolkit.product.ProductInfo;
import com.ixvozo.toolkit.product.ProductRegistry;

import java.io.InputStream;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.Callable;

/**
 * Keeps the current licence. refresh() reads the product from the first licence input
 * (properties: product_id, feature_set) and asks the licence server to confirm a paid licence
 * with the second input; unless the server confirms one, the app runs on its free licence.
 */
public class LicenseManager implements ServiceModule {

	private static License currentLicense;

	private final Context context;
	private final Callable productInput;
	private final Callable licenseInput;

	public LicenseManager(Context context, Callable productInput, Callable licenseInput) {
		this.context = context;
		this.productInput = productInput;
		this.licenseInput = licenseInput;
	}

	/**
	 * @return the current licence, or null before the first refresh()
	 */
	public static License getCurrentLicense() {
		return currentLicense;
	}

	public void refresh() {
		int featureSet = 0;
		int versionCode = 0;
		ProductInfo product = null;
		try {
			Properties prop = new Properties();
			InputStream in = (InputStream) productInput.call();
			prop.load(in);
			in.close();
			product = new ProductInfo(prop.getProperty("product_id"));
			ProductRegistry.setProduct(product);
			featureSet = Integer.parseInt(prop.getProperty("feature_set", "0"));
			versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch(Exception e) {
			ErrorLogger.logException(e);
		}
		License confirmed = LicenseServer.check(context, product, licenseInput);
		currentLicense = confirmed != null ? confirmed : new License(featureSet, versionCode, 0, true);
	}

	/**
	 * @return true when the current licence is a paid one the server confirmed
	 */
	public boolean isLicensed() {
		return currentLicense != null && !currentLicense.isFree();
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
		return 1;
	}
}
