/*
 * Runs on the worker thread that ZipPasswordDialogListener starts, and performs a
 * password-protected zip extraction. It first posts a ProgressRunnable to MainView's handler, then
 * stores the typed password on MainView. The static viewState and extractToChosenFolder pick one
 * of three cases. In UNZIP_STATE the whole archive goes either to getExtractToFolder or to
 * getCurrentParentPath. In VIEW_ZIP_ARCHIVE_STATE only entriesToExtract are extracted. In any
 * other state nothing is extracted, though the progress post and the password store still happen.
 */
package com.evvimex;

import com.evvimex.listener.UnzipListener;
import com.evvimex.util.OperationState;
import com.evvimex.util.ZipManager;

/*package*/ class ExtractRunnable implements Runnable {

	/*package*/ final ZipPasswordDialogListener listener;

	/*package*/ExtractRunnable(ZipPasswordDialogListener listener) {
		this.listener = listener;
	}


	@Override
	public void run() {
		// Showing the bar is posted to mainView.handler rather than done here, since this method
		// runs on the thread started in ZipPasswordDialogListener.
		listener.mainView.handler.post(new ProgressRunnable(this));

		// The password is read from the dialog's EditText on each run and stored on MainView,
		// overwriting any earlier value. Every branch below passes this stored value on.
		listener.mainView.zipPassword = listener.input.getText().toString();
		// The two UNZIP_STATE branches differ only in destination: true extracts to
		// getExtractToFolder, false extracts to getCurrentParentPath.
		if (listener.mainView.extractToChosenFolder && MainView.viewState == OperationState.UNZIP_STATE) {
			String title = listener.mainView.getResources().getString(R.string.extracting_zip);
			listener.mainView.showExtractProgress(title);
			// isGridView decides whether unzipGView or unzipLView supplies the source path and the
			// destination. The ZipManager steps are the same for both views.
			if (listener.mainView.isGridView) {
				// Headers are loaded and MainView is registered as UnzipListener before extraction
				// starts, so it receives the callbacks of this run.
				listener.mainView.zipManager = new ZipManager(listener.mainView.unzipGView.getUNZIPSourceFilePath(), false);
				listener.mainView.zipManager.loadHeaders();
				listener.mainView.zipManager.addUnzipListener((UnzipListener) listener.mainView);
				listener.mainView.zipManager.extractWithPassword(listener.mainView.unzipGView.getUNZIPSourceFilePath(), listener.mainView.unzipGView.getExtractToFolder(), listener.mainView.zipPassword);
			} else {
				listener.mainView.zipManager = new ZipManager(listener.mainView.unzipLView.getUNZIPSourceFilePath(), false);
				listener.mainView.zipManager.loadHeaders();
				listener.mainView.zipManager.addUnzipListener((UnzipListener) listener.mainView);
				listener.mainView.zipManager.extractWithPassword(listener.mainView.unzipLView.getUNZIPSourceFilePath(), listener.mainView.unzipLView.getExtractToFolder(), listener.mainView.zipPassword);
			}
		} else if (!listener.mainView.extractToChosenFolder && MainView.viewState == OperationState.UNZIP_STATE) {
			String title = listener.mainView.getResources().getString(R.string.extracting_zip);
			listener.mainView.showExtractProgress(title);
			// Same sequence as the branch above, except that the destination is the active view's
			// getCurrentParentPath instead of a chosen folder.
			if (listener.mainView.isGridView) {
				listener.mainView.zipManager = new ZipManager(listener.mainView.unzipGView.getUNZIPSourceFilePath(), false);
				listener.mainView.zipManager.loadHeaders();
				listener.mainView.zipManager.addUnzipListener((UnzipListener) listener.mainView);
				listener.mainView.zipManager.extractWithPassword(listener.mainView.unzipGView.getUNZIPSourceFilePath(), listener.mainView.unzipGView.getCurrentParentPath(), listener.mainView.zipPassword);
			} else {
				listener.mainView.zipManager = new ZipManager(listener.mainView.unzipLView.getUNZIPSourceFilePath(), false);
				listener.mainView.zipManager.loadHeaders();
				listener.mainView.zipManager.addUnzipListener((UnzipListener) listener.mainView);
				listener.mainView.zipManager.extractWithPassword(listener.mainView.unzipLView.getUNZIPSourceFilePath(), listener.mainView.unzipLView.getCurrentParentPath(), listener.mainView.zipPassword);
			}
		} else if (MainView.viewState == OperationState.VIEW_ZIP_ARCHIVE_STATE) {
			// Entry extraction ignores extractToChosenFolder; only the state is checked.
			String title = listener.mainView.getResources().getString(R.string.extracting_zip);
			listener.mainView.showExtractProgress(title);
			// In archive view, only the entries checked in the listing are extracted, into
			// getExtractToFolder.
			if (listener.mainView.isGridView) {
				listener.mainView.zipManager = new ZipManager(listener.mainView.unzipGView.getUNZIPSourceFilePath(), false);
				listener.mainView.zipManager.loadHeaders();
				listener.mainView.zipManager.addUnzipListener((UnzipListener) listener.mainView);
				// entriesToExtract is taken as it stands on MainView; this method does not set it.
				listener.mainView.zipManager.extractEntriesWithPassword(listener.mainView.unzipGView.getUNZIPSourceFilePath(),
						listener.mainView.unzipGView.getExtractToFolder(), listener.mainView.zipPassword,
						listener.mainView.entriesToExtract);
			} else {
				listener.mainView.zipManager = new ZipManager(listener.mainView.unzipLView.getUNZIPSourceFilePath(), false);
				listener.mainView.zipManager.loadHeaders();
				listener.mainView.zipManager.addUnzipListener((UnzipListener) listener.mainView);
				listener.mainView.zipManager.extractEntriesWithPassword(listener.mainView.unzipLView.getUNZIPSourceFilePath(),
						listener.mainView.unzipLView.getExtractToFolder(), listener.mainView.zipPassword,
						listener.mainView.entriesToExtract);
			}
		}
	}
}
