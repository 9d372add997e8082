/*
 * Shows a snapshot of FileManager.searchResults. setSearchListUI must be called before any tap,
 * since it sets the adapter, the activity that starts MainView, and the click listener.
 */
package com.evvimex.search.list;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.evvimex.MainView;
import com.evvimex.search.SearchListUI;
import com.evvimex.util.FileManager;

import java.io.File;
import java.util.ArrayList;

/**
 * Lists the search's matches (FileManager.searchResults) by path. Tapping one opens MainView on
 * the match's folder.
 */
public class SearchListView extends ListView implements AdapterView.OnItemClickListener {
	private SearchListUI searchListUI;
	private ArrayList<File> fileList;

	public SearchListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setSearchListUI(SearchListUI searchListUI) {
		this.searchListUI = searchListUI;
		// A copy, so later changes to the shared results don't shift rows away from their files.
		fileList = new ArrayList<File>(FileManager.searchResults);
		setAdapter(new ArrayAdapter<File>(searchListUI, android.R.layout.simple_list_item_1, fileList));
		setOnItemClickListener(this);
	}

	/**
	 * MainView reads the path back from the URI after its 7-character "file://" prefix.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(searchListUI, MainView.class);
		// Returns to a MainView already in the task and closes the activities above it, such as
		// this search screen.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra("from-search", true);
		intent.setData(Uri.parse("file://" + fileList.get(position).getAbsolutePath()));
		searchListUI.startActivity(intent);
	}
}
