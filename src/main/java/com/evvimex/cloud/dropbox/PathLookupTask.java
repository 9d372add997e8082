package com.evvimex.cloud.dropbox;

import android.app.ProgressDialog;
import android.os.AsyncTask;

import com.evvimex.R;
import com.evvimex.MainView;
import com.evvimex.cloud.DialogHelper;
import com.dropbox.client2.a_2;
import com.dropbox.client2.a.a;

import java.util.ArrayList;

/**
 * Fetches one string through the client in the background, then offers it in a confirm dialog tied
 * to the session callback.
 */
public class PathLookupTask
extends AsyncTask<Void, Void, ArrayList<String>>
{
    private ProgressDialog dialog;
    private MainView mainView;
    private a_2 apiClient;
    private DialogCallback session;

    public PathLookupTask(MainView paramMainView, a_2 paramApiClient, DialogCallback paramDialogCallback)
    {
        this.mainView = paramMainView;
        this.apiClient = paramApiClient;
        this.session = paramDialogCallback;
        // The dialog is shown from the constructor, so the task must be created on the UI thread.
        this.dialog = new ProgressDialog(paramMainView);
        this.dialog.setIndeterminate(true);
        this.dialog.setMessage(paramMainView.getText(R.string.cloud_loading));
        this.dialog.show();
    }

    protected ArrayList<String> doInBackground(Void... paramVarArgs)
    {
        return loadPaths(paramVarArgs);
    }

    protected void onPostExecute(ArrayList<String> paramArrayList)
    {
        onPathsLoaded(paramArrayList);
    }

    protected ArrayList<String> loadPaths(Void... paramVarArgs)
    {
        ArrayList localArrayList = new ArrayList();
        try
        {
            // If a is thrown, the list stays empty and no confirm dialog appears. The progress
            // dialog is still dismissed.
            localArrayList.add(this.apiClient.b().b);
        }
        catch (a localA) {}
        return localArrayList;
    }

    protected void onPathsLoaded(ArrayList<String> paramArrayList)
    {
        this.dialog.dismiss();
        // Exactly one element means the lookup succeeded.
        if ((paramArrayList != null) && (paramArrayList.size() == 1))
        {
            String str = (String)paramArrayList.get(0);
            DialogHelper localDialogHelper = new DialogHelper(this.mainView);
            localDialogHelper.showConfirmDialog(str, this.session);
        }
    }
}
