package com.evvimex.cloud;

import android.os.AsyncTask;

import com.dropbox.client2.a_2;
import com.dropbox.client2.k;
import com.dropbox.client2.a.a;

/**
 * Lists a cloud folder in the background and hands the entry to the list view. It runs on the
 * same serial executor as the cloud tasks, so a listing asked for after a delete, copy or new
 * folder shows its result.
 */
class FolderLoader extends AsyncTask<String, Void, k> {
	
	final CloudListView listView;
	final a_2 apiClient;
	
	FolderLoader(CloudListView cloudListView, a_2 apiClient) {
		this.listView = cloudListView;
		this.apiClient = apiClient;
	}
	
	/**
	 * Returns null when the folder can't be listed, or nobody is signed in.
	 */
	@Override
	protected k doInBackground(String... paths) {
		if (apiClient == null)
			return null;
		try {
			return apiClient.a(paths[0], 0, null, true, null);
		} catch (a e) {
			return null;
		}
	}
	
	@Override
	protected void onPostExecute(k folder) {
		listView.folderLoaded(folder);
	}
}
