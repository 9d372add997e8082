/*
 * Copies one remote entry on a background thread behind an indeterminate progress dialog that the
 * constructor shows at once. execute is expected with three strings: the source path, the file
 * name and the target folder. copyFile stores the target folder in currentPath before the call, so
 * onCopyResult, back on the UI thread, can reload that folder. A null result, which is also what a
 * caught exception leaves, ends in an error dialog instead of a refresh.
 */
package com.evvimex.cloud.dropbox;

import android.app.ProgressDialog;
import android.os.AsyncTask;

import com.evvimex.R;
import com.evvimex.MainView;
import com.evvimex.cloud.CloudListView;
import com.evvimex.cloud.DialogHelper;
import com.dropbox.client2.a_2;
import com.dropbox.client2.k;
import com.dropbox.client2.a.a;

public class CopyFileTask
extends AsyncTask<String, Long, k>
{
    private final ProgressDialog dialog;
    private CloudListView cloudListView;
    private a_2 apiClient;
    private MainView mainView;
    private String currentPath;

    public CopyFileTask(MainView mainView, a_2 apiClient, CloudListView cloudListView)
    {
        this.mainView = mainView;
        this.apiClient = apiClient;
        this.cloudListView = cloudListView;
        // The dialog appears as soon as the task is constructed, before execute is called.
        this.dialog = new ProgressDialog(mainView);
        this.dialog.setIndeterminate(true);
        this.dialog.setMessage("Copying files...");
        this.dialog.show();
    }

    protected k doInBackground(String... params)
    {
        return copyFile(params);
    }

    protected void onPostExecute(k copiedEntry)
    {
        onCopyResult(copiedEntry);
    }

    protected void onProgressUpdate(Long... values)
    {
        reportProgress(values);
    }

    // Arguments: source path, file name, target folder.
    protected k copyFile(String... params)
    {
        k copiedEntry = null;
        // Kept in a field because onCopyResult needs this folder after the background work ends.
        this.currentPath = params[2];
        try
        {
            // The destination joins folder and name with a slash, e.g. folder "/Docs" and name
            // "a.txt" give "/Docs/a.txt".
            copiedEntry = this.apiClient.c(params[0], this.currentPath + "/" + params[1]);
        }
        catch (a e) {}
        return copiedEntry;
    }

    protected void reportProgress(Long... values) {}

    protected void onCopyResult(k copiedEntry)
    {
        // Dismissal and cancelFileOperation run before either branch, so both happen on success
        // and on failure.
        this.dialog.dismiss();
        this.mainView.cancelFileOperation();
        if (copiedEntry != null) {
            this.cloudListView.getFileList(this.currentPath, false, true);
        } else {
            showError(this.mainView.getString(R.string.cloud_copy_failed_title), this.mainView.getString(R.string.cloud_operation_failed));
        }
    }

    private void showError(String title, String message)
    {
        DialogHelper dialogHelper = new DialogHelper(this.mainView);
        dialogHelper.showInfoDialog(title, message);
    }
}
