package com.ralnevo.privateme.browser.video;

import android.graphics.Rect;
import android.view.View;

import com.ralnevo.privateme.browser.explorer.TWebView;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * One video element of the page as the player sees it: where it sits in the web view, its
 * source, and its script properties and events, which are written to the element in the page
 * (the index-th video of the document).
 */
public final class MediaElement {

	/**
	 * Told of the element's play, pause and stop (the event is the JsValues they came through)
	 * and of its place in the page.
	 */
	public interface ElementListener {
		void onPlay(Object event);

		void onPause(Object event);

		void onStop(Object event);

		void onLayout(Rect bounds);
	}

	private final WebBrowserFragment browser;
	private final int index;
	private final String srcAttribute;
	private final Rect bounds = new Rect();
	private final Map<String, Object> values = new HashMap<>();
	/**
	 * Copy-on-write lets a listener remove itself during refreshLayout without a
	 * ConcurrentModificationException.
	 */
	private final CopyOnWriteArrayList<Object> listeners = new CopyOnWriteArrayList<>();
	private View playerView;

	public MediaElement(WebBrowserFragment browser, int index, String srcAttribute) {
		this.browser = browser;
		this.index = index;
		this.srcAttribute = srcAttribute;
	}

	public WebBrowserFragment getBrowser() {
		return browser;
	}

	public String getLogPrefix() {
		// For example, index 2 gives "video 2: ".
		return "video " + index + ": ";
	}

	public String getSrcAttribute() {
		return srcAttribute;
	}

	/**
	 * The source chosen to play (currentSrc once set), else the src attribute.
	 */
	public String getSource() {
		// currentSrc counts only if setValue stored a String; any other value, or none, falls back
		// to the src attribute.
		Object current = values.get("currentSrc");
		return current instanceof String ? (String) current : srcAttribute;
	}

	/**
	 * Where the element is in the web view.
	 */
	public Rect getBounds() {
		return bounds;
	}

	/**
	 * An element without a size in the page is not shown.
	 */
	public boolean isPlayerVisible() {
		// This is false when the width or the height is 0 or less.
		return !bounds.isEmpty();
	}

	/**
	 * The view that plays the element over the page.
	 */
	public void setPlayerView(View view) {
		playerView = view;
	}

	/**
	 * Lays the player out again at the element's place.
	 */
	public void refreshLayout() {
		// Before setPlayerView, only the listeners are told.
		if (playerView != null) {
			playerView.requestLayout();
		}
		for (Object listener : listeners) {
			if (listener instanceof ElementListener) {
				((ElementListener) listener).onLayout(bounds);
			}
		}
	}

	public void removeListener(Object listener) {
		listeners.remove(listener);
	}

	/**
	 * Sets a property of the element in the page (currentTime, paused, ...).
	 */
	public void setValue(String name, Object value) {
		// The value is stored before the script runs, so getSource sees a new currentSrc even when
		// there is no web view.
		values.put(name, value);
		// For example, ("currentTime", 12.5) gives v["currentTime"]=12.5;
		runOnElement("v[" + JSONObject.quote(name) + "]=" + toScript(value) + ";");
	}

	/**
	 * Fires an event of the element in the page (play, pause, timeupdate, ...).
	 */
	public void dispatchEvent(String type) {
		runOnElement("v.dispatchEvent(new Event(" + JSONObject.quote(type) + "));");
	}

	/**
	 * The element plays: the page's binder holds it.
	 */
	public void notifyActive(Object control) {
		browser.getPlayerBinder().setPlayer(this);
	}

	public void notifyPaused(Object control) {
		browser.getPlayerBinder().detachPlayer(this);
	}

	public void notifyError(Object control) {
		browser.getPlayerBinder().releasePlayer(this);
	}

	private void runOnElement(String statement) {
		TWebView webView = browser.getWebView();
		if (webView != null) {
			// The wrapper skips the statement when no video sits at that index. The script runs
			// asynchronously and its result is ignored.
			webView.evaluateJavascript("(function(v){if(v){" + statement + "}})(document.getElementsByTagName('video')["
					+ index + "]);", null);
		}
	}

	/**
	 * null becomes null. JsValue, Number and Boolean are written raw; anything else is quoted, so
	 * "abc" becomes "\"abc\"".
	 */
	private static String toScript(Object value) {
		if (value == null) {
			return "null";
		}
		if (value instanceof JsValue || value instanceof Number || value instanceof Boolean) {
			return value.toString();
		}
		return JSONObject.quote(value.toString());
	}
}
