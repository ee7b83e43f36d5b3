/*
 * Receives statistics events from the page. addEvent only logs the id and description, and
 * addExtraEventSpec flattens its JSON argument into a sorted map local to the method.
 */
package com.ralnevo.privateme.browser.jsbridge;

import android.content.Context;
import android.webkit.JavascriptInterface;

import com.ralnevo.privateme.helper.utils.Logger;

import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 供网页上报统计事件的JS接口。
 */
public final class StatBridge {
	private Context context;
	public StatBridge(Context context) {
		this.context = context;
	}
	/**
	 * 网页上报的统计事件，这里只写日志
	 */
	@JavascriptInterface
	public final void addEvent(String id, String description) {
		Logger.debug("StatCollectionJSInterface", "add event from web, id=" + id
				+ ", des=" + description);
	}

	/**
	 * @param id
	 *            : 自定义事件id
	 * @param description
	 *            : 自定义事件描述
	 * @param bundleFormat
	 *            : Json格式，如{"key":"value","key1":"value1",...}
	 */
	@JavascriptInterface
	public final void addExtraEventSpec(String id,
			String description, String bundleFormat) {
		// TreeMap keeps the keys in sorted order.
		Map<String, String> bundle = new TreeMap<String, String>();
		try {
			JSONObject jobj = new JSONObject(bundleFormat);

			Iterator<String> iterator = jobj.keys();
			while (iterator.hasNext()) {
				String key = iterator.next();
				// getString turns non-string values into text, so {"n":5} stores n as "5" and a
				// nested object is stored as its JSON text.
				String value = jobj.getString(key);
				bundle.put(key, value);
			}
		} catch (JSONException e) {
		}
	}
}
