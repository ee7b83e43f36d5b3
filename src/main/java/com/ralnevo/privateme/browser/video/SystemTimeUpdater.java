/*
 * Runnable that writes the current time as 24-hour HH:MM into the view's clock text, then posts
 * the view's update runnable again one second later.
 */
package com.ralnevo.privateme.browser.video;

import android.text.format.Time;

final class SystemTimeUpdater implements Runnable {
	final VideoFullScreenControlView view;
	/**
	 * Reused on every run, which only resets it to now.
	 */
	private Time time;

	SystemTimeUpdater(VideoFullScreenControlView view) {
		this.view = view;
		time = new Time();
	}

	public final void run() {
		time.setToNow();
		view.mSystemTimeView.setText(time.format("%H:%M"));
		view.postDelayed(view.mUpdateSystemTime, 1000L);
	}

}
