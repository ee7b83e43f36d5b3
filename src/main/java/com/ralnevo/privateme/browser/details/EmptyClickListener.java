/*
 * Does nothing on click. Registering it makes its view clickable, so taps there are consumed.
 */
package com.ralnevo.privateme.browser.details;

import android.view.View;

final class EmptyClickListener implements View.OnClickListener {

    EmptyClickListener(BrowseAdFragment f) {
        fragment = f;
    }

    @Override
    public final void onClick(View view) {

    }

    final BrowseAdFragment fragment;
}
