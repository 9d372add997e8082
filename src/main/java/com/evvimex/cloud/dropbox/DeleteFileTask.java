package com.evvimex.cloud.dropbox;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.evvimex.R;
import com.evvimex.cloud.DialogHelper;
import com.dropbox.client2.a_2;
import com.dropbox.client2.a.a;

/**
 * Deletes the given remote path behind an indeterminate progress dialog.
 */
public class DeleteFileTask
extends AsyncTask<Void, Void, Void>
{
    private final ProgressDialog dialog;
    private String path;
    private a_2 apiClient;
    private Context context;

    public DeleteFileTask(a_2 paramApiClient, String paramString, Context paramContext)
    {
        this.path = paramString;
        this.apiClient = paramApiClient;
        this.context = paramContext;
        this.dialog = new ProgressDialog(paramContext);
        this.dialog.setIndeterminate(true);
        this.dialog.setMessage("Deleting ...");
        this.dialog.show();
    }

    protected Void doInBackground(Void... paramVarArgs)
    {
        return deleteFile(paramVarArgs);
    }

    protected void onPostExecute(Void paramVoid)
    {
        onDeleted(paramVoid);
    }

    protected Void deleteFile(Void... paramVarArgs)
    {
        try
        {
            // Failure raises a, which leads to the error dialog. The task result is null either
            // way.
            this.apiClient.b(this.path);
        }
        catch (a localA)
        {
            showError(this.context.getString(R.string.cloud_error_title), this.context.getString(R.string.cloud_operation_failed));
        }
        return null;
    }

    protected void onDeleted(Void paramVoid)
    {
        // The dialog is dismissed whether or not the delete succeeded. This task does not refresh
        // the listing.
        this.dialog.dismiss();
    }

    private void showError(String paramString1, String paramString2)
    {
        DialogHelper localDialogHelper = new DialogHelper(this.context);
        localDialogHelper.showInfoDialog(paramString1, paramString2);
    }
}
