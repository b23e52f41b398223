package com.telribex.activity;

import android.app.TimePickerDialog;
import android.widget.TimePicker;

/**
 * Stores the picked hour and minute and shows HH:mm:ss, keeping the existing second.
 */
final class SystemTimeSetListener implements TimePickerDialog.OnTimeSetListener {
    SystemTimeSetListener(SystemSet systemset) {
        this.systemSet = systemset;
    }

    public final void onTimeSet(TimePicker view, int hourOfDay, int minute) {
        this.systemSet.hour = hourOfDay;
        this.systemSet.minute = minute;
        String s = String.valueOf(new StringBuilder(String.valueOf(this.systemSet.hour)).toString());
        String s1 = String.valueOf(new StringBuilder(String.valueOf(this.systemSet.minute)).toString());
        // The time picker has no seconds, so the stored second is shown unchanged.
        String s2 = String.valueOf(new StringBuilder(String.valueOf(this.systemSet.second)).toString());
        // Each part is padded to two digits: hour 7 becomes 07.
        if (this.systemSet.hour <= 9) s = "0" + this.systemSet.hour;
        if (this.systemSet.minute <= 9) s1 = "0" + this.systemSet.minute;
        if (this.systemSet.second <= 9) s2 = "0" + this.systemSet.second;
        this.systemSet.timeSet = true;
        this.systemSet.timeButton.setText(String.valueOf(new StringBuilder(String.valueOf(s)).toString()) + 
            ":" + s1 + ":" + s2);
    }

    final SystemSet systemSet;
}
