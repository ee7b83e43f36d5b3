/*
 * Click listener that reloads the WebView reached through the element control's video control, its
 * binder and that binder's listener.
 */
package com.ralnevo.privateme.browser.video;

import android.view.View;

final class ReloadClickListener implements View.OnClickListener {
	final VideoElementControlView controlView;

	ReloadClickListener(VideoElementControlView controlView) {
		this.controlView = controlView;
	}

	public final void onClick(View view) {
		controlView.getVideoControl().getBinder().getListener().getWebView().reload();
	}

}
