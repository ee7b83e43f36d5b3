package com.ralnevo.privateme.browser.video;

/**
 * Reports the play position, and again every half second while playing.
 */
final class ProgressTask implements Runnable {
	final VideoControl control;

	ProgressTask(VideoControl control) {
		this.control = control;
	}

	public final void run() {
		control.updateTime(control.getCurrentTime());
		// The task posts itself again only while PLAYING, so any other status ends the loop after
		// this report.
		if (control.getStatus() == VideoControl.Status.PLAYING) {
			control.handler.postDelayed(this, 500);
		}
	}
}
