package com.evvimex.tablet.ui;

/**
 * Listener the file list keeps for removing dragged rows; the list never calls it.
 */
public interface RemoveListener {
}
