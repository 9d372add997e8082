package com.evvimex.tablet.ui.placeslist;

/**
 * One entry of the places list: the name of its group, the group's index (0 storage places,
 * 1 favourites), the shown title, the folder path and the browsing level to open it at. Level -1
 * is the cloud entry.
 */
public class PlaceItem {
	private String groupTitle;
	private int group;
	private String title;
	private String path;
	private int level;

	public PlaceItem(String groupTitle, int group, String title, String path, int level) {
		this.groupTitle = groupTitle;
		this.group = group;
		this.title = title;
		this.path = path;
		this.level = level;
	}

	public String getTitle() {
		return title;
	}

	public String getPath() {
		return path;
	}

	public int getLevel() {
		return level;
	}
}
