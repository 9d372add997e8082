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

/**
 * Copies a remote entry into a folder, then refreshes that folder's listing or shows an error
 * dialog.
 */
public class CopyFileTask
extends AsyncTask<String, Long, k>
{
    private final ProgressDialog dialog;
    private CloudListView fileList;
    private a_2 apiClient;
    private MainView mainView;
    private String currentPath;

    public CopyFileTask(MainView paramMainView, a_2 paramApiClient, CloudListView paramCloudListView)
    {
        this.mainView = paramMainView;
        this.apiClient = paramApiClient;
        this.fileList = paramCloudListView;
        this.dialog = new ProgressDialog(paramMainView);
        this.dialog.setIndeterminate(true);
        this.dialog.setMessage("Copying files...");
        this.dialog.show();
    }

    protected k doInBackground(String... paramVarArgs)
    {
        return copyFile(paramVarArgs);
    }

    protected void onPostExecute(k paramk)
    {
        onCopyResult(paramk);
    }

    protected void onProgressUpdate(Long... paramVarArgs)
    {
        reportProgress(paramVarArgs);
    }

    // Arguments: source path, file name, target folder.
    protected k copyFile(String... paramVarArgs)
    {
        k localk = null;
        // Kept so that onCopyResult refreshes the target folder.
        this.currentPath = paramVarArgs[2];
        try
        {
            // The target is folder + "/" + name, so "/Photos" and "a.jpg" give "/Photos/a.jpg". If
            // a is thrown, the result is null, which is reported as an error.
            localk = this.apiClient.c(paramVarArgs[0], this.currentPath + "/" + paramVarArgs[1]);
        }
        catch (a localA) {}
        return localk;
    }

    protected void reportProgress(Long... paramVarArgs) {}

    protected void onCopyResult(k paramk)
    {
        this.dialog.dismiss();
        // The pending file operation is cleared whether or not the copy succeeded.
        this.mainView.cancelFileOperation();
        if (paramk != null) {
            this.fileList.getFileList(this.currentPath, false, true);
        } else {
            showError(this.mainView.getString(R.string.cloud_copy_failed_title), this.mainView.getString(R.string.cloud_operation_failed));
        }
    }

    private void showError(String paramString1, String paramString2)
    {
        DialogHelper localDialogHelper = new DialogHelper(this.mainView);
        localDialogHelper.showInfoDialog(paramString1, paramString2);
    }
}
