package com.iflytek.a;

/**
 * 16-bit mono PCM to play, with its sample rate.
 */
public final class AudioSource {

    /**
     * Played from offset 0 to its length in 1024-byte writes; sampleRate goes to AudioTrack as
     * given.
     */
    final byte[] pcm;

    final int sampleRate;

	public AudioSource(byte[] pcm, int sampleRate) {
		this.pcm = pcm;
		this.sampleRate = sampleRate;
	}
}
