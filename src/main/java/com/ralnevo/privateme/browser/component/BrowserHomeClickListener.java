/*
 * Click handler that puts the home screen into search mode by calling the activity's enterSearch.
 */
package com.ralnevo.privateme.browser.component;

import android.view.View;

final class BrowserHomeClickListener implements View.OnClickListener {
    final BrowserHomeActivity activity;

    BrowserHomeClickListener(BrowserHomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.enterSearch();
    }
}
