/*
 * Background search run from SearchUI: it builds an AND of Commons IO file filters from the form's
 * fields, lists matching files below the chosen folder into the static FileManager.searchResults,
 * posts SearchResultRunnable to show the count, and opens SearchListUI when at least one file
 * matched. Files are listed only when the search text is non-empty, so the filter always holds the
 * wildcard test at that point.
 */
package com.evvimex.search;

import android.content.Intent;

import com.evvimex.util.FileManager;

import java.io.File;
import java.util.GregorianCalendar;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.filefilter.AgeFileFilter;
import org.apache.commons.io.filefilter.AndFileFilter;
import org.apache.commons.io.filefilter.SizeFileFilter;
import org.apache.commons.io.filefilter.TrueFileFilter;
import org.apache.commons.io.filefilter.WildcardFileFilter;

/**
 * Thread class for search.
 */
class SearchThread extends Thread {
    final SearchUI searchUI;

    SearchThread(SearchUI searchUI) {
        this.searchUI = searchUI;
    }

    @Override
    public void run() {
        // Cleared first so that a run with empty search text leaves null, not the previous
        // results.
        FileManager.searchResults = null;
        AndFileFilter searchFilter = new AndFileFilter();
        // Size and date filters apply only while the advanced panel is on screen.
        if (searchUI.advancedPanel.isShown()) {
            // Add size filter
            if (searchUI.largerThanBox.isChecked()) {
                searchUI.largerSizeValue = searchUI.largerSizeText.getText().toString();
                // The field value is multiplied by 1024, so "2048" becomes 2,097,152. Empty or
                // non-numeric text sets no limit.
                if (searchUI.largerSizeValue.matches("\\d{1,15}"))
                    searchFilter.addFileFilter(new SizeFileFilter((Long.parseLong(searchUI.largerSizeValue) * 1024), true));
            }
            // The 15-digit cap keeps the product below Long.MAX_VALUE, as 999,999,999,999,999
            // times 1024 is about 1.02e18; the false flag admits only files shorter than the
            // limit, so a value of 0 admits none.
            if (searchUI.lessThanBox.isChecked()) {
                searchUI.lessSizeValue = searchUI.lessSizeText.getText().toString();
                if (searchUI.lessSizeValue.matches("\\d{1,15}"))
                    searchFilter.addFileFilter(new SizeFileFilter((Long.parseLong(searchUI.lessSizeValue) * 1024), false));
            }
            // Add date filter
            if (searchUI.fromDateBox.isChecked()) {
                GregorianCalendar fromDate = new GregorianCalendar(searchUI.fromYear, searchUI.fromMonth,
                        searchUI.fromDay);
                // With false, AgeFileFilter accepts only files modified after the cutoff, which is
                // midnight at the start of the chosen day in the device time zone.
                searchFilter.addFileFilter(new AgeFileFilter(fromDate.getTimeInMillis(), false));
            }
            if (searchUI.toDateBox.isChecked()) {
                GregorianCalendar toDate = new GregorianCalendar(searchUI.toYear, searchUI.toMonth, searchUI.toDay);
                // With true it accepts files modified at or before that midnight, so files changed
                // later on the to-day itself are left out.
                searchFilter.addFileFilter(new AgeFileFilter(toDate.getTimeInMillis(), true));
            }
        }
        String strSearchPattern = searchUI.searchText.getText().toString();
        if (strSearchPattern.length() > 0) {
            // Matches the text anywhere in the name, ignoring case, so "doc" matches "MyDoc.txt".
            searchFilter.addFileFilter(new WildcardFileFilter("*" + searchUI.searchText.getText().toString() + "*", org.apache.commons.io.IOCase.INSENSITIVE));
        }
        // Spinner object
        int curItemPosition = searchUI.folderSpinner.getSelectedItemPosition();
        String curItemPath = (String) searchUI.folderSpinner.getItemAtPosition(curItemPosition);
        // Search the root folder itself or the selected subfolder, if there is a search text
        if (curItemPath.equalsIgnoreCase(searchUI.currentPath) && strSearchPattern.length() > 0) {
            // Spinner item 0 is currentPath itself and the rest are bare subfolder names, which
            // the else branch resolves against currentPath; TrueFileFilter as the directory filter
            // makes listFiles descend into every subdirectory.
            FileManager.searchResults = FileUtils.listFiles(new File(curItemPath), searchFilter, TrueFileFilter.TRUE);
        } else if (strSearchPattern.length() > 0) {
            FileManager.searchResults = FileUtils.listFiles(new File(searchUI.currentPath, curItemPath), searchFilter,
                    TrueFileFilter.TRUE);
        }
        // Run a message to display result
        searchUI.handler.post(new SearchResultRunnable(this));
        // Display result
        if (FileManager.searchResults != null && FileManager.searchResults.size() > 0) {
            // Show matched phone files
            Intent resultsIntent = new Intent(searchUI, SearchListUI.class);
            searchUI.startActivity(resultsIntent);
        }
    }
}
