/*
 * Forwards every click to owner.doListAction without looking at the clicked view.
 */
package com.evvimex;

import android.view.View;

// Referenced classes of package com.evvimex:
//            MainView

class ListActionClickListener
    implements android.view.View.OnClickListener
{

    final MainView owner;

    public void onClick(View view)
    {
        owner.doListAction();
    }

    ListActionClickListener(MainView mainview)
    {
        owner = mainview;
    }
}
