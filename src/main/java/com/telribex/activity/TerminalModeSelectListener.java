/*
 * Stores the chosen spinner position as Terminal.type, and shows the user, password and flip
 * controls only for position 2, hiding them otherwise.
 */
package com.telribex.activity;

import android.view.View;
import android.widget.AdapterView;

final class TerminalModeSelectListener implements AdapterView.OnItemSelectedListener {
    TerminalModeSelectListener(Terminal terminal1) {
        this.terminal = terminal1;
    }

    public final void onItemSelected(AdapterView<?> adapterView, View view, 
                                     int position, long id) {
        adapterView.setVisibility(View.VISIBLE);
        this.terminal.type = position;
        // GONE rather than INVISIBLE takes the three controls out of the layout, so the form
        // closes up for any position other than 2.
        if(position == 2) {
            this.terminal.userEdit.setVisibility(View.VISIBLE);
            this.terminal.pwdEdit.setVisibility(View.VISIBLE);
            this.terminal.flipCheck.setVisibility(View.VISIBLE);
        } else {
        	this.terminal.userEdit.setVisibility(View.GONE);
        	this.terminal.pwdEdit.setVisibility(View.GONE);
        	this.terminal.flipCheck.setVisibility(View.GONE);
        }
    }

    public final void onNothingSelected(AdapterView<?> adapterView) {
        // When nothing is selected, type and the controls' visibility stay as they were.
        adapterView.setVisibility(View.VISIBLE);
    }

    final Terminal terminal;
}
