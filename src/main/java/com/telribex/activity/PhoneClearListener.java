package com.telribex.activity;

import android.content.DialogInterface;

/**
 * Clears the text of the selected number slot.
 */
final class PhoneClearListener implements DialogInterface.OnClickListener
{
    PhoneClearListener(Phone phone1)
    {
        this.phone = phone1;
    }

    public final void onClick(DialogInterface dialog, int which)
    {
        this.phone.btnShowArr[this.phone.selectedPosition].setText("");
    }

    final Phone phone;
}
