package com.evvimex;

import android.view.View;

// Referenced classes of package com.evvimex:
//            MainView

class CancelClickListener
    implements android.view.View.OnClickListener
{

    final MainView owner;

    /**
     * Cancels via owner.resetViewState; the clicked view is ignored.
     */
    public void onClick(View view)
    {
        owner.resetViewState();
    }

    CancelClickListener(MainView mainview)
    {
        owner = mainview;
    }
}
