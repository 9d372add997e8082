/*
 * Handles the multi-select menu, where each index from 0 to 5 puts MainView into a selection mode:
 * zip, encrypted zip, delete, move, copy or rename. Every branch shows a hint toast, sets the
 * static viewState and pushes it onto viewStateStack. It then relabels okButton and calls
 * enableSelection, so the user next picks files and confirms. Indices outside 0 to 5 change
 * nothing.
 */
package com.evvimex;

import android.content.DialogInterface;
import android.widget.Toast;

import com.evvimex.util.OperationState;
import com.ixvozo.toolkit.e.a;

/*package*/ class MultiSelectMenuListener implements DialogInterface.OnClickListener {

	/*package*/final MainView	mainView;

	/*package*/ MultiSelectMenuListener(MainView mainView) {
		this.mainView = mainView;
	}

   	@Override
   	public void onClick(DialogInterface dialog, int which) {
   		// Index 0 is tested by a separate if rather than being chained with the rest. Since which
   		// holds one value, still at most one branch runs.
   		if (which == 0) {
			//zip multiple
			mainView.showToast(R.string.choose_destination_and_confirm, Toast.LENGTH_LONG);
			// The state is set before it is pushed, so the top of viewStateStack matches viewState
			// afterwards.
			MainView.viewState = OperationState.PACK_ZIP_STATE;
			mainView.viewStateStack.push(MainView.viewState);
			mainView.okButton.setText(R.string.btnText_add_archive_to);
			mainView.enableSelection();
			a.a(mainView, "CATEGORY_MENU_ITEM", "ACTION_MULTI_MENU_ITEM_MULIPLE_ZIP_CLICK", null, 0);
   		}

        if (which == 1) {
			//zip multiple into an encrypted archive
			mainView.showToast(R.string.choose_destination_and_confirm, Toast.LENGTH_LONG);
			MainView.viewState = OperationState.PACK_ENCRY_ZIP_STATE;
			mainView.viewStateStack.push(MainView.viewState);
			mainView.okButton.setText(R.string.btnText_add_archive_to);
			mainView.enableSelection();
			a.a(mainView, "CATEGORY_MENU_ITEM", "ACTION_MULTI_MENU_ITEM_MULTIPLE_ENCRYPTED_ZIP_CLICK", null, 0);
        } else if (which == 2) {
			//delete multiple
			mainView.showToast(R.string.choose_delete_and_confirm, Toast.LENGTH_LONG);
			// DELETE_MULTIPLE is the state that makes DeleteConfirmListener call deleteSelected
			// directly instead of starting a task.
			MainView.viewState = OperationState.DELETE_MULTIPLE;
			mainView.viewStateStack.push(MainView.viewState);
			mainView.okButton.setText(R.string.menu_option_delete);
			mainView.enableSelection();
			a.a(mainView, "CATEGORY_MENU_ITEM", "ACTION_MULTI_MENU_ITEM_MULTIPLE_DELETE_CLICK", null, 0);
        } else if (which == 3) {
			//move multiple
			mainView.showToast(R.string.compress_and_move_description, Toast.LENGTH_LONG);
			// MOVE_MULTIPLE and COPY_MULTIPLE lead OkButtonClickListener to show okFileOpBtn for a
			// second confirmation rather than acting at once.
			MainView.viewState = OperationState.MOVE_MULTIPLE;
			mainView.viewStateStack.push(MainView.viewState);
			mainView.okButton.setText(R.string.menu_option_file_move);
			mainView.enableSelection();
			a.a(mainView, "CATEGORY_MENU_ITEM", "ACTION_MULTI_MENU_ITEM_MULTIPLE_MOVE_CLICK", null, 0);
        } else if (which == 4) {
			//copy multiple
			mainView.showToast(R.string.compress_and_copy_description, Toast.LENGTH_LONG);
			MainView.viewState = OperationState.COPY_MULTIPLE;
			mainView.viewStateStack.push(MainView.viewState);
			mainView.okButton.setText("  OK  ");
			mainView.enableSelection();
			a.a(mainView, "CATEGORY_MENU_ITEM", "ACTION_MULTI_MENU_ITEM_MULTIPLE_COPY_CLICK", null, 0);
		} else if (which == 5) {
			//rename multiple
			mainView.showToast(R.string.choose_rename_and_confirm, Toast.LENGTH_LONG);
			// RENAME_MULTIPLE is also read by RenameDialogListener, which then gives every
			// selected file a numbered name.
			MainView.viewState = OperationState.RENAME_MULTIPLE;
			mainView.viewStateStack.push(MainView.viewState);
			mainView.okButton.setText("  OK  ");
			mainView.enableSelection();
			a.a(mainView, "CATEGORY_MENU_ITEM", "ACTION_MULTI_MENU_ITEM_MULTIPLE_RENAME_CLICK", null, 0);
		}
   	}
   }
