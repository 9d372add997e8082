/*
 * Acts on the bzip2 file dialog choice: 0 decompresses the clicked file in place on a new thread,
 * 1 enters unbzip mode, and 2 opens the selected file. The first two act only while MainView's
 * shared viewState is neutral.
 */
package com.evvimex;

import android.content.DialogInterface;

import com.evvimex.util.OperationState;

class Bzip2MenuClickListener
  implements DialogInterface.OnClickListener
{
  final MainView mainView;
  
  Bzip2MenuClickListener(MainView mainView)
  {
    this.mainView = mainView;
  }
  
  public void onClick(DialogInterface dialog, int which)
  {
    if (which == 0)
    {
      Thread thread = new Thread(new UnbzipHereTask(this));
      if (MainView.viewState == OperationState.NEUTRAL_STATE)
      {
        if ((MainView.IS_PHONE) && (this.mainView.titleProgressBar != null)) {
          this.mainView.titleProgressBar.setVisibility(0);
        }
        thread.start();
      }
    }
    else if (which == 1)
    {
      if ((MainView.viewState == OperationState.NEUTRAL_STATE) && (MainView.viewState == OperationState.NEUTRAL_STATE)) {
        this.mainView.startUnbzipMode();
      }
    }
    else if (which == 2)
    {
      // Reads the selection from whichever of the grid or list view is showing.
      this.mainView.openFile(this.mainView.isGridView ? this.mainView.unzipGView.getSelectedFile() : this.mainView.unzipLView.getSelectedFile());
    }
  }
}
