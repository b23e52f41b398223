/*
 * Dialog click handler that calls Room.deleteRoom, whatever button index is passed.
 */
package com.telribex.activity;

import android.content.DialogInterface;

final class RoomConfirmListener implements DialogInterface.OnClickListener {
    RoomConfirmListener(Room room1) {
        this.room = room1;
    }

    public final void onClick(DialogInterface dialog, int which) {
        this.room.deleteRoom();
    }
    
	final Room room;
}
