/*
 * Dialog click handler for Phone that ignores the click and never reads its Phone reference.
 */
package com.telribex.activity;

import android.content.DialogInterface;

final class PhoneDialogCancelListener implements DialogInterface.OnClickListener
{
    PhoneDialogCancelListener(Phone phone1)
    {
        this.phone = phone1;
    }

    public final void onClick(DialogInterface dialog, int which)
    {
    
    }

    final Phone phone;
}
