package com.telribex.activity;

/**
 * Waits for the alarm sound to load, then plays it once.
 */
final class ConnectThread extends Thread {
	ConnectThread(AlarmWarn alarmwarn) {
		this.alarmWarn = alarmwarn;
	}

	public final void run() {
		try {
			// A fixed one-second wait. The sound still plays if the sleep is interrupted.
			sleep(1000L);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		alarmWarn.playAlarmSound();
	}

	private final AlarmWarn alarmWarn;
}
