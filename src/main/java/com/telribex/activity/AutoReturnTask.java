package com.telribex.activity;

import java.util.TimerTask;

/**
 * Closes the alarm screen when it runs (20 s after the screen opens).
 */
final class AutoReturnTask extends TimerTask {
	AutoReturnTask(AlarmWarn alarmwarn) {
		this.alarmWarn = alarmwarn;
	}

	/**
	 * Runs on the Timer's own thread, not the main thread.
	 */
	public final void run() {
		alarmWarn.finish();
	}

	private final AlarmWarn alarmWarn;
}
