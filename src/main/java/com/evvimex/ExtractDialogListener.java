package com.evvimex;

import android.content.DialogInterface;

import com.evvimex.util.OperationState;

class ExtractDialogListener
  implements DialogInterface.OnClickListener
{
  final MainView mainView;
  
  ExtractDialogListener(MainView paramMainView)
  {
    this.mainView = paramMainView;
  }
  
  /**
   * 0 starts gzip extraction on a new thread, 1 extracts to a chosen folder, and 2 opens the file.
   * Options 0 and 1 do nothing while another operation is running.
   */
  public void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    if (paramInt == 0)
    {
      ExtractTask localExtractTask = new ExtractTask(this);
      Thread localThread = new Thread(localExtractTask);
      if (MainView.viewState == OperationState.NEUTRAL_STATE)
      {
        if ((MainView.IS_PHONE) && (this.mainView.titleProgressBar != null)) {
          this.mainView.titleProgressBar.setVisibility(0);
        }
        localThread.start();
      }
    }
    else if (paramInt == 1)
    {
      if ((MainView.viewState == OperationState.NEUTRAL_STATE) && (MainView.viewState == OperationState.NEUTRAL_STATE)) {
        this.mainView.startUngzipMode();
      }
    }
    else if (paramInt == 2)
    {
      this.mainView.openFile(this.mainView.isGridView ? this.mainView.unzipGView.getSelectedFile() : this.mainView.unzipLView.getSelectedFile());
    }
  }
}
