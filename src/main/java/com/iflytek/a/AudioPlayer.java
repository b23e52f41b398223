/*
 * Holds the playback state for one audio source and starts a worker thread to play it, while a
 * handler bound to the main looper delivers listener callbacks. The state field is volatile so
 * that writes from play and stop are visible to other threads, such as the playback thread.
 */
package com.iflytek.a;

import android.content.Context;
import android.media.AudioTrack;
import android.os.Handler;
import android.os.Looper;

public final class AudioPlayer {

    AudioTrack track = null;
    
    AudioSource source = null;
    
    Context context = null;
    
    private PlaybackThread playbackThread = null;
    
    PlayerListener listener = null;
    
    volatile PlayerState state = PlayerState.STOPED;
    
    int position = 0;
    
    Handler handler = new PlayerHandler(this, Looper.getMainLooper());
    
	public AudioPlayer(Context context) {
		this.context = context;
	}
	
	/*
	 * 停止播放
	 */
	public final void stop() {
		this.state = PlayerState.STOPED;
	}
	
	/*
	 * 开始播放，已在播放时返回false
	 */
	public final boolean play(AudioSource source, PlayerListener listener) {
		if (this.state == PlayerState.STOPED) {
			
			this.source = source;
			this.listener = listener;
			
			// The state becomes PLAYING before the thread starts, so a second play call made
			// meanwhile returns false.
			this.state = PlayerState.PLAYING;
			this.playbackThread = new PlaybackThread(this, (byte) 0);
			this.playbackThread.start();
			return true;
		}
		return false;
	}
}
