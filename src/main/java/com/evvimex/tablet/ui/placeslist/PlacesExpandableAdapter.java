/*
 * Feeds the places list with two groups of PlaceItem rows: group position 0 reads the storage list
 * and any other position reads the favourites. The group count is the length of the title array,
 * so the titles and the two lists must agree. Favourites can shrink through removePlace, and the
 * list that getPlaces returns is the same one the adapter shows.
 */
package com.evvimex.tablet.ui.placeslist;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * The places list's two groups: group 0 the storage places, group 1 the favourites.
 */
public class PlacesExpandableAdapter extends BaseExpandableListAdapter {
	private Context context;
	private String[] groupTitles;
	private ArrayList<PlaceItem> storagePlaces;
	/**
	 * The constructor stores both lists as given, so changes made through getPlaces or removePlace
	 * show up in the rows once the data set is reported as changed.
	 */
	private ArrayList<PlaceItem> favourites;

	public PlacesExpandableAdapter(Context context, String[] groupTitles, ArrayList<PlaceItem> storagePlaces,
			ArrayList<PlaceItem> favourites) {
		this.context = context;
		this.groupTitles = groupTitles;
		this.storagePlaces = storagePlaces;
		this.favourites = favourites;
	}

	/**
	 * The favourites, the places that are saved.
	 */
	public ArrayList<PlaceItem> getPlaces() {
		return favourites;
	}

	/**
	 * Only the favourites are searched. PlaceItem does not override equals, so only that same
	 * object is removed, and the rows are redrawn even when nothing matched. The removal is not
	 * written to the preferences here.
	 */
	public void removePlace(PlaceItem place) {
		favourites.remove(place);
		notifyDataSetChanged();
	}

	private ArrayList<PlaceItem> getGroupList(int groupPosition) {
		return groupPosition == 0 ? storagePlaces : favourites;
	}

	@Override
	public int getGroupCount() {
		return groupTitles.length;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return getGroupList(groupPosition).size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return groupTitles[groupPosition];
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return getGroupList(groupPosition).get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Child ids are just positions, so child 0 of each group shares id 0. That is consistent
		// with hasStableIds returning false.
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		// Inflates only when there is no recycled view, then always resets the text, because a
		// reused row still holds an older title.
		if (convertView == null)
			convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_expandable_list_item_1, parent, false);
		((TextView) convertView.findViewById(android.R.id.text1)).setText(groupTitles[groupPosition]);
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
			ViewGroup parent) {
		// A child row shows only the place's title; its path and level are not displayed.
		if (convertView == null)
			convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false);
		((TextView) convertView.findViewById(android.R.id.text1)).setText(((PlaceItem) getChild(groupPosition,
				childPosition)).getTitle());
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
}
