/*
 * Runnable that, when run, asks the player it was built with to fit its surface to its container.
 */
package com.ralnevo.privateme.browser.video;

final class DelayedPlayerAction implements Runnable {
	final VideoElementPlayer player;

	DelayedPlayerAction(VideoElementPlayer videoElementPlayer) {
		player = videoElementPlayer;
	}

	public final void run() {
		player.fitSurfaceToContainer();
	}

}
