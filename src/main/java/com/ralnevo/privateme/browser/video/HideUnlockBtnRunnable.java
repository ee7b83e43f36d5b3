package com.ralnevo.privateme.browser.video;

/**
 * Hides the unlock button (posted after it was shown once).
 */
final class HideUnlockBtnRunnable implements Runnable {
	final VideoControlView view;

	HideUnlockBtnRunnable(VideoControlView view) {
		this.view = view;
	}

	/**
	 * In the full screen view this makes the lock button invisible but keeps its space.
	 */
	public final void run() {
		view.hideUnlockBtn();
	}
}
