package com.ralnevo.privateme.browser.video;

/**
 * A value handed to the page's script as script source, e.g. undefined or an object literal
 * (MediaElement.setValue writes it as it is).
 */
public class JsValue {

	/**
	 * This is one shared instance, written as the bare word undefined.
	 */
	public static final JsValue UNDEFINED = new JsValue("undefined");

	private final String source;

	public JsValue(String source) {
		this.source = source;
	}

	@Override
	public String toString() {
		// The text is written unquoted and unescaped, so it must already be valid script.
		return source;
	}
}
