/*
 * Receives playback notices from the page and answers them on the UI thread. onVideoPlayNotify
 * maps each action code to a Runnable that shows a toast or does nothing, and runOnUi posts it
 * through the context cast to Activity. isUserLogin always reports false to the page.
 */
package com.ralnevo.privateme.browser.jsbridge;

import android.app.Activity;
import android.content.Context;
import android.webkit.JavascriptInterface;

public final class VideoPlayBridge {
	
	Context context;
	public VideoPlayBridge(Context context) {
		this.context = context;
	}
	@JavascriptInterface
	public final boolean isUserLogin() {
        return false;
	}
	//通知关键信息给native
    public static final int VIDEO_PLAY_NOTIFY_ACTION_INVALID = 0; //无效操作
    public static final int VIDEO_PLAY_NOTIFY_PAYMENT_CANCEL = 1; //支付取消
    public static final int VIDEO_PLAY_NOTIFY_COINS_NOT_ENOUGH = 2; //余额不够
    public static final int VIDEO_PLAY_NOTIFY_COINS_COSTED = 3; //收费
	@JavascriptInterface
	public final void onVideoPlayNotify(int actionTpe, int cost) {
		switch (actionTpe) {
		case VIDEO_PLAY_NOTIFY_PAYMENT_CANCEL:
			runOnUi(new NoOpRunnable(this));
			break;
		case VIDEO_PLAY_NOTIFY_COINS_COSTED:
			runOnUi(new CoinsCostedToast(this));
			break;
		case VIDEO_PLAY_NOTIFY_COINS_NOT_ENOUGH:
			runOnUi(new CoinsNotEnoughToast(this));
			break;
		case VIDEO_PLAY_NOTIFY_ACTION_INVALID:
		default:
			break;
		}
	}
	
	/**
	 * Page calls arrive off the main thread, so toasts have to be posted to the UI thread. The
	 * cast throws if context is not an Activity.
	 */
	private void runOnUi(Runnable runnable) {
		((Activity) context).runOnUiThread(runnable);
	}
}
