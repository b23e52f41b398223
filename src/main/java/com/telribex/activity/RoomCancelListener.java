/*
 * Dialog click handler for Room that does nothing; its Room reference is unused.
 */
package com.telribex.activity;

import android.content.DialogInterface;

final class RoomCancelListener implements DialogInterface.OnClickListener {
    RoomCancelListener(Room room) {
        this.room = room;
    }

    public final void onClick(DialogInterface dialog, int which) {
    }
    
	final Room room;
}
