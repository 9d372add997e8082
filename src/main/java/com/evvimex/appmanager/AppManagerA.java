/*
 * Shows the installed apps as a checkable list under one export button, and hands the checked ones
 * to FileManager on a background thread. onCreate must run first: it creates the FileManager,
 * registers this activity as its listener and fills the list. Results come back through
 * fileManagerResult on the export thread. They are shown as a toast by posting to handler, which
 * was created on the UI thread along with the activity.
 */
package com.evvimex.appmanager;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.evvimex.R;
import com.evvimex.appmanager.packlist.AppsListView;
import com.evvimex.listener.FileManagerCallback;
import com.evvimex.util.FileManager;

import java.util.ArrayList;
import java.util.List;

/**
 * App manager: lists the installed apps and exports the checked ones' apks to
 * <storage>/ExportedApps through FileManager.exportApps.
 */
public class AppManagerA extends Activity implements FileManagerCallback, View.OnClickListener {

	/**
	 * Folder name passed to exportApps; it begins with a slash.
	 */
	static final String EXPORT_FOLDER = "/ExportedApps";

	AppsListView appsList;
	FileManager fileManager;
	final Handler handler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		fileManager = new FileManager(getResources());
		fileManager.addListener(this);

		Button exportButton = new Button(this);
		exportButton.setText(R.string.export_apps);
		exportButton.setOnClickListener(this);
		appsList = new AppsListView(this);

		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.addView(exportButton, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		// Height 0 with weight 1 lets the list take all the height the button leaves.
		layout.addView(appsList, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
		setContentView(layout);

		appsList.setApps(loadApps());
	}

	ArrayList loadApps() {
		PackageManager pm = getPackageManager();
		List<PackageInfo> packages = pm.getInstalledPackages(0);
		ArrayList apps = new ArrayList();
		for(PackageInfo pack : packages) {
			// The label and apk path both come from applicationInfo, so packages without it are
			// skipped.
			if(pack.applicationInfo == null) continue;
			AppInfo app = new AppInfo();
			app.appName = pack.applicationInfo.loadLabel(pm).toString();
			// A package with no version name shows as "Version: null".
			app.version = "Version: " + pack.versionName;
			app.apkPath = pack.applicationInfo.sourceDir;
			apps.add(app);
		}
		return apps;
	}

	@Override
	public void onClick(View v) {
		final ArrayList checked = appsList.getCheckedApps();
		// With nothing checked, no thread starts and no result toast appears.
		if(checked.isEmpty()) return;
		new Thread() {
			@Override
			public void run() {
				fileManager.exportApps(checked, appsList, EXPORT_FOLDER, handler);
			}
		}.start();
	}

	@Override
	protected void onDestroy() {
		fileManager.removeListener(this);
		super.onDestroy();
	}

	/**
	 * 60 = exported, 61 = an export failed; called on the export thread.
	 */
	@Override
	public void fileManagerResult(final int result) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				// Any result other than 60 shows the failure text.
				Toast.makeText(AppManagerA.this, result == 60 ? R.string.export_apps_done : R.string.export_apps_failed, Toast.LENGTH_LONG).show();
			}
		});
	}
}
