/*
 * Runs on the worker thread started by the bzip2 dialog. It installs a new BzipTask on MainView
 * with MainView as listener, sets the shared state to unbzip and pushes it on the state stack,
 * then decompresses the unbzip_source of the grid or list view on screen.
 */
package com.evvimex;

import com.evvimex.util.BzipTask;
import com.evvimex.util.OperationState;

class UnbzipHereTask
  implements Runnable
{
  final Bzip2MenuClickListener dialogListener;
  
  UnbzipHereTask(Bzip2MenuClickListener dialogListener)
  {
    this.dialogListener = dialogListener;
  }
  
  public void run()
  {
    this.dialogListener.mainView.bzipTask = new BzipTask();
    this.dialogListener.mainView.bzipTask.addListener(MainView.mainView);
    MainView.viewState = OperationState.UNBZIP_STATE;
    this.dialogListener.mainView.viewStateStack.push(MainView.viewState);
    if (this.dialogListener.mainView.isGridView)
    {
      this.dialogListener.mainView.bzipTask.decompress(this.dialogListener.mainView.unzipGView.unbzip_source, null);
      return;
    }
    this.dialogListener.mainView.bzipTask.decompress(this.dialogListener.mainView.unzipLView.unbzip_source, null);
  }
}
