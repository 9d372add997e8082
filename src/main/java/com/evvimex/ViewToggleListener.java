package com.evvimex;

import android.view.View;

/**
 * This listener handles presses on the show/hide toggle button and starts the matching animation.
 */
class ViewToggleListener implements View.OnClickListener {

    final MainView mainView;

    /**
     * Initializes this class.
     * 
     * @param _parent
     *        MainView.
     */
    ViewToggleListener(MainView _parent) {
	mainView = _parent;
    }

    /**
     * Handler method for the onClick event of View Toggle button ,handles toggle animations.
     * 
     * @param view
     *        Not used but still required for the Override of this method.
     */
    public void onClick(View view) {
	// The tag holds the toggle state, 0 or 1, and must be an Integer. Each click flips it and
	// swaps the icon; any other value does nothing.
	if (((Integer) (mainView.phoneIcon.getTag())).intValue() == 0) {
	    mainView.phoneIcon.setImageResource(R.drawable.hide);
	    mainView.phoneIcon.setTag(Integer.valueOf(1));
	    // Both directions run over 800, with the two float arguments swapped.
	    mainView.fadeHorizontal(1.0f, 0.0f, 800);
	} else if (((Integer) (mainView.phoneIcon.getTag())).intValue() == 1) {
	    mainView.phoneIcon.setImageResource(R.drawable.show);
	    mainView.phoneIcon.setTag(Integer.valueOf(0));
	    mainView.fadeHorizontal(0.0f, 1.0f, 800);
	}
    }
}
