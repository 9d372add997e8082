/*
 * Posted by TextFileLoader when reading fails; replaces the text view's content with the
 * text_error message.
 */
package com.evvimex;

class TextErrorUpdater implements Runnable {

	final TextFileLoader loader;

	TextErrorUpdater(TextFileLoader parent) {
		loader = parent;
	}

	public void run() {
		loader.activity.textView.setText(R.string.text_error);
	}
}
