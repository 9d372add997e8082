package com.evvimex;

import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

/*package*/ class MaxLengthKeyListener implements View.OnKeyListener {

	/*package*/final MainView	mainView;
	/*package*/final EditText	 input;

	/*package*/MaxLengthKeyListener(MainView mainView, EditText input) {
		this.mainView = mainView;
		this.input = input;
	}


    /**
     * Returning true consumes the key once the text exceeds 25 characters. At 25 a key still
     * passes, so keys can bring it to 26.
     */
    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
		if (input.getText().length() > 25) {
			return true;
		}
		return false;
	}
}
