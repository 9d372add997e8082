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
     * Returning true consumes the key once the text exceeds 25 characters, except delete. At 25 a
     * key still passes, so keys can bring it to 26.
     */
    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
		if (input.getText().length() > 25 && keyCode != KeyEvent.KEYCODE_DEL) {
			return true;
		}
		return false;
	}
}
