/*
 * Shows a short toast through the owning bridge's context. VideoPlayBridge posts it to the UI
 * thread when the page reports too few coins.
 */
package com.ralnevo.privateme.browser.jsbridge;

import android.widget.Toast;

/**
 * 余额不够的提示
 */
final class CoinsNotEnoughToast implements Runnable {
	final VideoPlayBridge owner;
	CoinsNotEnoughToast(VideoPlayBridge bridge) {
		owner = bridge;
	}

	@Override
	public final void run() {
		Toast.makeText(owner.context, "showCoinsNotEnoughAlert", Toast.LENGTH_SHORT).show();
	}
}
