/*
 * Drains the shared upload queues of CloudListView: for each queued local folder it walks every
 * file below it and sends each one to the cloud path queued with it, reporting progress through
 * UploadProgressListener. Failures map to a result code and a failure notification, and in every
 * case the finally block leaves the foreground, posts ResultMessageRunnable and
 * RefreshListRunnable, and stops the service.
 */
package com.evvimex.cloud.dropbox;

import android.os.Handler;
import android.os.Looper;

import com.evvimex.R;
import com.evvimex.cloud.CloudListView;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;

class UploadRunnable implements Runnable {

    final UploadService service;

    UploadRunnable(UploadService service) {
        this.service = service;
    }

    @Override
    public void run() {
        int resultCode = 0;
        try {
            // uploadFileQueue and uploadPathQueue are polled in pairs, so each folder must be
            // queued together with its target path, in the same order; the size check is repeated
            // each round, so entries queued while the loop runs are uploaded too.
            while (CloudListView.uploadFileQueue.size() > 0) {
                // Reset counters
                service.resetCounters();
                String dbxFolderPath = CloudListView.uploadPathQueue.poll();
                File uploadFolder = CloudListView.uploadFileQueue.poll();
                String uploadPath = uploadFolder.getParent();

                ArrayList<File> fileList = service.listFilesRecursive(uploadFolder);
                for (File fileIt : fileList) {
                    FileInputStream inputStream = new FileInputStream(fileIt);
                    // Every occurrence of the folder's parent path is removed from the file's
                    // absolute path, so with parent /sdcard the file /sdcard/Photos/a.jpg
                    // contributes /Photos/a.jpg after dbxFolderPath and a slash.
                    String dbxFilePath = dbxFolderPath + "/" + fileIt.getAbsolutePath().replace(uploadPath, "");
                    service.uploadClient = service.apiClient.a(dbxFilePath, inputStream, fileIt.length(), new UploadProgressListener(this));
                    // a() runs only when the call returned an object; a null result moves straight
                    // on to the next file.
                    if (service.uploadClient != null) {
                        service.uploadClient.a();
                    }
                    inputStream.close();
                }
            }
            resultCode = 0;
        } catch (com.dropbox.client2.a.i e) {
            resultCode = 0;
        } catch (com.dropbox.client2.a.b e) {
            service.updateNotification(R.string.upload_failed_title, R.string.upload_network_error);
            resultCode = 1;
        } catch (com.dropbox.client2.a.e e) {
            service.updateNotification(R.string.upload_failed_title, R.string.upload_file_error);
            resultCode = 2;
        } catch (com.dropbox.client2.a.g e) {
            // The b field picks the message: 401 and 403 give access denied, 507 the overquota
            // text, anything else the failed title as both title and text; each branch yields 3.
            if (e.b == 401) {
                service.updateNotification(R.string.upload_failed_title, R.string.upload_access_denied);
                resultCode = 3;
            } else if (e.b == 403) {
                service.updateNotification(R.string.upload_failed_title, R.string.upload_access_denied);
                resultCode = 3;
            } else if (e.b == 507) {
                service.updateNotification(R.string.upload_failed_title, R.string.upload_overquota_error);
                resultCode = 3;
            } else {
                service.updateNotification(R.string.upload_failed_title, R.string.upload_failed_title);
                resultCode = 3;
            }
        } catch (com.dropbox.client2.a.c e) {
            service.updateNotification(R.string.notif_dropbox_upload_cancelled_title, R.string.upload_file_error);
            resultCode = 4;
        } catch (Exception e) {
            resultCode = 5;
            service.updateNotification(R.string.upload_failed_title, R.string.upload_file_error);
        }
        finally {
            // Stop foreground before the result is posted: both write notification 2
            service.stopForeground(true);
            // Report the result
            new Handler(Looper.getMainLooper()).post(new ResultMessageRunnable(this, resultCode));
            // Refresh list
            service.mainView.handler.post(new RefreshListRunnable(this));
            service.stopSelf();
        }
    }
}
