/*
 * Runs on the main looper that AudioPlayer passes in and turns message codes into listener calls:
 * 0 calls onStop and 4 calls onError. Each of these then clears the listener, so it fires at most
 * once per play.
 */
package com.iflytek.a;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

final class PlayerHandler extends Handler {
	
	final AudioPlayer player;
	
	PlayerHandler(AudioPlayer player, Looper looper) {
		super(looper);
		this.player = player;
	}

	@Override
	public final void handleMessage(Message msg) {
		
		switch (msg.what) {
		
		case 0:
			if (player.listener != null) {
				player.listener.onStop();
				player.listener = null;
			}
			break;
		case 1:
			break;
		case 2:
			break;
		case 3:
			break;
		case 4:
			if (player.listener != null) {
				player.listener.onError();
				player.listener = null;
			}
			break;
		}
	} 
	
}
