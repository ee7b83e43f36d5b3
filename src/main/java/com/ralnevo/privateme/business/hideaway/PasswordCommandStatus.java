package com.ralnevo.privateme.business.hideaway;

import android.text.TextUtils;

/**
 * Calculator in password setting mode: digits make up the password and "=" ends each entry. The
 * first entry is kept and the listener asked for the confirmation; the second one is compared
 * with it and both go back to the start. After two entries that differ, the tip goes back to its
 * default text as soon as a new password is typed.
 */
public final class PasswordCommandStatus extends CalculatorStatus {

    private String firstPassword;
    private boolean resetTipOnInput;
    private CalculatorTip.OnResetListener tipListener;

    public final void setTipListener(CalculatorTip.OnResetListener tipListener) {
        this.tipListener = tipListener;
    }

    @Override
    public final void input(String newAdded) {
        // The tip is reset before the digit is added, so the default text is back as soon as the
        // new entry starts.
        if (resetTipOnInput) {
            resetTipOnInput = false;
            if (tipListener != null) {
                tipListener.onReset();
            }
        }
        super.input(newAdded);
    }

    @Override
    public final void onEquals() {
        // An empty entry is ignored. It counts neither as the first password nor as the
        // confirmation.
        if (TextUtils.isEmpty(expression)) {
            return;
        }
        // This must be copied first, because clear() empties expression.
        String password = expression;
        // Only the current entry is cleared; the first password stays until the second is typed.
        super.clear();
        if (firstPassword == null) {
            firstPassword = password;
            if (inputListener != null) {
                inputListener.onFirstPasswordEntered();
            }
        } else {
            boolean isEqual = firstPassword.equals(password);
            // This is cleared whether or not the two entries match, so after a mismatch both must
            // be typed again.
            firstPassword = null;
            resetTipOnInput = !isEqual;
            if (inputListener != null) {
                inputListener.onPasswordChecked(password, isEqual);
            }
        }
    }

    /**
     * No tag: the digits typed here are a password and are not logged.
     */
    @Override
    public final String getLogTag() {
        return null;
    }
}
