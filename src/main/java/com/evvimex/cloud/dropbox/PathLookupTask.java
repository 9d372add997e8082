/*
 * Fetches one string from the client in the background behind a loading dialog. Then, on the UI
 * thread, it passes that string and the session to DialogHelper.showConfirmDialog. loadPaths
 * returns a list that holds the string, or an empty list when the call throws. onPathsLoaded shows
 * the confirm dialog only for exactly one item, so a failure simply closes the loading dialog
 * without a message.
 */
package com.evvimex.cloud.dropbox;

import android.app.ProgressDialog;
import android.os.AsyncTask;

import com.evvimex.R;
import com.evvimex.MainView;
import com.evvimex.cloud.DialogHelper;
import com.dropbox.client2.a_2;
import com.dropbox.client2.a.a;

import java.util.ArrayList;

public class PathLookupTask
extends AsyncTask<Void, Void, ArrayList<String>>
{
    private ProgressDialog dialog;
    private MainView mainView;
    private a_2 apiClient;
    private CloudSession session;

    public PathLookupTask(MainView mainView, a_2 apiClient, CloudSession session)
    {
        this.mainView = mainView;
        this.apiClient = apiClient;
        this.session = session;
        this.dialog = new ProgressDialog(mainView);
        this.dialog.setIndeterminate(true);
        this.dialog.setMessage(mainView.getText(R.string.cloud_loading));
        this.dialog.show();
    }

    protected ArrayList<String> doInBackground(Void... params)
    {
        return loadPaths(params);
    }

    protected void onPostExecute(ArrayList<String> paths)
    {
        onPathsLoaded(paths);
    }

    protected ArrayList<String> loadPaths(Void... params)
    {
        ArrayList paths = new ArrayList();
        try
        {
            // The list holds at most this one value; b() is called on the client and the b field
            // of its result is taken.
            paths.add(this.apiClient.b().b);
        }
        catch (a e) {}
        return paths;
    }

    protected void onPathsLoaded(ArrayList<String> paths)
    {
        this.dialog.dismiss();
        // loadPaths always returns a list, so in practice the size test is what separates success
        // (1 item) from failure (0 items).
        if ((paths != null) && (paths.size() == 1))
        {
            String accountPath = paths.get(0);
            DialogHelper dialogHelper = new DialogHelper(this.mainView);
            dialogHelper.showConfirmDialog(accountPath, this.session);
        }
    }
}
