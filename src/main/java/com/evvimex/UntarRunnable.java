/*
 * Runs on the thread TarMenuClickListener starts. It creates a TarArchiver, registers MainView as
 * its ExtractionCallback and enters UNTAR_STATE. It then shows progress and untars untar_source
 * into the active view's getExtractToFolder.
 */
package com.evvimex;

import com.evvimex.listener.ExtractionCallback;
import com.evvimex.util.OperationState;
import com.evvimex.util.TarArchiver;

/*package*/ class UntarRunnable implements Runnable {

	/*package*/ final TarMenuClickListener listener;

	/*package*/UntarRunnable(TarMenuClickListener listener) {
		this.listener = listener;
	}


	@Override
	public void run() {

		listener.mainView.tarArchiver = new TarArchiver();
		listener.mainView.tarArchiver.addUntarListener((ExtractionCallback)MainView.mainView);
		// The state is set here, on the worker thread, which gives the toolbar button's
		// clearUntarSource branch a state to match.
		MainView.viewState = OperationState.UNTAR_STATE;
		listener.mainView.viewStateStack.push(MainView.viewState);

		String title = listener.mainView.getResources().getString(R.string.extracting_tar);
		listener.mainView.showExtractProgress(title);

		if (listener.mainView.isGridView) {
			listener.mainView.tarArchiver.untar(listener.mainView.unzipGView.untar_source, listener.mainView.unzipGView.getExtractToFolder());
		} else {
			listener.mainView.tarArchiver.untar(listener.mainView.unzipLView.untar_source, listener.mainView.unzipLView.getExtractToFolder());
		}
	}
}
