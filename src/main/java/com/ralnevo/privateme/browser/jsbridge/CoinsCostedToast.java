/*
 * Shows a short toast through the owning bridge's context. VideoPlayBridge posts it to the UI
 * thread when the page reports coins costed.
 */
package com.ralnevo.privateme.browser.jsbridge;

import android.widget.Toast;

/**
 * 已扣费的提示
 */
final class CoinsCostedToast implements Runnable {
	final VideoPlayBridge owner;
	CoinsCostedToast(VideoPlayBridge bridge) {
		owner = bridge;
	}

	@Override
	public final void run() {
		Toast.makeText(owner.context, "VIDEO_PLAY_NOTIFY_COINS_COSTED", Toast.LENGTH_SHORT).show();
	}
}
