/*
 * Handles the response to a website fetch made through OkHttp, which calls these methods on a
 * worker thread. On HTTP 200 it parses a JSON object, stores its key and report flag in browser
 * preferences, and turns the nav array into site entries that BrowserManager saves as top sites.
 * It ignores failures and any other status code.
 */
package com.ralnevo.privateme.browser.data;

import android.text.TextUtils;

import com.ralnevo.privateme.browser.BrowserPreferences;
import com.ralnevo.privateme.helper.utils.Logger;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class WebsiteFetchCallback implements Callback {

  WebsiteFetchCallback(BrowserManager bm) {
    manager = bm;
  }

  @Override
  public final void onFailure(Call call, IOException e) {
  }

  @Override
  public final void onResponse(Call call, Response response) throws IOException {
    Logger.info("BrowserManager", "fetchWebsitesAsync, onResponse, call: %s, response: %s", call, response);

    if (response == null || response.code() != 200) return;

    // string() consumes the body, so it can be read only once.
    final String result = response.body().string();
    Logger.info("BrowserManager", "fetchWebsitesAsync, onResponse, result: %s", result);

    JSONObject jsObj = null;
    try {
      jsObj = new JSONObject(result);
    } catch (JSONException e) {
      e.printStackTrace();
    }

    if (jsObj == null) return;

    // An empty or missing key leaves the stored hash as it was.
    String key = manager.parseJsonString(jsObj, "key");
    if (!TextUtils.isEmpty(key)) {
      BrowserPreferences.putString("b_key_hash", key);
    }

    // Each field is parsed in its own try, so a missing report flag does not stop the nav step.
    try {
      boolean report = jsObj.getBoolean("report");
      BrowserPreferences.putBoolean("b_key_report", report);
    } catch (JSONException e) {
      e.printStackTrace();
    }

    JSONArray arr = null;
    try {
      arr = jsObj.getJSONArray("nav");
    } catch (JSONException e) {
      e.printStackTrace();
    }

    if (arr == null) return;

    final List<BrowserManager.SiteEntry> siteEntries = new ArrayList<>();

    for (int i = 0; i < arr.length(); i++) {
      // An entry lacking a title, icon or link is skipped, and the other entries are kept.
      try {
        JSONObject obj = arr.getJSONObject(i);
        String title = obj.getString("title");
        String icon = obj.getString("icon");
        String link = obj.getString("link");
        siteEntries.add(new BrowserManager.SiteEntry(title, icon, link));
      } catch (JSONException e) {
        e.printStackTrace();
      }
    }

    // If every entry fails, saveTopSites is not called.
    if (!siteEntries.isEmpty()) {
      manager.saveTopSites(siteEntries);
    }
  }

  final BrowserManager manager;
}
