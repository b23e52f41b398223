/*
 * Dialog click handler that empties the text of the Phone button at index Phone.selected, which
 * must be a valid index into Phone.buttons.
 */
package com.telribex.activity;

import android.content.DialogInterface;

final class PhoneClearListener implements DialogInterface.OnClickListener
{
    PhoneClearListener(Phone phone1)
    {
        this.phone = phone1;
    }

    public final void onClick(DialogInterface dialog, int which)
    {
        this.phone.buttons[this.phone.selected].setText("");
    }

    final Phone phone;
}
