/*
 * Dialog click handler that runs Terminal.saveSelected for any button index it receives.
 */
package com.telribex.activity;

import android.content.DialogInterface;

final class TerminalConfirmListener implements DialogInterface.OnClickListener {
    TerminalConfirmListener(Terminal terminal) {
        this.terminal = terminal;
    }

    public final void onClick(DialogInterface dialog, int which) {
        this.terminal.saveSelected();
    }
    
	final Terminal terminal;
}
