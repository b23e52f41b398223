/*
 * A Terminal dialog button listener whose click runs no code, so it leaves everything as it was.
 */
package com.telribex.activity;

import android.content.DialogInterface;

/**
 * Cancel button; the terminal is kept.
 */
final class TerminalClickListener implements DialogInterface.OnClickListener {
    TerminalClickListener(Terminal terminal) {
        this.terminal = terminal;
    }

    public final void onClick(DialogInterface dialog, int which) {
    }
    
	final Terminal terminal;
}
