/*
 * Reads a whole file as text in 1024-character chunks and posts the result to the activity's
 * handler. The handler then runs TextViewUpdater with the text, or TextErrorUpdater after an I/O
 * error.
 */
package com.evvimex;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

class TextFileLoader implements Runnable {

	final TextActivity activity;
	final String filePath;

	TextFileLoader(TextActivity _parent, String _fPath) {
		activity = _parent;
		filePath = _fPath;
	}

	@Override
	public void run() {
		StringBuffer sb = new StringBuffer();
		try {
			BufferedReader reader = new BufferedReader(new FileReader(filePath));
			char[] chars = new char[1024];
			int count;
			while ((count = reader.read(chars)) != -1) {
				sb.append(chars, 0, count);
			}
			reader.close();
		} catch (IOException e) {
			activity.handler.post(new TextErrorUpdater(this));
			return;
		} catch (Throwable e) {
			activity.handler.post(new TextViewUpdater(this, sb));
			throw e;
		}
		activity.handler.post(new TextViewUpdater(this, sb));
	}
}
