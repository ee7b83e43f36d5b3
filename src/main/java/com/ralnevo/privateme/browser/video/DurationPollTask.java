package com.ralnevo.privateme.browser.video;

/**
 * Asks for the length until the player knows it, every half second, then reports it.
 */
final class DurationPollTask implements Runnable {
	final VideoControl control;

	DurationPollTask(VideoControl control) {
		this.control = control;
	}

	public final void run() {
		int duration = control.getDuration();
		// A length of 0 means it is not known yet. The task retries every 500 ms with no limit on
		// tries.
		if (duration == 0) {
			control.handler.postDelayed(this, 500);
		} else {
			control.updateDuration(duration);
		}
	}
}
