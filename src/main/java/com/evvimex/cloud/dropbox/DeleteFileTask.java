/*
 * Deletes the entry at one remote path in the background, with a "Deleting ..." progress dialog
 * that appears as soon as the task is constructed. The result type is Void, so onDeleted cannot
 * tell success from failure and only dismisses the dialog. A caught exception leads to the info
 * dialog in deleteFile instead. Unlike CopyFileTask, no list is refreshed afterwards.
 */
package com.evvimex.cloud.dropbox;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.evvimex.R;
import com.evvimex.cloud.DialogHelper;
import com.dropbox.client2.a_2;
import com.dropbox.client2.a.a;

public class DeleteFileTask
extends AsyncTask<Void, Void, Void>
{
    private final ProgressDialog dialog;
    private String path;
    private a_2 apiClient;
    private Context context;

    public DeleteFileTask(a_2 apiClient, String path, Context context)
    {
        this.path = path;
        this.apiClient = apiClient;
        this.context = context;
        this.dialog = new ProgressDialog(context);
        this.dialog.setIndeterminate(true);
        this.dialog.setMessage("Deleting ...");
        this.dialog.show();
    }

    protected Void doInBackground(Void... params)
    {
        return deleteFile(params);
    }

    protected void onPostExecute(Void result)
    {
        onDeleted(result);
    }

    protected Void deleteFile(Void... params)
    {
        try
        {
            // The stored path is passed unchanged to b on the client.
            this.apiClient.b(this.path);
        }
        catch (a e)
        {
            showError(this.context.getString(R.string.cloud_error_title), this.context.getString(R.string.cloud_operation_failed));
        }
        return null;
    }

    protected void onDeleted(Void result)
    {
        this.dialog.dismiss();
    }

    private void showError(String title, String message)
    {
        DialogHelper dialogHelper = new DialogHelper(this.context);
        dialogHelper.showInfoDialog(title, message);
    }
}
