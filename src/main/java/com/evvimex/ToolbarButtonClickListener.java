/*
 * Cancels the current operation from the toolbar button. Selection is first switched off on the
 * active view, whatever the state. The static viewState then picks the reset: each single-archive
 * unpack state clears its own source, the selection states use clearViewState, and the two
 * archive-view states use clearViewStateQuiet. In a state with no branch, only the selection flag
 * changes.
 */
package com.evvimex;

import android.view.View;

import com.evvimex.util.OperationState;

/*package*/ class ToolbarButtonClickListener implements View.OnClickListener {

	/*package*/final MainView	mainView;

	/*package*/ToolbarButtonClickListener(MainView mainView) {
		this.mainView = mainView;
	}

	@Override
	public void onClick(View v) {
		// Selection is turned off before the state check, so it happens even in NEUTRAL_STATE.
		if (mainView.isGridView) {
			mainView.unzipGView.multiSelect = false;
		} else {
			mainView.unzipLView.checkMode = false;
		}

		if (MainView.viewState == OperationState.UNZIP_STATE) {
			mainView.clearUnzipSource();
		} else if (MainView.viewState == OperationState.PACK_ZIP_STATE) {
			mainView.clearViewState();
		} else if (MainView.viewState == OperationState.PACK_ENCRY_ZIP_STATE) {
			mainView.clearViewState();
		} else if (MainView.viewState == OperationState.DELETE_MULTIPLE) {
			mainView.clearViewState();
		} else if (MainView.viewState == OperationState.MOVE_MULTIPLE) {
			mainView.clearViewState();
		} else if (MainView.viewState == OperationState.COPY_MULTIPLE) {
			mainView.clearViewState();
		} else if (MainView.viewState == OperationState.RENAME_MULTIPLE) {
			mainView.clearViewState();
		} else if (MainView.viewState == OperationState.VIEW_ZIP_ARCHIVE_STATE) {
			mainView.clearViewStateQuiet();
		} else if (MainView.viewState == OperationState.VIEW_RAR_ARCHIVE_STATE) {
			mainView.clearViewStateQuiet();
		} else if (MainView.viewState == OperationState.UNGZIP_STATE) {
			mainView.clearUngzipSource();
		} else if (MainView.viewState == OperationState.UNBZIP_STATE) {
			mainView.clearUnbzipSource();
		} else if (MainView.viewState == OperationState.UNRAR_STATE) {
			mainView.clearUnrarSource();
		} else if (MainView.viewState == OperationState.LZMA_STATE) {
			mainView.clearUnlzmaSource();
		} else if (MainView.viewState == OperationState.UNTAR_STATE) {
			mainView.clearUntarSource();
		}
	}
}
