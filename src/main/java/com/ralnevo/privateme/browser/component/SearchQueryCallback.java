/*
 * Search listener that receives suggestions for a keyword and logs the keyword and result count.
 * It then posts SearchResultTask to the main handler, so the suggestion view is updated on the UI
 * thread whichever thread delivered the callback.
 */
package com.ralnevo.privateme.browser.component;

import com.ralnevo.privateme.browser.data.SearchManager;
import com.ralnevo.privateme.browser.model.SuggestionItem;
import com.ralnevo.privateme.business.TaskRunner;
import com.ralnevo.privateme.helper.utils.Logger;

import java.util.ArrayList;

final class SearchQueryCallback implements SearchManager.SearchListener {
    final SearchFragment fragment;

    SearchQueryCallback(SearchFragment searchFragment) {
        this.fragment = searchFragment;
    }

    @Override
    public final void onSuggestions(String str, ArrayList<SuggestionItem> arrayList) {
        // arrayList must not be null, since its size is read for the log.
        Logger.info("SearchFragment", "onQueryComplete, keyword: %s, result size: %d", str, Integer.valueOf(arrayList.size()));
        TaskRunner.getMainHandler().post(new SearchResultTask(this, arrayList));
    }
}
