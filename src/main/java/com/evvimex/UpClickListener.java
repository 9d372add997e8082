/*
 * Moves one folder up in whichever list is active: the cloud list when it exists and is shown,
 * otherwise the grid or list view chosen by isGridView.
 */
package com.evvimex;

import android.view.View;

// Referenced classes of package com.evvimex:
//            MainView

class UpClickListener
    implements android.view.View.OnClickListener
{

    final MainView owner;

    public void onClick(View view)
    {
        if(owner.cloudListView != null && owner.cloudListView.isShown())
            owner.cloudListView.upFolder();
        else
        if(owner.isGridView)
            owner.unzipGView.upFolder();
        else
            owner.unzipLView.upFolder();
    }

    UpClickListener(MainView mainview)
    {
        owner = mainview;
    }
}
