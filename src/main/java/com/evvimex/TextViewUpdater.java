/*
 * Shows the text collected by TextFileLoader in the activity's textView; after an unexpected read
 * error it may be partial.
 */
package com.evvimex;

class TextViewUpdater implements Runnable {

    final TextFileLoader loader;
    final StringBuffer buffer;

    TextViewUpdater(TextFileLoader parent, StringBuffer _sb) {
	loader = parent;
	buffer = _sb;
    }

    public void run() {
	loader.activity.textView.setText(buffer);
    }
}
