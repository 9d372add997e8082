/*
 * A multiple-choice list whose rows are built from the AppInfo list given to setApps, in the same
 * order, so row i and apps index i name the same app.
 */
package com.evvimex.appmanager.packlist;

import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.evvimex.appmanager.AppInfo;

import java.util.ArrayList;

/**
 * The app manager's list: one checkable row per app, with its name and version.
 */
public class AppsListView extends ListView {

	/**
	 * Empty until setApps, so getCheckedApps returns an empty list before then.
	 */
	private ArrayList apps = new ArrayList();

	public AppsListView(Context context) {
		super(context);
		setChoiceMode(CHOICE_MODE_MULTIPLE);
	}

	public void setApps(ArrayList apps) {
		this.apps = apps;
		ArrayList rows = new ArrayList();
		for(Object app : apps) {
			// Two-line row: the name, then the version text.
			rows.add(((AppInfo) app).appName + "\n" + ((AppInfo) app).version);
		}
		setAdapter(new ArrayAdapter(getContext(), android.R.layout.simple_list_item_multiple_choice, rows));
	}

	public ArrayList getCheckedApps() {
		ArrayList checked = new ArrayList();
		for(int i = 0; i < apps.size(); i++) {
			if(isItemChecked(i)) {
				checked.add(apps.get(i));
			}
		}
		return checked;
	}
}
