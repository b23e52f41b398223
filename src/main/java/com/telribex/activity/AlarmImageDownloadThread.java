package com.telribex.activity;

import com.telribex.bean.Packet;
import com.telribex.common.RbxtApp;

/**
 * Asks the controller for this alarm's pictures through the alarm send queue (7 starts it, 8
 * queues the request for picture 0), then runs AlarmCountdownTask to show them.
 */
final class AlarmImageDownloadThread extends Thread {
	AlarmImageDownloadThread(AlarmWarn alarmwarn) {
		this.alarmWarn = alarmwarn;
	}

	public final void run() {
		RbxtApp app = (RbxtApp) alarmWarn.getApplication();
		Packet start = new Packet();
		start.setType(7);
		// Type 7 carries an empty body.
		start.setBody("".getBytes());
		// Both packets go through the same handler queue, so 7 is handled before 8.
		app.getBinder().sendPacket(start);
		alarmWarn.sender.setRequest(AlarmWarn.currentPath(), 0);
		Packet request = new Packet();
		request.setType(8);
		request.setBody(alarmWarn.sender.buildPacket());
		app.getBinder().sendPacket(request);
		// Started only after both requests are queued.
		alarmWarn.worker = new Thread(alarmWarn.runnable);
		alarmWarn.worker.start();
	}

	private final AlarmWarn alarmWarn;
}
