/*
 * Zips one file or folder to a sibling .zip path, using the given file or, when it is null, the
 * grid or list view's selection. It puts a new ZipManager on owner, registers the main view as
 * compress listener, loads headers, shows the archive progress dialog and then calls zipPath.
 */
package com.evvimex;

import com.evvimex.listener.CompressListener;
import com.evvimex.util.ZipManager;

import java.io.File;

// Referenced classes of package com.evvimex:
//            MainView

class CompressFileTask
    implements Runnable
{

    final MainView owner;
    final File file;

    public void run()
    {
        String s;
        String s1;
        String s2;
        if(file == null)
        {
            if(owner.isGridView)
                s2 = owner.unzipGView.getSelectedFile().getAbsolutePath();
            else
                s2 = owner.unzipLView.getSelectedFile().getAbsolutePath();
        } else
        {
            s2 = file.getAbsolutePath();
        }
        // Example: /sdcard/notes has no dot after the last slash, so it becomes /sdcard/notes.zip;
        // /sdcard/a/pic.jpg becomes /sdcard/a/pic.zip.
        if(s2.lastIndexOf(".") > s2.lastIndexOf("/"))
            s1 = new String((new StringBuilder()).append(s2.substring(0, s2.lastIndexOf("."))).append(".zip").toString());
        else
            s1 = (new StringBuilder()).append(s2).append(".zip").toString();
        owner.zipManager = new ZipManager(s1, true);
        owner.zipManager.addZipListener((CompressListener)MainView.mainView);
        owner.zipManager.loadHeaders();
        s = owner.getResources().getString(R.string.creating_zip);
        owner.showArchiveProgress(s, owner.zipManager);
        owner.zipManager.zipPath(s2, s1);
    }

    CompressFileTask(MainView mainview, File file1)
    {
        owner = mainview;
        file = file1;
    }
}
