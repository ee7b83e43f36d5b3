/*
 * Main-thread step of a suggestion query: it gives the list received by SearchQueryCallback to the
 * fragment's suggestion view.
 */
package com.ralnevo.privateme.browser.component;

import java.util.ArrayList;

final class SearchResultTask implements Runnable {
    final SearchQueryCallback callback;
    final ArrayList list;

    SearchResultTask(SearchQueryCallback searchQueryCallback, ArrayList arrayList) {
        this.callback = searchQueryCallback;
        this.list = arrayList;
    }

    @Override
    public final void run() {
        this.callback.fragment.suggestionView.setDataList(this.list);
    }
}
