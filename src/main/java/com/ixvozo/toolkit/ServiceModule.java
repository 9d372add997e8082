package com.ixvozo.toolkit;

import android.os.Bundle;

import com.ixvozo.toolkit.license.License;

import java.util.List;

/**
 * Represents a service module. 
 */
public interface ServiceModule {
	
	/**
	 * Called when module is initialized
	 * @param licenseExist
	 */
	void init(boolean licenseExist);
	
	/**
	 * @param inState
	 */
	void restoreState(Bundle inState);
	
	/**
	 * @param items
	 */
	void onItemsLoaded(List items);
	
	/**
	 * @param l
	 */
	void onLicenseAdded(License l);
	
	/**
	 * @param l
	 */
	void onLicenseChanged(License l);
		
	/*
	 * Handles a bundle delivered to the module.
	 */ 
	void onConfigRequest(Bundle bundle);
	
	/**
	 * Called when the module is destroyed
	 */
	void onDestroy();
	
	/**
	 * @return the command code the service keeps the module under and hands its requests by
	 */
	int getCommand();
}
