/*
 * Activity that applies the theme named in AppVariables.theme, inflates search_list_ui and hands
 * itself to the SearchListView found there.
 */
package com.evvimex.search;

import android.app.Activity;
import android.os.Bundle;

import com.evvimex.R;
import com.evvimex.search.list.SearchListView;
import com.evvimex.util.AppVariables;

public class SearchListUI extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// setTheme must run before super.onCreate and setContentView to take effect; the first two
		// themes match case-sensitively, the holo ones ignore case, and an unmatched name keeps
		// the default theme.
		if (AppVariables.theme.equals(AppVariables.darkTheme)) {
			setTheme(R.style.MainDark);
		} else if (AppVariables.theme.equals(AppVariables.lightTheme)) {
			setTheme(R.style.MainLight);
		} else if (AppVariables.theme.equalsIgnoreCase(AppVariables.holoLightTheme)) {
			setTheme(android.R.style.Theme_Holo_Light);
		} else if (AppVariables.theme.equalsIgnoreCase(AppVariables.holoTheme)) {
			setTheme(android.R.style.Theme_Holo);
		}
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search_list_ui);
		// Initialize all views
		SearchListView searchFileList = (SearchListView) findViewById(R.id.search_file_list);
		searchFileList.setSearchListUI(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}
}
