/*
 * Switches the main screen between the cloud file list and the local file browser, following the
 * checked state of the clicked toggle. Checking hides the local browser and both menu items,
 * creates the cloud list on first use and initialises it with view.cloudProvider. Unchecking
 * restores the local view, its title and its contents.
 */
package com.evvimex;

import android.view.View;

import com.evvimex.custom_controls.ToggleBtn;
import com.evvimex.util.ListMode;

/**
 * Toggles between cloud view and normal view.
 */
class CloudToggleClickListener implements View.OnClickListener {
	final MainView view;

	CloudToggleClickListener(MainView view) {
		this.view = view;
	}

	public void onClick(View v) {
		// Both cloud buttons use this listener; the clicked one tells the mode.
		ToggleBtn toggle = (ToggleBtn) v;
		if (toggle.isChecked()) {
			toggle.setVisibility(View.GONE);
			// The cloud list is built lazily, once, and then kept for later toggles.
			if (view.cloudListView == null)
				view.initCloud();
			if (view.normalModeView != null) {
				view.normalModeView.setVisibility(View.GONE);
			}
			if (view.primaryMenuItem != null) {
				view.primaryMenuItem.setVisible(false);
			}
			if (view.secondaryMenuItem != null) {
				view.secondaryMenuItem.setVisible(false);
			}
			view.cloudListView.setVisibility(View.VISIBLE);
			view.cloudListView.initCloudListView(view.cloudProvider);
			toggle.setVisibility(View.VISIBLE);
			view.listMode = ListMode.CLOUD;
			if (view.isGridView) {
				view.unzipGView.setVisibility(View.GONE);
			} else
				view.unzipLView.setVisibility(View.GONE);
		} else {
			if (view.normalModeView != null) {
				view.normalModeView.setVisibility(View.VISIBLE);
			}
			if (view.primaryMenuItem != null) {
				view.primaryMenuItem.setVisible(true);
			}
			if (view.secondaryMenuItem != null) {
				view.secondaryMenuItem.setVisible(true);
			}
			// Relies on an earlier checked click having created cloudListView.
			view.cloudListView.setVisibility(View.GONE);
			view.listMode = ListMode.NORMAL;
			if (view.isGridView) {
				view.unzipGView.setVisibility(View.VISIBLE);
				// The title becomes the absolute path of the file the active grid or list is
				// showing.
				MainView.mainView.setTitle(view.unzipGView.file
						.getAbsolutePath());
			} else {
				view.unzipLView.setVisibility(View.VISIBLE);
				MainView.mainView.setTitle(view.unzipLView.file
						.getAbsolutePath());
			}
			view.refreshList();
		}
	}
}
