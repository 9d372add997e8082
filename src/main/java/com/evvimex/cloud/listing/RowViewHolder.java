package com.evvimex.cloud.listing;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Provides holders for UI elements in every row view
 * 
 */
class RowViewHolder {
	
	/**
	 * Each getter fetches its view from the factory on the first call and caches it. Later create
	 * calls on the same factory then no longer change what this holder returns.
	 */
	TextView nameView = null;
	TextView detailView = null;
	TextView extraView = null;
	ImageView iconView;
	CheckBox checkBox = null;
	ProgressBar progressBar = null;
	RowViewFactory factory;

	/**
	 * Constructor
	 * 
	 * @param viewFactory Row view factory object
	 */
	RowViewHolder(RowViewFactory viewFactory) {
		// The factory must already have built a row. Until then the getters return null, cache
		// nothing, and retry on the next call.
		this.factory = viewFactory;
	}
 
	/**
	 * Get the initialized TextView object for the file name
	 * @return TextView
	 */
	TextView getNameView() {
		if (nameView == null)
			nameView = factory.getNameView();
		return nameView;
	}
 	
	/**
	 * Get the initialized TextView object for the detail text
	 * @return TextView
	 */
	TextView getDetailView() {
		if (detailView == null)
			detailView = factory.getDetailView();
		return detailView;
	}
 	
	/**
	 * Get the initialized TextView object for the info text
	 * @return TextView
	 */
	TextView getExtraView() {
		if (extraView == null)
			extraView = factory.getExtraView();
		return extraView;
	}
	
	/**
	 * Get the initialized ImageView object for the item icon
	 * @return ImageView
	 */
	ImageView getIconView() {
		if (iconView == null) 
			iconView = factory.getImageView();
		return iconView;
	}

	/**
	 * Get the initialized ProgressBar object for the item
	 * 
	 * @return ProgressBar
	 */
	ProgressBar getProgressBar() {
		if (progressBar == null) 
			progressBar = factory.getProgressBar();
		return progressBar;
	}
}
