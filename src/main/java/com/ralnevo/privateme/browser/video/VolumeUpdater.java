/*
 * Runnable that refreshes the full-screen view's volume seek bar with the view's current volume.
 */
package com.ralnevo.privateme.browser.video;

final class VolumeUpdater implements Runnable {
	final VideoFullScreenControlView view;

	VolumeUpdater(VideoFullScreenControlView videoFullScreenControlView) {
		view = videoFullScreenControlView;
	}

	public final void run() {
		view.updateVolSeekBar(view.getVolume());
	}

}
