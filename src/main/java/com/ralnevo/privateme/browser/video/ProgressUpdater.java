package com.ralnevo.privateme.browser.video;

/**
 * Posts progress only while playing, reading position and duration at run time.
 */
final class ProgressUpdater implements Runnable {
	final VideoElementPlayer player;

	ProgressUpdater(VideoElementPlayer videoelementplayer) {
		player = videoelementplayer;
	}

	public final void run() {
		if (player.playState == VideoElementPlayer.PlayState.playing) {
			player.showProgress(player.videoControl.getCurrentTime(),
					player.videoControl.getDuration());
		}
	}

}
