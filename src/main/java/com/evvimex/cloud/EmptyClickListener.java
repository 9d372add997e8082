package com.evvimex.cloud;

import android.content.DialogInterface;

/**
 * Empty dialog click listener - does nothing
 * 
 */
class EmptyClickListener implements DialogInterface.OnClickListener {
	
	final CloudListView listView;
	
	EmptyClickListener(CloudListView lv) {
		listView = lv;
	}
	
	/**
	 * Ignores the dialog and button index, so clicking only closes the dialog.
	 */
	@Override
	public void onClick(DialogInterface dialog, int which) {
		/* do nothing */
	}
}
