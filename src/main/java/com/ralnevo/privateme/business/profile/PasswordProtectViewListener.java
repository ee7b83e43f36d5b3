/*
 * Click handler that shows the fragment's question popup anchored to whichever view received the
 * click.
 */
package com.ralnevo.privateme.business.profile;

import android.view.View;

final class PasswordProtectViewListener implements View.OnClickListener {

    final PasswordProtectFragment fragment;

    PasswordProtectViewListener(PasswordProtectFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        PasswordProtectFragment.showQuestionPopup(fragment, v);
    }
}
