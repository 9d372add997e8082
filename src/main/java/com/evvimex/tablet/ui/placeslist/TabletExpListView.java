package com.evvimex.tablet.ui.placeslist;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

/**
 * The tablet's places list. While a file is dragged from the file list, the row under the pointer
 * is highlighted as the drop target.
 */
public class TabletExpListView extends ExpandableListView {
	/**
	 * True while a dragged file is over this list; set by the file list.
	 */
	public static boolean ITEM_INSIDE = false;

	public TabletExpListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Sets the adapter and, when expandAll is true, opens every group.
	 */
	public void setAdapter(ExpandableListAdapter adapter, boolean expandAll) {
		super.setAdapter(adapter);
		if (expandAll) {
			for (int i = 0; i < adapter.getGroupCount(); i++)
				expandGroup(i);
		}
	}

	/**
	 * Highlights the row at x, y and clears the others.
	 */
	public void highlightItem(int x, int y) {
		clearHighlights();
		int position = pointToPosition(x, y);
		if (position != INVALID_POSITION) {
			View row = getChildAt(position - getFirstVisiblePosition());
			if (row != null)
				row.setBackgroundColor(Color.GRAY);
		}
	}

	public void clearHighlights() {
		for (int i = 0; i < getChildCount(); i++)
			getChildAt(i).setBackgroundColor(Color.TRANSPARENT);
	}
}
