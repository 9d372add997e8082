package com.evvimex.cloud.dropbox;

import android.app.ProgressDialog;
import android.os.AsyncTask;

import com.evvimex.MainView;
import com.evvimex.R;
import com.evvimex.cloud.CloudListView;
import com.evvimex.cloud.DialogHelper;
import com.dropbox.client2.a_2;
import com.dropbox.client2.k;
import com.dropbox.client2.a.a;

/**
 * Moves (or renames) a remote entry into a folder, then refreshes that folder's listing or shows
 * an error dialog. The twin of CopyFileTask.
 */
public class MoveFileTask
extends AsyncTask<String, Long, k>
{
    private final ProgressDialog dialog;
    private CloudListView fileList;
    private a_2 apiClient;
    private MainView mainView;
    private String currentPath;

    public MoveFileTask(MainView paramMainView, a_2 paramApiClient, CloudListView paramCloudListView)
    {
        this.mainView = paramMainView;
        this.apiClient = paramApiClient;
        this.fileList = paramCloudListView;
        this.dialog = new ProgressDialog(paramMainView);
        this.dialog.setIndeterminate(true);
        this.dialog.show();
    }

    // Arguments: source path, new name, target folder.
    protected k doInBackground(String... paramVarArgs)
    {
        k localk = null;
        this.currentPath = paramVarArgs[2];
        try
        {
            localk = this.apiClient.d(paramVarArgs[0], this.currentPath + "/" + paramVarArgs[1]);
        }
        catch (a localA) {}
        return localk;
    }

    protected void onPostExecute(k paramk)
    {
        this.dialog.dismiss();
        if (paramk != null) {
            this.fileList.getFileList(this.currentPath, false, true);
        } else {
            new DialogHelper(this.mainView).showInfoDialog(this.mainView.getString(R.string.cloud_error_title), this.mainView.getString(R.string.cloud_move_error));
        }
    }
}
