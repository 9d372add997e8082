/*
 * Hides the cloud list and its toggle, switches listMode back to NORMAL, shows the grid or list
 * view chosen by isGridView, and refreshes it.
 */
package com.evvimex;

import android.view.View;

import com.evvimex.util.ListMode;

// Referenced classes of package com.evvimex:
//            MainView

class CloseListClickListener
    implements android.view.View.OnClickListener
{

    final MainView owner;

    public void onClick(View view)
    {
        // Closes the cloud list and returns to the local one.
        {
            if(owner.cloudListView != null)
                owner.cloudListView.setVisibility(8);
            if(owner.cloudToggle != null)
            {
                owner.cloudToggle.setVisibility(8);
                // performClick runs the toggle's own click handling, so unchecking it takes the
                // same path as a user tap instead of only changing its checked state.
                if(owner.cloudToggle.isChecked())
                    owner.cloudToggle.performClick();
            }
            owner.listMode = ListMode.NORMAL;
            if(owner.isGridView)
                owner.unzipGView.setVisibility(0);
            else
                owner.unzipLView.setVisibility(0);
            owner.refreshList();
        }
    }

    CloseListClickListener(MainView mainview)
    {
        owner = mainview;
    }
}
