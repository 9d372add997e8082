package com.evvimex;

import android.view.View;

// Referenced classes of package com.evvimex:
//            MainView

class ParentClickListener
    implements android.view.View.OnClickListener
{

    final MainView owner;

    /**
     * Navigates via owner.goUp; the clicked view is ignored.
     */
    public void onClick(View view)
    {
        owner.goUp();
    }

    ParentClickListener(MainView mainview)
    {
        owner = mainview;
    }
}
