/*
 * Does nothing when run. VideoPlayBridge posts it to the UI thread when a payment is cancelled.
 */
package com.ralnevo.privateme.browser.jsbridge;

/**
 * 支付取消时执行的空操作。
 */
final class NoOpRunnable implements Runnable {
	final VideoPlayBridge owner;
	
	NoOpRunnable(VideoPlayBridge bridge) {
		owner = bridge;
	}

	@Override
	public final void run() {
	}
}
