/*
 * Posted by OpenArchiveTask for an encrypted archive: sets unzipPending, hides the title progress
 * bar on phones when it exists, and asks the shared main view for file dialog 14.
 */
package com.evvimex;

// Referenced classes of package com.evvimex:
//            OpenArchiveTask, MainView

class OpenArchiveDoneTask
    implements Runnable
{

    final OpenArchiveTask parent;

    public void run()
    {
        parent.owner.unzipPending = true;
        if(MainView.IS_PHONE && parent.owner.titleProgressBar != null)
            parent.owner.titleProgressBar.setVisibility(8);
        MainView.mainView.fileDialogs(14);
    }

    OpenArchiveDoneTask(OpenArchiveTask openarchivetask)
    {
        parent = openarchivetask;
    }
}
