/*
 * Fills a plain ListView with one row per running process. For each process it tries to treat the
 * process name as a package name and show that app's label. If the lookup fails, the raw process
 * name is shown.
 */
package com.evvimex.tm.applist;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

/**
 * Task manager: lists the running apps.
 */
public class TaskManagerMain extends Activity {

	ListView taskList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		taskList = new ListView(this);
		setContentView(taskList);

		ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
		PackageManager pm = getPackageManager();
		// getRunningAppProcesses may return null, which leaves the list empty.
		List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
		ArrayList rows = new ArrayList();
		if(processes != null) {
			for(ActivityManager.RunningAppProcessInfo process : processes) {
				String name = process.processName;
				try {
					// A name that is not an installed package, such as "pkg:remote", throws
					// NameNotFoundException, so the raw name is kept.
					name = pm.getApplicationLabel(pm.getApplicationInfo(process.processName, 0)).toString();
				} catch(PackageManager.NameNotFoundException e) {
					// not an app's own process name: shown as it is
				}
				rows.add(name);
			}
		}
		// The rows are built only once, in onCreate, and are not refreshed while the screen stays
		// open.
		taskList.setAdapter(new ArrayAdapter(this, android.R.layout.simple_list_item_1, rows));
	}
}
