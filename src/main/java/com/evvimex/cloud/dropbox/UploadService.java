/*
 * Foreground service for uploads, built like DownloaderService. Each start command takes the
 * client from CloudSession.apiClient, shows an ongoing notification that starts at "0 %" and
 * launches an UploadRunnable thread. The package-visible client fields, the public byte counters,
 * listFilesRecursive and the two notification updaters are open to code in this package that
 * drives the upload. A caller bound through the binder can set mainView.
 */
package com.evvimex.cloud.dropbox;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.evvimex.R;
import com.evvimex.MainView;
import com.dropbox.client2.a_2;
import com.dropbox.client2.p;

import java.io.File;
import java.util.ArrayList;

public class UploadService
extends Service
{
    private final IBinder binder = new UploadBinder(this);
    private final int notificationId = 2;
    a_2 apiClient;
    p uploadClient;
    private Notification notification;
    private NotificationManager notificationManager;
    private PendingIntent contentIntent;
    public long totalBytes;
    public long doneBytes;
    public long currentFileSize;
    public long currentFileDone;
    MainView mainView;

    public void setMainView(MainView paramMainView)
    {
        this.mainView = paramMainView;
    }

    public int onStartCommand(Intent paramIntent, int paramInt1, int paramInt2)
    {
        // The client is read again on every start, so each run uses whatever CloudSession holds at
        // that moment.
        this.apiClient = CloudSession.apiClient;
        showForegroundNotification();
        startUploadThread(paramIntent, paramInt2);
        return 3;
    }

    public void onCreate()
    {
        super.onCreate();
    }

    public IBinder onBind(Intent paramIntent)
    {
        return this.binder;
    }

    private void showForegroundNotification()
    {
        Intent localIntent = new Intent(this, MainView.class);
        this.contentIntent = PendingIntent.getActivity(this, 0, localIntent, 0);
        this.notificationManager = ((NotificationManager)getSystemService("notification"));
        this.notification = new Notification(R.drawable.ic_stat_cloud, getString(R.string.uploading), System.currentTimeMillis());
        this.notification.setLatestEventInfo(this, getString(R.string.uploading), "0 %", this.contentIntent);
        this.notification.flags |= 2;
        // Uses the literal 2, the same value as notificationId; updateProgress and
        // updateNotification repeat it, so all three act on one notification.
        startForeground(2, this.notification);
    }

    void updateProgress(long paramLong1, long paramLong2)
    {
        // The first operand is cast to double, so 512 of 2048 gives 0.25 * 100 = 25, shown as "25%
        // complete", and the int cast truncates, so 1 of 3 shows 33. With a total of 0, 0/0 is NaN
        // and casts to 0, while a nonzero count over 0 is Infinity and casts to Integer.MAX_VALUE.
        int i = (int)((double)paramLong1 / paramLong2 * 100.0D);
        String str = i + "% complete";
        this.notification.setLatestEventInfo(this, getString(R.string.uploading), str, this.contentIntent);
        this.notificationManager.notify(2, this.notification);
    }

    /**
     * Returns files only, depth first in listFiles order, and adds their lengths to totalBytes.
     */
    ArrayList listFilesRecursive(File paramFile)
    {
        ArrayList localArrayList1 = new ArrayList();
        if (paramFile.isFile())
        {
            // Only the top-level call can reach this branch, because inside the loop subfolders
            // are recursed into and files are added directly. Here totalBytes is set rather than
            // added to, while the folder branch sums lengths: files of 100 and 50 bytes add 150 to
            // whatever totalBytes already held, so it must be zeroed before a folder is listed.
            this.totalBytes = paramFile.length();
            localArrayList1.add(paramFile);
        }
        else
        {
            File[] arrayOfFile = paramFile.listFiles();
            // A folder that cannot be listed adds nothing.
            int i = arrayOfFile == null ? 0 : arrayOfFile.length;
            int j = 0;
            while (j < i)
            {
                File localFile = arrayOfFile[j];
                if (localFile.isDirectory())
                {
                    ArrayList localArrayList2 = listFilesRecursive(localFile);
                    localArrayList1.addAll(localArrayList2);
                }
                else
                {
                    localArrayList1.add(localFile);
                    this.totalBytes += localFile.length();
                }
                j++;
            }
        }
        return localArrayList1;
    }

    private void startUploadThread(Intent paramIntent, int paramInt)
    {
        UploadRunnable localUploadRunnable = new UploadRunnable(this);
        Thread localThread = new Thread(localUploadRunnable);
        localThread.start();
    }

    /**
     * getText keeps any styling in the string resources, unlike the getString calls in
     * DownloaderService.
     */
    void updateNotification(int paramInt1, int paramInt2)
    {
        CharSequence str1 = getText(paramInt1);
        CharSequence str2 = getText(paramInt2);
        this.notification.setLatestEventInfo(this, str1, str2, this.contentIntent);
        this.notificationManager.notify(2, this.notification);
    }

    /**
     * Zeroes all four counters together so that a new run does not inherit progress from the
     * previous one.
     */
    final void resetCounters()
    {
        this.totalBytes = 0L;
        this.doneBytes = 0L;
        this.currentFileSize = 0L;
        this.currentFileDone = 0L;
    }
}
