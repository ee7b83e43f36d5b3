/*
 * Enables the mail dialog's positive button only while the trimmed input matches MAIL_REGEX, the
 * same pattern MailConfirmListener checks before saving.
 */
package com.ralnevo.privateme.business.hideaway;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * The confirm button of the mail dialog is enabled only while the text is a mail address.
 */
final class MailInputWatcher implements TextWatcher {
    static final String MAIL_REGEX = "^([a-z0-9A-Z]+[-|\\.]?)+[a-z0-9A-Z]@([a-z0-9A-Z]+(-[a-z0-9A-Z]+)?\\.)+[a-zA-Z]{2,}$";

    final HideAwaySettingActivity activity;

    MailInputWatcher(HideAwaySettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public final void afterTextChanged(Editable s) {
        if (activity.positiveButton != null) {
            activity.positiveButton.setEnabled(String.valueOf(s).trim().matches(MAIL_REGEX));
        }
    }
}
