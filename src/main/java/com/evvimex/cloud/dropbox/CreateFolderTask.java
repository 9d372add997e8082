/*
 * Creates one remote folder at the given path on a background thread, while a progress dialog
 * shown by the constructor stays up until onPostExecute dismisses it. createFolder returns null on
 * every path, so onFolderCreated receives no outcome. A failure is reported only through the error
 * dialog in the catch block.
 */
package com.evvimex.cloud.dropbox;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.evvimex.R;
import com.evvimex.cloud.DialogHelper;
import com.dropbox.client2.a_2;
import com.dropbox.client2.a.a;

public class CreateFolderTask
extends AsyncTask<Void, Void, Void>
{
    private final ProgressDialog dialog;
    private String path;
    private a_2 apiClient;
    private Context context;

    public CreateFolderTask(a_2 apiClient, String path, Context context)
    {
        this.path = path;
        this.apiClient = apiClient;
        this.context = context;
        this.dialog = new ProgressDialog(context);
        this.dialog.setIndeterminate(true);
        this.dialog.setMessage(context.getText(R.string.cloud_creating_folder));
        this.dialog.show();
    }

    protected Void doInBackground(Void... params)
    {
        return createFolder(params);
    }

    protected void onPostExecute(Void result)
    {
        onFolderCreated(result);
    }

    protected Void createFolder(Void... params)
    {
        try
        {
            // The path is used exactly as passed to the constructor; no parent and name are joined
            // here.
            this.apiClient.a(this.path);
        }
        catch (a e)
        {
            showError(this.context.getString(R.string.cloud_error_title), this.context.getString(R.string.cloud_operation_failed));
        }
        return null;
    }

    /**
     * Runs on the UI thread for success and failure alike, and only closes the dialog.
     */
    protected void onFolderCreated(Void result)
    {
        this.dialog.dismiss();
    }

    private void showError(String title, String message)
    {
        DialogHelper dialogHelper = new DialogHelper(this.context);
        dialogHelper.showInfoDialog(title, message);
    }
}
