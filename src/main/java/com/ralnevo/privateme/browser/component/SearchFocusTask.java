/*
 * Runnable that prepares the search fragment's input field.
 */
package com.ralnevo.privateme.browser.component;

import android.os.Bundle;
import android.text.TextUtils;

final class SearchFocusTask implements Runnable {
    final SearchFragment fragment;

    SearchFocusTask(SearchFragment searchFragment) {
        this.fragment = searchFragment;
    }

    @Override
    public final void run() {
        // A non-empty search_url argument is put in the input and fully selected, so typing
        // replaces it. With no arguments or an empty value the input is left unchanged. Focus is
        // requested in every case.
        Bundle arguments = this.fragment.getArguments();
        if (arguments != null) {
            String string = arguments.getString("search_url");
            if (!TextUtils.isEmpty(string)) {
                this.fragment.searchInput.setText(string);
                this.fragment.searchInput.selectAll();
            }
        }
        this.fragment.searchInput.requestFocus();
    }
}
