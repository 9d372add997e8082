/*
 * Terminates the process with status 0 on any click; the stored owner is not read.
 */
package com.evvimex;

import android.view.View;

// Referenced classes of package com.evvimex:
//            MainView

class ExitClickListener
    implements android.view.View.OnClickListener
{

    final MainView owner;

    public void onClick(View view)
    {
        System.exit(0);
    }

    ExitClickListener(MainView mainview)
    {
        owner = mainview;
    }
}
