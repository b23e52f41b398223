/*
 * Copies the date picked in a DatePickerDialog into SystemSet, sets dateSet, and shows the date on
 * the date button as year-MM-DD.
 */
package com.telribex.activity;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

final class SystemDateSetListener implements DatePickerDialog.OnDateSetListener {
    SystemDateSetListener(SystemSet systemset) {
        this.systemSet = systemset;
    }

    public final void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        this.systemSet.year = year;
        // The picker's month starts at 0, so adding 1 turns picker month 2 into 3.
        this.systemSet.month = monthOfYear + 1;
        this.systemSet.day = dayOfMonth;
        String monthText = String.valueOf(this.systemSet.month);
        String dayText = String.valueOf(this.systemSet.day);
        // Single digits get a leading zero, so month 3 and day 7 become 03 and 07, while values of
        // 10 and up stay as they are.
        if (this.systemSet.month <= 9) monthText = "0" + this.systemSet.month;
        if (this.systemSet.day <= 9) dayText = "0" + this.systemSet.day;
        this.systemSet.dateSet = true;
        this.systemSet.dateButton.setText(String.valueOf(this.systemSet.year) + "-" + monthText + "-" + dayText);
    }

    final SystemSet systemSet;
}
