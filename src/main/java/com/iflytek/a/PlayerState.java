package com.iflytek.a;

/**
 * Playback states of AudioPlayer.
 */
public enum PlayerState {
	/**
	 * Spelled STOPED. PlaybackThread always leaves the player in it.
	 */
	STOPED, PLAYING
}
