/*
 * Stores the hour and minute picked in a TimePickerDialog into SystemSet, sets timeSet, and shows
 * HH:MM:SS on the time button, taking the seconds from SystemSet.second because the picker gives
 * none.
 */
package com.telribex.activity;

import android.app.TimePickerDialog;
import android.widget.TimePicker;

final class SystemTimeSetListener implements TimePickerDialog.OnTimeSetListener {
    SystemTimeSetListener(SystemSet systemset) {
        this.systemSet = systemset;
    }

    public final void onTimeSet(TimePicker view, int hourOfDay, int minute) {
        this.systemSet.hour = hourOfDay;
        this.systemSet.minute = minute;
        String hourText = String.valueOf(this.systemSet.hour);
        String minuteText = String.valueOf(this.systemSet.minute);
        String secondText = String.valueOf(this.systemSet.second);
        // Each part below 10 gets a leading zero, so hour 8, minute 5 and second 0 read as
        // 08:05:00.
        if (this.systemSet.hour <= 9) hourText = "0" + this.systemSet.hour;
        if (this.systemSet.minute <= 9) minuteText = "0" + this.systemSet.minute;
        if (this.systemSet.second <= 9) secondText = "0" + this.systemSet.second;
        this.systemSet.timeSet = true;
        this.systemSet.timeButton.setText(hourText + 
            ":" + minuteText + ":" + secondText);
    }

    final SystemSet systemSet;
}
