package com.evvimex.tablet.ui;

import android.view.View;
import android.widget.ListView;

/**
 * Told by the file list when a row starts being dragged, moves and is let go.
 */
public interface DragListener {
	void onStartDrag(View itemView);

	void onDrag(int x, int y, ListView listView);

	void onStopDrag(View itemView);
}
