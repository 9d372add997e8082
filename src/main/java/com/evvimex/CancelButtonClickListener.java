/*
 * Handles the cancel button: in the copy, cloud-copy, neutral, move-multiple and copy-multiple
 * states it cancels the pending file operation, and in any other state the click does nothing.
 */
package com.evvimex;

import android.view.View;

import com.evvimex.util.OperationState;

class CancelButtonClickListener implements View.OnClickListener{
	
	final MainView view;

	CancelButtonClickListener(MainView view) {
		this.view = view;
		
	}
	
	public void onClick(View v) {
		if ((MainView.viewState == OperationState.COPY_STATE) || (MainView.viewState == OperationState.COPY_FROM_CLOUD)) {
			// Copy states also set the OK button's label back to the plain ok text.
			view.okFileOpBtn.setText(R.string.ok);
			view.cancelFileOperation();
		} else {
			if (MainView.viewState == OperationState.NEUTRAL_STATE) {
				view.cancelFileOperation();
			} else {
				if (MainView.viewState == OperationState.MOVE_MULTIPLE) {
					view.cancelFileOperation();
				} else {
					if (MainView.viewState == OperationState.COPY_MULTIPLE)
						view.cancelFileOperation();
				}
			}
		}
	}
}
