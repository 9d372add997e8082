/*
 * Date-set callback for the from-date picker: stores the chosen year, 0-based month and day on
 * SearchUI, where SearchThread builds its lower date bound and onPause saves them.
 */
package com.evvimex.search;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

class FromDateListener implements DatePickerDialog.OnDateSetListener {
    final SearchUI searchUI;

    FromDateListener(SearchUI searchUI) {
        this.searchUI = searchUI;
    }

    @Override
    public void onDateSet(DatePicker datePicker, int year, int month, int day) {
        searchUI.fromYear = year;
        searchUI.fromMonth = month;
        searchUI.fromDay = day;
    }
}
