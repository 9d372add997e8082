/*
 * Posted to SearchUI's handler by SearchThread: closes the progress dialog and toasts the number
 * of results, so 3 results give "3 " followed by the msg_search_result text.
 */
package com.evvimex.search;

import android.widget.Toast;

import com.evvimex.R;
import com.evvimex.util.FileManager;

class SearchResultRunnable implements Runnable {
    final SearchThread searchThread;

    SearchResultRunnable(SearchThread searchThread) {
        this.searchThread = searchThread;
    }

    @Override
    public void run() {
        // Dismiss progress dialog
        searchThread.searchUI.progressDialog.cancel();
        // searchResults stays null when no listing ran, which counts as 0.
        int resultCount = 0;
        if (FileManager.searchResults != null) {
            resultCount = FileManager.searchResults.size();
        }
        String searchResultMsg = searchThread.searchUI.getResources().getString(R.string.msg_search_result);
        Toast.makeText(searchThread.searchUI, Integer.toString(resultCount) + " " + searchResultMsg, Toast.LENGTH_LONG)
                .show();
    }
}
