package com.ralnevo.privateme.business.hideaway;

import android.text.TextUtils;

import com.ralnevo.privateme.client.local.DataManager;

/**
 * Holds the expiry rule for the calculator password reset code.
 */
public final class ResetCodeValidator {

    // True only while a reset code is stored and was created no more than 30 minutes ago.
    public static boolean isResetCodeValid() {
        String authorString = DataManager.getInstance()
                .getString("key_cacul_reset_pass_random_num");
        long invalidTime = DataManager.getInstance()
                .getLong("key_calcul_randow_num_valid_time");
        long now = System.currentTimeMillis();
        // 30 * 60 * 1000 = 1,800,000 ms. A cleared time of 0 makes the age huge, so a cleared code
        // never passes.
        if (now - invalidTime <= 30 * 60 * 1000
                && !TextUtils.isEmpty(authorString)) {
            return true;
        }

        return false;
    }
}
