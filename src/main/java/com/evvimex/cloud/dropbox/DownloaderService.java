/*
 * Foreground service that runs downloads. Each start command takes the client from
 * CloudSession.apiClient, puts up an ongoing notification and launches a new DownloadWorker
 * thread. The package-visible fields (apiClient, outputStream, pendingEntries, mainView) and the
 * public byte counters are state that the worker reads and writes directly, and collectEntries
 * fills pendingEntries and totalBytes for it. A caller bound through DownloaderBinder can set
 * mainView so that its list is refreshed when the downloads end.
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
import com.dropbox.client2.k;
import com.dropbox.client2.a.a;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Iterator;

public class DownloaderService
extends Service
{
    private final IBinder binder = new DownloaderBinder(this);
    private final int notificationId = 44;
    a_2 apiClient;
    private Notification notification;
    private NotificationManager notificationManager;
    private PendingIntent contentIntent;
    FileOutputStream outputStream;
    public long totalBytes;
    public long doneBytes;
    public long currentFileSize;
    public long currentFileDone;
    ArrayList pendingEntries;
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
        // A new worker thread is started on every start command, and all workers use the same
        // static queues and the same fields of this service.
        startDownloadThread(paramIntent, paramInt2);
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
        // Tapping the notification opens MainView; request code 1 here is different from the 0
        // used by UploadService.
        this.contentIntent = PendingIntent.getActivity(this, 1, localIntent, 0);
        this.notificationManager = ((NotificationManager)getSystemService("notification"));
        this.notification = new Notification(R.drawable.ic_stat_cloud, getString(R.string.downloading), System.currentTimeMillis());
        this.notification.setLatestEventInfo(this, getString(R.string.app_name), getString(R.string.downloading), this.contentIntent);
        this.notification.flags |= 2;
        startForeground(this.notificationId, this.notification);
    }

    // Walks a folder entry and queues every file below it, adding up their sizes.
    void collectEntries(k paramk)
            throws a
    {
        // With a non-null n list, any child whose d flag is set is resolved again through a on the
        // client and walked recursively; any other child is queued and its a value is added to
        // totalBytes.
        if (paramk.n != null)
        {
            Iterator localIterator = paramk.n.iterator();
            while (localIterator.hasNext())
            {
                k localk = (k)localIterator.next();
                if (localk.d)
                {
                    // A client exception here propagates out and ends the whole walk, so
                    // DownloadWorker keeps only the files found up to that point.
                    k localk2 = this.apiClient.a(localk.g, 0, null, true, null);
                    collectEntries(localk2);
                }
                else
                {
                    this.pendingEntries.add(localk);
                    this.totalBytes += localk.a;
                }
            }
        }
        else if (paramk != null)
        {
            // With no n list, the entry itself is queued as a single file.
            this.pendingEntries.add(paramk);
            this.totalBytes += paramk.a;
        }
    }

    private void startDownloadThread(Intent paramIntent, int paramInt)
    {
        DownloadWorker localDownloadWorker = new DownloadWorker(this);
        Thread localThread = new Thread(localDownloadWorker);
        localThread.start();
    }

    /**
     * Reuses the same Notification object and id, so the new title and text replace those of the
     * foreground notification.
     */
    void updateNotification(int paramInt1, int paramInt2)
    {
        String str1 = getString(paramInt1);
        String str2 = getString(paramInt2);
        this.notification.setLatestEventInfo(this, str1, str2, this.contentIntent);
        this.notificationManager.notify(this.notificationId, this.notification);
    }

    /**
     * The worker calls this at the start of each queued entry, so the totals never span two
     * entries.
     */
    final void resetCounters()
    {
        this.totalBytes = 0L;
        this.doneBytes = 0L;
        this.currentFileSize = 0L;
        this.currentFileDone = 0L;
    }
}
