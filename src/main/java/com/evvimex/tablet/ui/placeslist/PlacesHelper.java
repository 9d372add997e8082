/*
 * Builds the places adapter on each call: the storage entries are created fresh, and the
 * favourites come from the "places" preferences file. savePlaces rewrites the whole file under the
 * keys "count" and titleN, pathN and levelN for N from 0 to count-1. loadPlaces reads those same
 * keys back.
 */
package com.evvimex.tablet.ui.placeslist;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;

import com.evvimex.R;

import java.util.ArrayList;

/**
 * Builds the places list's adapter and keeps the favourites in the "places" preferences file
 * across launches.
 */
public class PlacesHelper {
	private static final String PREFS_NAME = "places";

	/**
	 * Group 0 holds six storage places (root, external storage, three of its standard folders and
	 * the cloud entry at level -1); group 1 the saved favourites. A new place, when given, is added
	 * to the favourites and saved.
	 */
	public static PlacesExpandableAdapter createAdapter(Context context, PlaceItem newPlace) {
		String placesTitle = context.getResources().getString(R.string.places);
		String favouritesTitle = context.getResources().getString(R.string.favourites);
		// The external storage path is the base for three folder entries. Their titles are the
		// Environment constants themselves, not string resources.
		String externalPath = Environment.getExternalStorageDirectory().getAbsolutePath();

		ArrayList<PlaceItem> storagePlaces = new ArrayList<PlaceItem>();
		storagePlaces.add(new PlaceItem(placesTitle, 0, context.getResources().getString(R.string.place_root), "/", 0));
		storagePlaces.add(new PlaceItem(placesTitle, 0, context.getResources().getString(R.string.place_sdcard),
				externalPath, 1));
		storagePlaces.add(new PlaceItem(placesTitle, 0, Environment.DIRECTORY_DOWNLOADS,
				externalPath + "/" + Environment.DIRECTORY_DOWNLOADS, 2));
		storagePlaces.add(new PlaceItem(placesTitle, 0, Environment.DIRECTORY_DCIM,
				externalPath + "/" + Environment.DIRECTORY_DCIM, 2));
		storagePlaces.add(new PlaceItem(placesTitle, 0, Environment.DIRECTORY_MUSIC,
				externalPath + "/" + Environment.DIRECTORY_MUSIC, 2));
		// The cloud entry has an empty path and level -1.
		storagePlaces.add(new PlaceItem(placesTitle, 0, context.getResources().getString(R.string.place_cloud), "", -1));

		ArrayList<PlaceItem> favourites = loadPlaces(context, favouritesTitle);
		// A new place is appended and the whole list is saved at once. The adapter shows it under
		// favourites whatever group index it carries.
		if (newPlace != null) {
			favourites.add(newPlace);
			savePlaces(context, favourites);
		}

		return new PlacesExpandableAdapter(context, new String[] { placesTitle, favouritesTitle }, storagePlaces,
				favourites);
	}

	public static void savePlaces(Context context, ArrayList<PlaceItem> places) {
		SharedPreferences.Editor editor = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit();
		// Clearing first drops keys left over from a longer list. For example, when 3 places were
		// saved and 2 are saved now, title2, path2 and level2 would otherwise remain.
		editor.clear();
		editor.putInt("count", places.size());
		for (int i = 0; i < places.size(); i++) {
			PlaceItem place = places.get(i);
			editor.putString("title" + i, place.getTitle());
			editor.putString("path" + i, place.getPath());
			editor.putInt("level" + i, place.getLevel());
		}
		// commit writes synchronously and returns whether it succeeded; that result is not checked
		// here.
		editor.commit();
	}

	private static ArrayList<PlaceItem> loadPlaces(Context context, String favouritesTitle) {
		SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		ArrayList<PlaceItem> places = new ArrayList<PlaceItem>();
		// A missing "count" gives 0 and so an empty list. A missing entry key falls back to "" for
		// the title and path and to 0 for the level.
		int count = prefs.getInt("count", 0);
		for (int i = 0; i < count; i++) {
			// The group title and index are not stored; every loaded place gets the favourites
			// title and group 1.
			places.add(new PlaceItem(favouritesTitle, 1, prefs.getString("title" + i, ""),
					prefs.getString("path" + i, ""), prefs.getInt("level" + i, 0)));
		}
		return places;
	}
}
