package com.evvimex.tablet.ui;

/**
 * Told by the file list when a dragged row is let go over another row of the same list.
 */
public interface DropListener {
	void drop(int from, int to);
}
