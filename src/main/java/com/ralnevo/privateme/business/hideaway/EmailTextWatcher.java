/*
 * Keeps the calculator set-up's finish button in step with the mail field: any non-blank text
 * enables it, and the address format is not checked here.
 */
package com.ralnevo.privateme.business.hideaway;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

/**
 * The finish button of the calculator set-up is enabled only while a mail address is typed.
 */
final class EmailTextWatcher implements TextWatcher {
    final CalculatorSettingActivity activity;

    EmailTextWatcher(CalculatorSettingActivity activity) {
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
        if (activity.finishButton != null) {
            // Trimming makes text made only of spaces count as empty, so it keeps the button
            // disabled.
            activity.finishButton.setEnabled(!TextUtils.isEmpty(String.valueOf(s).trim()));
        }
    }
}
