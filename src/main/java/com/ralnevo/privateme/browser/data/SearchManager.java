/*
 * Process-wide search helper that merges local and remote suggestions into one list. init()
 * creates a hidden WebView that runs the bundled search page with a JS bridge. search() first
 * reports up to three matching sites from a string resource, then asks the page for remote results
 * by calling its query function. Remote results come back as JSON through updateSuggestions(),
 * which posts a SuggestionsUpdateTask to the UI thread; that task merges them into the same list
 * and notifies the listener again. init() must run before search(), and release() drops the
 * WebView, the activity and the listener.
 */
package com.ralnevo.privateme.browser.data;

import android.app.Activity;
import android.text.TextUtils;
import android.webkit.WebView;

import com.ralnevo.privateme.R;
import com.ralnevo.privateme.browser.jsbridge.SearchJsBridge;
import com.ralnevo.privateme.browser.model.SuggestionItem;
import com.ralnevo.privateme.helper.utils.Logger;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

public final class SearchManager {

  public static synchronized SearchManager getInstance() {
    if (instance == null) {
      instance = new SearchManager();
    }
    return instance;
  }

  public final void init(Activity a) {
    this.jsBridge = new SearchJsBridge();
    this.activity = a;
    this.webView = new WebView(a);
    this.webView.getSettings().setJavaScriptEnabled(true);
    // Page scripts reach the bridge under the name console.
    this.webView.addJavascriptInterface(jsBridge, "console");
    this.webView.loadUrl("file:///android_asset/search/index.html");

    suggestions = new ArrayList<SuggestionItem>();
  }

  public final void release() {
    if (this.webView != null) {
      this.webView.destroy();
      this.webView = null;
    }

    listener = null;
    this.jsBridge = null;
    this.activity = null;
  }

  public final void search(String src, String q, SearchListener l) {
    Logger.debug(TAG, "query:" + q);

    if (TextUtils.isEmpty(q)) return;

    suggestions.clear();

    listener = l;
    query = q;
    source = src;

    String[] arr = activity.getResources().getStringArray(R.array.suggestion_EN);

    for (String str : arr) {
      // Only the query is lowercased, not the resource entry. The loop stops once three matches
      // are collected.
      if (str.contains(q.toLowerCase())) {
        SuggestionItem si = new SuggestionItem("http://" + str + "/", "");
        si.type = 1;
        suggestions.add(si);

        if (suggestions.size() == 3) break;
      }
    }

    if (listener != null) {
      listener.onSuggestions(q, suggestions);
    }


    // Only the page gets the encoded form; the listener and the query field keep the raw text.
    // Java always supports UTF-8, so the catch does not run.
    try {
      q = URLEncoder.encode(q, "utf-8");
    } catch (UnsupportedEncodingException e) {
      e.printStackTrace();
    }
    evaluateJs("query", src, q);
  }

  /**
   * Reuses the source of the last search, so a search must come first.
   */
  public final void invokeJsWithSource(String func, String param) {
    evaluateJs(func, source, param);
  }

  public final void updateSuggestions(String s) {
    Activity a = activity;
    // Does nothing after release() or before any search has set a listener, since the merge task
    // reports through the listener.
    if (listener == null || a == null) return;

    a.runOnUiThread(new SuggestionsUpdateTask(this, s));
  }

  public interface SearchListener {
    void onSuggestions(String query, ArrayList<SuggestionItem> suggestions);
  }

  private static final String TAG = "SearchManager";

  private static SearchManager instance = null;

  private Activity activity;

  private WebView webView;
  private SearchJsBridge jsBridge;

  SearchListener listener;

  String query;
  private String source;
  ArrayList<SuggestionItem> suggestions;

  SearchManager() {}

  private void evaluateJs(String func, String src, String param) {
    if (webView != null) {
      // Backslashes are doubled first so that the backslashes added before quotes are not doubled
      // again. For example, a'b becomes a\'b and a\b becomes a\\b, which keeps each value inside
      // its double-quoted JS string argument.
      src = src.replaceAll("\\\\", "\\\\\\\\");
      src = src.replaceAll("'", "\\\\'");
      src = src.replaceAll("\"", "\\\\\"");

      param = param.replaceAll("\\\\", "\\\\\\\\");
      param = param.replaceAll("'", "\\\\'");
      param = param.replaceAll("\"", "\\\\\"");

      String js = String.format("javascript:%1$s(\"%2$s\", \"%3$s\");", func, src, param);
      webView.loadUrl(js);
    }
  }
}
