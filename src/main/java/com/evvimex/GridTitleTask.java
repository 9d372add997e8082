/*
 * UI-thread runnable that sets the title to the archive folder under externalPath.
 */
package com.evvimex;

class GridTitleTask implements Runnable {
    final PackZipTask myTask;

    GridTitleTask(PackZipTask task) {
        this.myTask = task;
    }

    @Override
    public void run() {
        MainView.mainView.setTitle(myTask.myview.externalPath + "/AndroZip");
    }
}
