/*
 * Click handler that opens the fragment's question popup, using the view that was tapped as the
 * anchor.
 */
package com.ralnevo.privateme.business.profile;

import android.view.View;

final class PasswordProtectTapListener implements View.OnClickListener {

    final PasswordProtectFragment fragment;

    PasswordProtectTapListener(PasswordProtectFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        PasswordProtectFragment.showQuestionPopup(fragment, v);
    }
}
