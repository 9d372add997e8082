/*
 * Opens file dialog 15 on the owning view for every click; the clicked view is not examined.
 */
package com.evvimex;

import android.view.View;

// Referenced classes of package com.evvimex:
//            MainView

class FileDialogClickListener
    implements android.view.View.OnClickListener
{

    final MainView owner;

    public void onClick(View view)
    {
        owner.fileDialogs(15);
    }

    FileDialogClickListener(MainView mainview)
    {
        owner = mainview;
    }
}
