/*
 * Runs on the UI thread. It merges a JSON array of remote suggestion URLs into SearchManager's
 * shared list, then reports the merged list to the listener along with the stored raw query.
 */
package com.ralnevo.privateme.browser.data;

import com.ralnevo.privateme.browser.model.SuggestionItem;

import org.json.JSONArray;
import org.json.JSONException;

final class SuggestionsUpdateTask implements Runnable {

  SuggestionsUpdateTask(SearchManager m, String s) {
    this.manager = m;
    this.json = s;
  }

  @Override
  public final void run() {
    try {
      JSONArray arr = new JSONArray(json);
      // Only entries present before this run are checked, so repeats inside the array itself are
      // all added. For example, list [u1] with array ["u1","u2"] adds only u2.
      final int len = manager.suggestions.size();
      for (int i = 0; i < arr.length(); i++) {
        String str = arr.getString(i);

        boolean found = false;

        for (int j = 0; j < len; j++) {
          if (str.equals(manager.suggestions.get(j).getUrl())) {
            found = true;
            break;
          }
        }

        if (!found) {
          SuggestionItem si = new SuggestionItem(arr.getString(i), "");
          si.type = 1;
          manager.suggestions.add(si);
        }
      }
    } catch (JSONException e) {
      e.printStackTrace();
    }

    // listener was non-null when this task was posted. A release() before it runs leaves it
    // null, and the result is then dropped.
    if (manager.listener != null) {
      manager.listener.onSuggestions(manager.query, manager.suggestions);
    }
  }

  final String json;

  final SearchManager manager;
}
