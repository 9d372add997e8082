/*
 * Shows, on the UI thread, a fixed warning that the SD card lacks space for a paste.
 */
package com.evvimex;

class ShowNoSpaceToastRunnable implements Runnable {
  final StartPasteRunnable pasteRunnable;

  ShowNoSpaceToastRunnable(StartPasteRunnable pasteRunnable)
  {
    this.pasteRunnable = pasteRunnable;
  }

  public void run() {
    this.pasteRunnable.view.showToast("Not enough space on SD card!!!", 1);
  }
}
