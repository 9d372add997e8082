/*
 * Forwards each click to owner.toggleView without reading the clicked view.
 */
package com.evvimex;

import android.view.View;

// Referenced classes of package com.evvimex:
//            MainView

class ToggleClickListener
    implements android.view.View.OnClickListener
{

    final MainView owner;

    public void onClick(View view)
    {
        owner.toggleView();
    }

    ToggleClickListener(MainView mainview)
    {
        owner = mainview;
    }
}
