/*
 * Applies a chmod through MainView.root to the item chosen in the grid or list view: a directory
 * itself, or the parent directory of a plain file. The clicked view's tag picks the mode: "RW"
 * gives 755 and any other tag gives 777.
 */
package com.evvimex;

import android.view.View;

// Referenced classes of package com.evvimex:
//            MainView

class ChmodClickListener
    implements android.view.View.OnClickListener
{

    final MainView owner;

    public void onClick(View view)
    {
        // The tag must be a String: a null tag makes equals throw NullPointerException, and a
        // non-String tag throws ClassCastException.
        if(((String)view.getTag()).equals("RW"))
        {
            String s1;
            if(owner.isGridView)
            {
                // A directory is changed itself; for a plain file its parent directory is changed
                // instead, taken from the grid or list view per isGridView.
                if(owner.unzipGView.file.isDirectory())
                    s1 = owner.unzipGView.file.getAbsolutePath();
                else
                    s1 = owner.unzipGView.file.getParentFile().getAbsolutePath();
            } else
            if(owner.unzipLView.file.isDirectory())
                s1 = owner.unzipLView.file.getAbsolutePath();
            else
                s1 = owner.unzipLView.file.getParentFile().getAbsolutePath();
            MainView.root.chmod(755, s1);
        } else
        {
            String s;
            if(owner.isGridView)
            {
                // Same path choice as the RW branch; only the mode passed to chmod differs.
                if(owner.unzipGView.file.isDirectory())
                    s = owner.unzipGView.file.getAbsolutePath();
                else
                    s = owner.unzipGView.file.getParentFile().getAbsolutePath();
            } else
            if(owner.unzipLView.file.isDirectory())
                s = owner.unzipLView.file.getAbsolutePath();
            else
                s = owner.unzipLView.file.getParentFile().getAbsolutePath();
            MainView.root.chmod(777, s);
        }
    }

    ChmodClickListener(MainView mainview)
    {
        owner = mainview;
    }
}
