package com.evvimex;

import android.view.View;

// Referenced classes of package com.evvimex:
//            MainView

class RefreshClickListener
    implements android.view.View.OnClickListener
{

    final MainView owner;

    /**
     * Reloads via owner.refreshList regardless of which view was clicked.
     */
    public void onClick(View view)
    {
        owner.refreshList();
    }

    RefreshClickListener(MainView mainview)
    {
        owner = mainview;
    }
}
