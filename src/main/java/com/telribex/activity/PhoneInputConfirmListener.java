/*
 * Writes the dialog's typed text to a Phone button: to the selected button if that button already
 * has text, otherwise to the slot that findEmptySlot returns.
 */
package com.telribex.activity;

import android.content.DialogInterface;
import android.widget.EditText;

final class PhoneInputConfirmListener implements DialogInterface.OnClickListener
{
    PhoneInputConfirmListener(Phone phone, EditText edittext) {
        this.phone = phone;
        this.inputText = edittext;
    }

    public final void onClick(DialogInterface dialog, int which) {
        // The input is read at click time, so empty input still overwrites the target button.
        String s = this.inputText.getText().toString();
        if(this.phone.buttons[this.phone.selected].getText().equals(""))
        {
            // findEmptySlot() must give a valid index here, or the array access throws.
            this.phone.buttons[this.phone.findEmptySlot()].setText(s);
        } else {
            this.phone.buttons[this.phone.selected].setText(s);
        }
    }
    
	final Phone phone;
	private final EditText inputText;
}
