/*
 * Runnable that pushes the control's current time and duration to the player's progress display,
 * but only while the player is playing.
 */
package com.ralnevo.privateme.browser.video;

final class ProgressUpdater implements Runnable {
	final VideoElementPlayer player;

	ProgressUpdater(VideoElementPlayer player) {
		this.player = player;
	}

	public final void run() {
		if (player.playState == VideoElementPlayer.PlayState.playing) {
			player.showProgress(player.videoControl.getCurrentTime(),
					player.videoControl.getDuration());
		}
	}

}
