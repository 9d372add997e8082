/*
 * Dialog click handler whose onClick does nothing; the stored owner is never read.
 */
package com.evvimex;

import android.content.DialogInterface;

// Referenced classes of package com.evvimex:
//            MainView

class PlaceDeleteCancelListener
    implements android.content.DialogInterface.OnClickListener
{

    final MainView owner;

    public void onClick(DialogInterface dialoginterface, int i)
    {
    }

    PlaceDeleteCancelListener(MainView mainview)
    {
        owner = mainview;
    }
}
