package com.ralnevo.privateme.browser.video;

import com.ralnevo.privateme.browser.explorer.TWebView;

/**
 * The page's HTML5 videos as the browser sees them: the web view they play in and the player
 * that is full screen. The page's video events arrive through it (MediaElement hands it to its
 * listeners as the event).
 */
public final class JsValues {

	/**
	 * There is one per process, created on the first getInstance call.
	 */
	private static JsValues instance;

	private TWebView webView;
	private VideoElementPlayer activePlayer;

	public static synchronized JsValues getInstance() {
		if (instance == null) {
			instance = new JsValues();
		}
		return instance;
	}

	public TWebView getWebView() {
		return webView;
	}

	/**
	 * WebBrowserFragment sets this each time it builds its view, so the last web view set replaces
	 * the earlier one.
	 */
	void setWebView(TWebView webView) {
		this.webView = webView;
	}

	/**
	 * The player that is full screen, or null when none is.
	 */
	public void setActivePlayer(VideoElementPlayer player) {
		activePlayer = player;
	}

	/**
	 * Brings the full screen player back into the page.
	 */
	public void returnToEmbedded() {
		// Nothing happens when no player is full screen.
		if (activePlayer != null) {
			activePlayer.enterEmbedded();
		}
	}
}
