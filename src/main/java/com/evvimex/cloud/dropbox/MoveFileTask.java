/*
 * Runs one remote move on a worker thread behind an indeterminate progress dialog that the
 * constructor already shows, so the task is built on the UI thread. onPostExecute dismisses the
 * dialog. It then either lists the target folder again without the cache or shows the move error.
 */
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
    private CloudListView cloudListView;
    private a_2 apiClient;
    private MainView mainView;
    private String currentPath;

    public MoveFileTask(MainView mainView, a_2 apiClient, CloudListView cloudListView)
    {
        this.mainView = mainView;
        this.apiClient = apiClient;
        this.cloudListView = cloudListView;
        this.dialog = new ProgressDialog(mainView);
        this.dialog.setIndeterminate(true);
        this.dialog.show();
    }

    // Arguments: source path, new name, target folder.
    protected k doInBackground(String... params)
    {
        k movedEntry = null;
        // Kept in a field because onPostExecute needs it to list the folder again; AsyncTask makes
        // the value written here visible there.
        this.currentPath = params[2];
        try
        {
            // The target path is folder + "/" + name, so "/a" with "y.txt" gives "/a/y.txt".
            movedEntry = this.apiClient.d(params[0], this.currentPath + "/" + params[1]);
        }
        catch (a e) {}
        return movedEntry;
    }

    protected void onPostExecute(k movedEntry)
    {
        this.dialog.dismiss();
        // A null result, including one left by the caught exception, takes the error branch.
        if (movedEntry != null) {
            this.cloudListView.getFileList(this.currentPath, false, true);
        } else {
            new DialogHelper(this.mainView).showInfoDialog(this.mainView.getString(R.string.cloud_error_title), this.mainView.getString(R.string.cloud_move_error));
        }
    }
}
