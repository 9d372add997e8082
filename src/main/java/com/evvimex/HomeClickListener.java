/*
 * Sends Home to the cloud list when it exists and is on screen; otherwise it sends the owner to
 * its local home folder via goHome.
 */
package com.evvimex;

import android.view.View;

// Referenced classes of package com.evvimex:
//            MainView

class HomeClickListener
    implements android.view.View.OnClickListener
{

    final MainView owner;

    public void onClick(View view)
    {
        if(owner.cloudListView != null && owner.cloudListView.isShown())
            owner.cloudListView.goToHomeFolder();
        else
            owner.goHome();
    }

    HomeClickListener(MainView mainview)
    {
        owner = mainview;
    }
}
