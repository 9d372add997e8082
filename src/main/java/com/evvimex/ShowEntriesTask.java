/*
 * Shows an archive's entries for picking. It reveals the OK button labelled ready_to_unzip, the
 * toolbar button and the check-all button, then fills the grid or list view with the entries.
 */
package com.evvimex;

import java.util.ArrayList;

// Referenced classes of package com.evvimex:
//            MainView

class ShowEntriesTask
    implements Runnable
{

    final MainView owner;
    final ArrayList entries;

    public void run()
    {
        owner.okButton.setVisibility(0);
        owner.okButton.setText(R.string.ready_to_unzip);
        owner.toolbarButton.setVisibility(0);
        MainView.checkAllButton.setVisibility(0);
        if(owner.isGridView)
        {
            owner.unzipGView.showRarEntries(entries);
            // Unchecking right after showRarEntries means no entry starts selected.
            owner.unzipGView.uncheckAllFiles();
        } else
        {
            owner.unzipLView.showRarEntries(entries);
            owner.unzipLView.uncheckAllFiles();
        }
    }

    ShowEntriesTask(MainView mainview, ArrayList arraylist)
    {
        owner = mainview;
        entries = arraylist;
    }
}
