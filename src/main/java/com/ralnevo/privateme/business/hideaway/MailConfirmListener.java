/*
 * Confirm handler of the mail dialog that checks the typed address again against
 * MailInputWatcher.MAIL_REGEX, then saves it under "key_calcul_pass_email_verify", shows it on the
 * mail row and logs the change.
 */
package com.ralnevo.privateme.business.hideaway;

import android.content.DialogInterface;

import com.ralnevo.privateme.client.local.DataManager;
import com.ralnevo.privateme.sdk.Analytics;

/**
 * Confirm button of the mail dialog: stores the typed address and shows it on the settings row.
 */
final class MailConfirmListener implements DialogInterface.OnClickListener {
    final HideAwaySettingActivity activity;

    MailConfirmListener(HideAwaySettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        String mail = String.valueOf(activity.inputEdit.getText()).trim();
        // Text that fails the pattern is dropped without notice: nothing is stored and the row
        // keeps its old address.
        if (mail.matches(MailInputWatcher.MAIL_REGEX)) {
            DataManager.getInstance().putString("key_calcul_pass_email_verify", mail);
            activity.modifyMailItem.setOptDescribeText(mail);
            Analytics.logEvent(activity, "coversetting", "changemail");
        }
    }
}
