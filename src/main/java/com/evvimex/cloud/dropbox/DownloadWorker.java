/*
 * Background loop of DownloaderService that drains two static queues in CloudListView in step:
 * downloadEntryQueue holds remote entries and downloadEntryPath holds the local folders they go
 * to. For each entry it resolves the entry through a on the client, expands it with collectEntries
 * when its d flag is set, then streams each file in 4096-byte chunks into the local folder,
 * updating the byte counters on the service as it goes. A failure clears ok but the loop carries
 * on. When the queue is empty it drops foreground state, posts DownloadResultRunnable to the main
 * thread and calls stopSelf.
 */
package com.evvimex.cloud.dropbox;

import android.os.Handler;
import android.os.Looper;

import com.evvimex.cloud.CloudListView;
import com.dropbox.client2.i;
import com.dropbox.client2.k;
import com.dropbox.client2.a.a;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;

class DownloadWorker
implements Runnable
{
    final DownloaderService service;

    DownloadWorker(DownloaderService paramDownloaderService)
    {
        this.service = paramDownloaderService;
    }

    public void run()
    {
        // ok is never set back to true, so one failed file marks the whole run as failed.
        boolean ok = true;
        while (CloudListView.downloadEntryQueue.size() > 0)
        {
            this.service.resetCounters();
            // peek rather than poll keeps the entry at the head of the queue until its files are
            // written; it is removed at the end of the iteration.
            k localk1 = (k)CloudListView.downloadEntryQueue.peek();
            // A fresh list for each entry, so the loop below writes only this entry's files;
            // resetCounters above likewise zeroes progress for each entry.
            this.service.pendingEntries = new ArrayList();
            // Resolve the queued entry; folders are expanded into the files they contain.
            try
            {
                k localk2 = this.service.apiClient.a(localk1.g, 0, null, true, null);
                if (localk2.d)
                {
                    this.service.collectEntries(localk2);
                }
                else
                {
                    this.service.pendingEntries.add(localk2);
                    this.service.totalBytes += localk2.a;
                }
            }
            catch (a localA)
            {
                // pendingEntries may then be empty or partial, but the folder below is still
                // polled, so the two queues stay paired by order.
                ok = false;
            }
            // One local folder is consumed per queued entry, and mkdirs creates it if it is
            // missing.
            File localFile1 = new File((String)CloudListView.downloadEntryPath.poll());
            localFile1.mkdirs();
            byte[] arrayOfByte = new byte[4096];
            i localI = null;
            Iterator localIterator = this.service.pendingEntries.iterator();
            while (localIterator.hasNext())
            {
                k localk3 = (k)localIterator.next();
                File localFile2 = new File(localFile1, localk3.b());
                File localFile3 = new File(localFile1, localk3.g);
                // Both paths must resolve inside the target folder. For example, a g value of
                // "/../x" puts the file beside the folder, not in it, so the file is skipped and
                // the run counts as failed.
                if (!isWithin(localFile1, localFile2) || !isWithin(localFile1, localFile3))
                {
                    ok = false;
                    continue;
                }
                // Creates the folder built from b() so that the file built from g can be opened
                // beneath it.
                localFile2.mkdirs();
                // currentFileDone and currentFileSize describe only the file being written, while
                // doneBytes keeps growing across all files of the entry.
                this.service.currentFileDone = 0L;
                this.service.currentFileSize = localk3.a;
                try
                {
                    this.service.outputStream = new FileOutputStream(localFile3);
                    localI = this.service.apiClient.a(localk3.g, null);
                    int j;
                    // A read result of 0 or -1 ends the copy of this file.
                    while ((j = localI.read(arrayOfByte)) > 0)
                    {
                        this.service.outputStream.write(arrayOfByte, 0, j);
                        this.service.doneBytes += j;
                        this.service.currentFileDone += j;
                    }
                    localI.close();
                }
                catch (FileNotFoundException localFileNotFoundException)
                {
                    ok = false;
                }
                catch (a localA2)
                {
                    ok = false;
                }
                catch (IOException localIOException)
                {
                    ok = false;
                }
                finally
                {
                    // Each close has its own catch, so an error closing the input, including when
                    // it was never opened, still lets the output stream close.
                    try
                    {
                        localI.close();
                    }
                    catch (Exception localException1) {}
                    try
                    {
                        this.service.outputStream.close();
                    }
                    catch (Exception localException2) {}
                }
            }
            // Removing the entry only now is what lets the outer loop end once everything is
            // processed.
            CloudListView.downloadEntryQueue.poll();
        }
        // stopForeground(true) removes the ongoing notification; the posted runnable then calls
        // notify under the same id, so the final text appears as a regular notification.
        this.service.stopForeground(true);
        new Handler(Looper.getMainLooper()).post(new DownloadResultRunnable(this, ok));
        this.service.stopSelf();
    }

    /**
     * Compares canonical paths, so ".." segments and symbolic links are resolved first. A
     * separator is appended to the base so that "/sd/dl" does not accept "/sd/dl2/x". A path equal
     * to the base counts as inside, and a canonicalisation error gives false.
     */
    private static boolean isWithin(File paramBase, File paramFile)
    {
        try
        {
            String basePath = paramBase.getCanonicalPath();
            String filePath = paramFile.getCanonicalPath();
            String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
            return filePath.equals(basePath) || filePath.startsWith(prefix);
        }
        catch (IOException localIOException)
        {
            return false;
        }
    }
}
