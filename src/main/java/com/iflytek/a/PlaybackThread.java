/*
 * Streams the shared AudioPlayer's PCM to a new streaming AudioTrack, reading its source and state
 * and updating its track and position as it goes. In its finally block it releases the track,
 * marks the player STOPED and sends the handler the result code.
 */
package com.iflytek.a;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

/**
 * Writes the source's PCM to an AudioTrack until its end or stop(), then reports to the handler:
 * 0 when done, 4 on error.
 */
final class PlaybackThread extends Thread {

    final AudioPlayer player;

	PlaybackThread(AudioPlayer player, byte unused) {
		this.player = player;
	}

	@Override
	public final void run() {
		int what = 0;
		try {
			AudioSource source = player.source;
			int size = AudioTrack.getMinBufferSize(source.sampleRate, AudioFormat.CHANNEL_OUT_MONO,
					AudioFormat.ENCODING_PCM_16BIT);
			// The buffer is never below 1024 bytes, the chunk size, and Math.max also lifts a
			// negative error code from getMinBufferSize to 1024.
			player.track = new AudioTrack(AudioManager.STREAM_MUSIC, source.sampleRate,
					AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT, Math.max(size, 1024),
					AudioTrack.MODE_STREAM);
			player.track.play();
			player.position = 0;
			while (player.state == PlayerState.PLAYING && player.position < source.pcm.length) {
				// For example, 2500 bytes are written as 1024, 1024 and 452. The loop also ends
				// early once another thread sets state away from PLAYING.
				int count = Math.min(1024, source.pcm.length - player.position);
				int written = player.track.write(source.pcm, player.position, count);
				if (written < 0) {
					throw new IllegalStateException("AudioTrack write " + written);
				}
				player.position += count;
			}
			player.track.stop();
		} catch (Exception e) {
			what = 4;
		} finally {
			// The null check covers a failure thrown before the AudioTrack was assigned.
			if (player.track != null) {
				player.track.release();
				player.track = null;
			}
			player.state = PlayerState.STOPED;
			player.handler.sendEmptyMessage(what);
		}
	}
}
