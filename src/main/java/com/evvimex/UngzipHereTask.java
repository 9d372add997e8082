/*
 * Runs on the worker thread started by the gzip dialog. It installs a new GzipTask with MainView
 * as listener, sets the shared state to ungzip and pushes it on the state stack, then shows the
 * extract progress. It sizes the job in the shared ProgressStats and then decompresses the
 * ungzip_source of the grid or list view on screen.
 */
package com.evvimex;

import com.evvimex.util.FileManager;
import com.evvimex.util.GzipTask;
import com.evvimex.util.OperationState;
import com.evvimex.util.ProgressStats;

import java.io.File;

class UngzipHereTask
  implements Runnable
{
  final GzipMenuClickListener dialogListener;
  
  UngzipHereTask(GzipMenuClickListener dialogListener)
  {
    this.dialogListener = dialogListener;
  }
  
  public void run()
  {
    this.dialogListener.mainView.gzipTask = new GzipTask();
    this.dialogListener.mainView.gzipTask.addListener(MainView.mainView);
    MainView.viewState = OperationState.UNGZIP_STATE;
    this.dialogListener.mainView.viewStateStack.push(MainView.viewState);
    String title = this.dialogListener.mainView.getResources().getString(R.string.extracting_gzip);
    this.dialogListener.mainView.showExtractProgress(title);
    // Reset before summing, because totalBytes is added to rather than assigned.
    ProgressStats.reset();
    File source;
    if (this.dialogListener.mainView.isGridView) {
      source = new File(this.dialogListener.mainView.unzipGView.ungzip_source);
    } else {
      source = new File(this.dialogListener.mainView.unzipLView.ungzip_source);
    }
    if (source.isFile()) {
      ProgressStats.totalBytes += source.length();
    } else {
      // A folder source is sized with FileManager.directorySize.
      ProgressStats.totalBytes += FileManager.directorySize(source);
    }
    try
    {
      // percent is the number of bytes in one percent of the total; e.g. 2,500,000 bytes give
      // 25,000.
      ProgressStats.percent = ProgressStats.totalBytes / 100L;
    }
    catch (ArithmeticException e)
    {
      ProgressStats.percent = 1.0D;
    }
    if (this.dialogListener.mainView.isGridView) {
      this.dialogListener.mainView.gzipTask.decompress(this.dialogListener.mainView.unzipGView.ungzip_source, null);
    } else {
      this.dialogListener.mainView.gzipTask.decompress(this.dialogListener.mainView.unzipLView.ungzip_source, null);
    }
  }
}
