/*
 * Click handler that opens the fragment's question popup anchored to its questionEdit field rather
 * than to the view that was clicked.
 */
package com.ralnevo.privateme.business.profile;

import android.view.View;

final class PasswordProtectHeaderListener implements View.OnClickListener {

    final PasswordProtectFragment fragment;

    PasswordProtectHeaderListener(PasswordProtectFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        PasswordProtectFragment.showQuestionPopup(fragment, this.fragment.questionEdit);
    }
}
