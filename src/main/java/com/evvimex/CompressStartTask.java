package com.evvimex;

import com.evvimex.listener.CompressListener;
import com.evvimex.util.ZipManager;

// Referenced classes of package com.evvimex:
//            MainView

class CompressStartTask
    implements Runnable
{

    final MainView owner;
    final String password;
    final int encryptionMode;

    public void run()
    {
        String s;
        String s1;
        String s2;
        if(owner.isGridView)
            s1 = owner.unzipGView.getSelectedFile().getAbsolutePath();
        else
            s1 = owner.unzipLView.getSelectedFile().getAbsolutePath();
        // Replaces the last extension: /sdcard/a/report.txt becomes /sdcard/a/report.zip; a name
        // without a dot just gets .zip appended, even in a folder such as /sdcard/a.b.
        if(s1.lastIndexOf(".") > s1.lastIndexOf("/"))
            s = new String((new StringBuilder()).append(s1.substring(0, s1.lastIndexOf("."))).append(".zip").toString());
        else
            s = (new StringBuilder()).append(s1).append(".zip").toString();
        owner.zipManager = new ZipManager(s, true);
        // MainView.mainView must implement CompressListener or this cast throws.
        owner.zipManager.addZipListener((CompressListener)MainView.mainView);
        owner.zipManager.loadHeaders();
        s2 = owner.getResources().getString(R.string.creating_zip);
        // Progress is shown before zipPathWithOptions starts on this thread.
        owner.showCompressProgress(s2);
        owner.zipManager.zipPathWithOptions(s1, s, password, encryptionMode);
    }

    CompressStartTask(MainView mainview, String password, int encryptionMode)
    {
        owner = mainview;
        this.password = password;
        this.encryptionMode = encryptionMode;
    }
}
