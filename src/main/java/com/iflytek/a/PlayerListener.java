package com.iflytek.a;

/**
 * Told on the main thread when a play() ends or fails.
 */
public interface PlayerListener {

	/**
	 * Playback reached the end of the PCM or was stopped.
	 */
	void onStop();

	/**
	 * Playback failed.
	 */
	void onError();
}
