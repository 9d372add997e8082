package com.evvimex;

import com.evvimex.util.ProgressStats;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import org.apache.commons.compress.archivers.zip.ZipArchiveEntry;
import org.apache.commons.compress.archivers.zip.ZipFile;

// Referenced classes of package com.evvimex:
//            MainView, ExtractReadyTask

class PrepareExtractTask
    implements Runnable
{

    final MainView owner;
    final String archivePath;
    final ArrayList entryNames;
    final String progressTitle;

    public void run()
    {
        // An encrypted archive is not extracted here; the UI thread is asked to open
        // dialog 14 instead.
        if(owner.zipManager.isEncrypted(archivePath))
        {
            owner.handler.post(new ExtractReadyTask(this));
        } else
        {
            MainView.mainView.showExtractProgress(progressTitle);
            // Shared totals are reset before summing so sizes from an earlier run do not carry
            // over.
            ProgressStats.reset();
            int i1 = entryNames.size();
            ZipFile zipFile = null;
            File file = new File(archivePath);
            try
            {
                zipFile = new ZipFile(file, "utf-8");
            }
            catch(IOException ioexception1) { }
            // Every name in entryNames must exist in the archive, since getEntry gives null for an
            // unknown name. An archive that cannot be opened adds nothing; extractEntries reports it.
            for(int i = 0; zipFile != null && i < i1; i++)
            {
                ZipArchiveEntry entry = zipFile.getEntry((String)entryNames.get(i));
                ProgressStats.totalBytes = ProgressStats.totalBytes + entry.getSize();
            }
            ZipFile.closeQuietly(zipFile);

            try
            {
                // percent is one hundredth of the total, e.g. 250000 bytes gives 2500 per percent.
                ProgressStats.percent = ProgressStats.totalBytes / 100L;
            }
            catch(ArithmeticException arithmeticexception)
            {
                ProgressStats.percent = 1.0D;
            }
            if(owner.isGridView)
                owner.zipManager.extractEntries(owner.unzipGView.getUNZIPSourceFilePath(), owner.unzipGView.getExtractToFolder(), entryNames);
            else
                owner.zipManager.extractEntries(owner.unzipLView.getUNZIPSourceFilePath(), owner.unzipLView.getExtractToFolder(), entryNames);
        }
    }

    PrepareExtractTask(MainView mainview, String s, String s1, ArrayList arraylist)
    {
        owner = mainview;
        archivePath = s;
        progressTitle = s1;
        entryNames = arraylist;
    }
}
