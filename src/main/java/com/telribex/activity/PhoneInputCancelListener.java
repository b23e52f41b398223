/*
 * Dialog click handler for Phone that does nothing when clicked; its Phone field is kept but
 * unused.
 */
package com.telribex.activity;

import android.content.DialogInterface;

final class PhoneInputCancelListener implements DialogInterface.OnClickListener {
    PhoneInputCancelListener(Phone phone) {
        this.phone = phone;
    }

    public final void onClick(DialogInterface dialog, int which) {
    }
    
	final Phone phone;
}
