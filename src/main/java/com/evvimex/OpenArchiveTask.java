/*
 * Background job that opens the selected archive for unzipping. It sets UNZIP_STATE and pushes it
 * on the state stack, then builds a reading ZipManager for the grid or list view's source path and
 * loads its headers. An unencrypted archive is extracted into the current parent folder behind the
 * archive progress dialog; an encrypted one is handed to OpenArchiveDoneTask.
 */
package com.evvimex;

import android.os.Looper;

import com.evvimex.listener.UnzipListener;
import com.evvimex.util.OperationState;
import com.evvimex.util.ZipManager;

// Referenced classes of package com.evvimex:
//            MainView, OpenArchiveDoneTask

class OpenArchiveTask
    implements Runnable
{

    final MainView owner;

    public void run()
    {
        // Looper.prepare gives this thread a message queue; it throws if the thread already has a
        // looper, so each run needs a fresh thread.
        Looper.prepare();
        MainView.viewState = OperationState.UNZIP_STATE;
        // The state is pushed as well as assigned, so viewStateStack also records it.
        owner.viewStateStack.push(MainView.viewState);
        String s;
        if(owner.isGridView)
            s = owner.unzipGView.getUNZIPSourceFilePath();
        else
            s = owner.unzipLView.getUNZIPSourceFilePath();
        owner.zipManager = new ZipManager(s, false);
        owner.zipManager.addUnzipListener((UnzipListener)MainView.mainView);
        owner.zipManager.loadHeaders();
        // Not encrypted: progress titled wrong_password, then extraction into the current
        // folder. Encrypted: the UI thread opens dialog 14.
        if(!owner.zipManager.isEncrypted(s))
        {
            String s1 = owner.getResources().getString(R.string.wrong_password);
            owner.showArchiveProgress(s1, owner.zipManager);
            if(owner.isGridView)
                owner.zipManager.extract(owner.unzipGView.getUNZIPSourceFilePath(), owner.unzipGView.getCurrentParentPath());
            else
                owner.zipManager.extract(owner.unzipLView.getUNZIPSourceFilePath(), owner.unzipLView.getCurrentParentPath());
        } else
        {
            owner.handler.post(new OpenArchiveDoneTask(this));
        }
    }

    OpenArchiveTask(MainView mainview)
    {
        owner = mainview;
    }
}
