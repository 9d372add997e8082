/*
 * Enters VIEW_ZIP_ARCHIVE_STATE, pushes it on the state stack, lists the selected zip's entries
 * through a new ZipManager and hands them to showZipEntries.
 */
package com.evvimex;

import com.evvimex.util.OperationState;
import com.evvimex.util.ZipManager;

// Referenced classes of package com.evvimex:
//            MainView

class OpenZipTask
    implements Runnable
{

    final MainView owner;

    public void run()
    {
        MainView.viewState = OperationState.VIEW_ZIP_ARCHIVE_STATE;
        owner.viewStateStack.push(MainView.viewState);
        owner.zipManager = new ZipManager();
        if(owner.isGridView)
        {
            // Selection is switched on before the entries are shown: multiSelect for the grid,
            // checkMode for the list.
            owner.unzipGView.multiSelect = true;
            owner.showZipEntries(owner.zipManager.listEntries(owner.unzipGView.getUNZIPSourceFilePath()));
        } else
        {
            owner.unzipLView.checkMode = true;
            owner.showZipEntries(owner.zipManager.listEntries(owner.unzipLView.getUNZIPSourceFilePath()));
        }
    }

    OpenZipTask(MainView mainview)
    {
        owner = mainview;
    }
}
