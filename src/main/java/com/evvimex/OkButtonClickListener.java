/*
 * Confirms whatever operation MainView's static viewState names when the view is clicked. The
 * selection states (delete, move, copy, rename) first check getFilesToPack(true) on the grid or
 * list view, chosen by isGridView, and show a toast when the selection is empty. With files
 * selected, the view's selection flag (multiSelect or checkMode) is turned off. Delete then opens
 * dialog 4 and rename opens dialog 13, while move and copy swap the toolbar for okFileOpBtn and
 * cancelFileOpButton. The unpack states hand off directly to MainView's start methods, and a state
 * with no branch makes the click do nothing.
 */
package com.evvimex;

import android.view.View;
import android.widget.Toast;

import com.evvimex.util.OperationState;

import java.util.ArrayList;

/*package*/ class OkButtonClickListener implements View.OnClickListener {

	/*package*/final MainView	mainView;

	/*package*/OkButtonClickListener(MainView mainView) {
		this.mainView = mainView;
	}


	@Override
	public void onClick(View v) {
		if (MainView.viewState == OperationState.UNZIP_STATE) {
			mainView.startZipValidation();
		} else if (MainView.viewState == OperationState.PACK_ZIP_STATE) {
			// Plain and encrypted packing share promptPack. The difference is picked up later by
			// PackNameDialogListener, which checks for PACK_ENCRY_ZIP_STATE.
			mainView.promptPack();
		} else if (MainView.viewState == OperationState.PACK_ENCRY_ZIP_STATE) {
			mainView.promptPack();
		} else if (MainView.viewState == OperationState.DELETE_MULTIPLE) {
			// The file list is fetched only for its size. The list-view test runs only when
			// isGridView is false, so an empty grid selection falls through to the toast.
			if (mainView.isGridView && mainView.unzipGView.getFilesToPack(true).size() > 0) {
				mainView.unzipGView.multiSelect = false;
				mainView.fileDialogs(4);
			} else if (!mainView.isGridView && mainView.unzipLView.getFilesToPack(true).size() > 0) {
				mainView.unzipLView.checkMode = false;
				mainView.fileDialogs(4);
			} else {
				mainView.showToast(R.string.delete_no_files_selected, Toast.LENGTH_LONG);
			}

		} else if (MainView.viewState == OperationState.MOVE_MULTIPLE) {
			// With a selection, the selection buttons and check-all are hidden. okFileOpBtn and
			// cancelFileOpButton are shown, labelled for the move, so the move is confirmed with a
			// second button.
			if (mainView.isGridView && mainView.unzipGView.getFilesToPack(true).size() > 0) {
				mainView.unzipGView.multiSelect = false;
				mainView.okButton.setVisibility(View.GONE);
				mainView.toolbarButton.setVisibility(View.GONE);
				MainView.checkAllButton.setVisibility(View.GONE);

				mainView.okFileOpBtn.setVisibility(View.VISIBLE);
				// Move and copy differ only in this label. Both keep viewState, so the operation
				// itself is chosen later by whatever handles okFileOpBtn.
				mainView.okFileOpBtn.setText(R.string.btnText_set_to_move);
				mainView.cancelFileOpButton.setVisibility(View.VISIBLE);
			} else if (!mainView.isGridView && mainView.unzipLView.getFilesToPack(true).size() > 0) {
				mainView.unzipLView.checkMode = false;
				mainView.okButton.setVisibility(View.GONE);
				mainView.toolbarButton.setVisibility(View.GONE);
				MainView.checkAllButton.setVisibility(View.GONE);

				mainView.okFileOpBtn.setVisibility(View.VISIBLE);
				mainView.okFileOpBtn.setText(R.string.btnText_set_to_move);
				mainView.cancelFileOpButton.setVisibility(View.VISIBLE);
			} else {
				mainView.showToast(R.string.choose_move, Toast.LENGTH_LONG);
			}
		} else if (MainView.viewState == OperationState.COPY_MULTIPLE) {
			if (mainView.isGridView && mainView.unzipGView.getFilesToPack(true).size() > 0) {
				mainView.unzipGView.multiSelect = false;
				mainView.okButton.setVisibility(View.GONE);
				mainView.toolbarButton.setVisibility(View.GONE);
				MainView.checkAllButton.setVisibility(View.GONE);

				mainView.okFileOpBtn.setVisibility(View.VISIBLE);
				mainView.okFileOpBtn.setText(R.string.btnText_set_to_copy);
				mainView.cancelFileOpButton.setVisibility(View.VISIBLE);
			} else if (!mainView.isGridView && mainView.unzipLView.getFilesToPack(true).size() > 0) {
				mainView.unzipLView.checkMode = false;
				mainView.okButton.setVisibility(View.GONE);
				mainView.toolbarButton.setVisibility(View.GONE);
				MainView.checkAllButton.setVisibility(View.GONE);

				mainView.okFileOpBtn.setVisibility(View.VISIBLE);
				mainView.okFileOpBtn.setText(R.string.btnText_set_to_copy);
				mainView.cancelFileOpButton.setVisibility(View.VISIBLE);
			} else {
				mainView.showToast(R.string.choose_copy, Toast.LENGTH_LONG);
			}
		} else if (MainView.viewState == OperationState.RENAME_MULTIPLE) {
			if (mainView.isGridView && mainView.unzipGView.getFilesToPack(true).size() > 0) {
				mainView.unzipGView.multiSelect = false;
				mainView.okButton.setVisibility(View.GONE);
				mainView.toolbarButton.setVisibility(View.GONE);
				MainView.checkAllButton.setVisibility(View.GONE);
				// Dialog 13 is also the one RenameDialogListener reopens on empty input. There,
				// RENAME_MULTIPLE makes it rename every selected file.
				MainView.mainView.fileDialogs(13);
			} else if (!mainView.isGridView && mainView.unzipLView.getFilesToPack(true).size() > 0) {
				mainView.unzipLView.checkMode = false;
				mainView.okButton.setVisibility(View.GONE);
				mainView.toolbarButton.setVisibility(View.GONE);
				MainView.checkAllButton.setVisibility(View.GONE);
				MainView.mainView.fileDialogs(13);
			} else {
				mainView.showToast(R.string.choose_rename, Toast.LENGTH_LONG);
			}
		} else if (MainView.viewState == OperationState.SEND_MULTIPLE_STATE) {
			// SEND_MULTIPLE_STATE has no selection check here; sendMultiple is called directly.
			mainView.sendMultiple();
		} else if (MainView.viewState == OperationState.VIEW_ZIP_ARCHIVE_STATE) {
			// getFilesToExtract, not getFilesToPack, supplies the checked archive entries. An
			// empty list shows a toast instead of calling prepareExtract.
			ArrayList selectedFiles;
			if (mainView.isGridView) {
				selectedFiles = mainView.unzipGView.getFilesToExtract();
			} else {
				selectedFiles = mainView.unzipLView.getFilesToExtract();
			}
			if (selectedFiles.size() > 0) {
				mainView.prepareExtract(selectedFiles);
			} else {
				mainView.showToast(R.string.toast_extract_no_file_selected, Toast.LENGTH_LONG);
			}
		} else if (MainView.viewState == OperationState.VIEW_RAR_ARCHIVE_STATE) {
			// The RAR archive view goes straight to extractSelected, without the size check used
			// for zip.
			mainView.extractSelected();
		} else if (MainView.viewState == OperationState.UNGZIP_STATE) {
			// Each single-archive unpack state (gzip, bzip, rar, tar) starts its own extraction.
			// LZMA_STATE has no branch here, so a click in that state does nothing.
			mainView.startUngzip();
		} else if (MainView.viewState == OperationState.UNBZIP_STATE) {
			mainView.startUnbzip();
		} else if (MainView.viewState == OperationState.UNRAR_STATE) {
			mainView.startUnrar();
		} else if (MainView.viewState == OperationState.UNTAR_STATE) {
			mainView.startUntar();
		}
	}
}
