/*
 * Date-set callback for the to-date picker: stores the chosen year, 0-based month and day on
 * SearchUI, where SearchThread builds its upper date bound and onPause saves them.
 */
package com.evvimex.search;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

class ToDateListener implements DatePickerDialog.OnDateSetListener {
    final SearchUI searchUI;

    ToDateListener(SearchUI searchUI) {
        this.searchUI = searchUI;
    }

    @Override
    public void onDateSet(DatePicker datePicker, int year, int month, int day) {
        searchUI.toYear = year;
        searchUI.toMonth = month;
        searchUI.toDay = day;
    }
}
