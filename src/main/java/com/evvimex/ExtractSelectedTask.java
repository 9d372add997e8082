package com.evvimex;

// Referenced classes of package com.evvimex:
//            MainView

class ExtractSelectedTask
    implements Runnable
{

    final MainView owner;

    /**
     * Uses rarExtractor and unrar_source, not zipManager; the file list comes from whichever grid
     * or list view is active.
     */
    public void run()
    {
        if(owner.isGridView)
            owner.rarExtractor.extractSelected(owner.unzipGView.unrar_source, owner.unzipGView.getExtractToFolder(), owner.unzipGView.getFilesToExtract());
        else
            owner.rarExtractor.extractSelected(owner.unzipLView.unrar_source, owner.unzipLView.getExtractToFolder(), owner.unzipLView.getFilesToExtract());
    }

    ExtractSelectedTask(MainView mainview)
    {
        owner = mainview;
    }
}
