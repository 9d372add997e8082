package com.evvimex;

import com.evvimex.listener.UnzipListener;
import com.evvimex.util.ZipManager;

// Extracts the archive at path into the AndroZip folder.
class ZipStartRunnable implements Runnable {
  final String path;
  final MainView view;

  ZipStartRunnable(MainView view, String path) {
    this.view = view;
    
    this.path = path;
  }

  /**
   * Call on the UI side. The listener is attached before extract so every progress callback is
   * seen.
   */
  public void run()
  {
    view.prepareAndroZip();
    view.zipManager = new ZipManager(path, false);
    // Headers are read before extraction starts.
    view.zipManager.loadHeaders();
    view.zipManager.addUnzipListener((UnzipListener) MainView.mainView);
    String operationDescription = view.getResources().getString(R.string.pack_dialog_message);
    view.showArchiveProgress(operationDescription, view.zipManager);
    // Output always goes under externalPath, e.g. "/mnt/sdcard" gives "/mnt/sdcard/AndroZip".
    view.zipManager.extract(path, view.externalPath + "/AndroZip");
  }
}
