/*
 * UI-thread runnable for the list view that sets the title to the archive folder under
 * externalPath.
 */
package com.evvimex;

class LocalTitleTask implements Runnable {
    final PackZipTask myTask;

    LocalTitleTask(PackZipTask task) {
        this.myTask = task;
    }

    @Override
    public void run() {
        MainView.mainView.setTitle(myTask.myview.externalPath + "/AndroZip");
    }
}
