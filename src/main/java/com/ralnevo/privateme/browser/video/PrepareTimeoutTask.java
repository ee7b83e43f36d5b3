package com.ralnevo.privateme.browser.video;

import android.media.MediaPlayer;

/**
 * A player still not prepared after the wait ends in error.
 */
final class PrepareTimeoutTask implements Runnable {
	final VideoControl control;

	PrepareTimeoutTask(VideoControl control) {
		this.control = control;
	}

	public final void run() {
		// The timeout goes through the same error listener as a player error, with extra 0.
		control.errorListener.onError(control.player, MediaPlayer.MEDIA_ERROR_TIMED_OUT, 0);
	}
}
