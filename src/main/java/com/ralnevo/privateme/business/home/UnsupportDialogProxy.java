/*
 * Shows a dialog for an app that cannot be run, in one of two forms depending on whether
 * CompatRules has a replacement for the app's package. Without a replacement, it logs error_noway
 * and shows a one-button notice. With one, it logs error_suggest and offers the named replacement,
 * wiring UnsupportSuggestListener and UnsupportUseListener to the two buttons. The last dialog is
 * kept in the dialog field, so a new call or dismissDialog can close it, and UnsupportUseListener
 * dismisses it through that field.
 */
package com.ralnevo.privateme.business.home;

import android.app.Activity;
import android.app.Dialog;

import com.ralnevo.privateme.R;
import com.ralnevo.privateme.business.AppModel;
import com.ralnevo.privateme.business.compat.CompatRules;
import com.ralnevo.privateme.business.compat.Replacement;
import com.ralnevo.privateme.business.display.DialogUtils;
import com.ralnevo.privateme.helper.utils.Logger;
import com.ralnevo.privateme.sdk.Analytics;

public final class UnsupportDialogProxy {
    Activity activity;
    /**
     * The most recent dialog returned by showUnsupportDialog. It is null until the first call.
     */
    Dialog dialog;

    public UnsupportDialogProxy(Activity activity) {
        if (activity == null) {
            // Rejected here because every branch below uses the activity for strings and
            // analytics.
            throw new RuntimeException("activity must not be null.");
        }
        this.activity = activity;
    }

    public Dialog showUnsupportDialog(AppModel app) {
        Replacement category = CompatRules.getReplacement(app.packageName);
        if (category == null) {
            // A dialog still showing from an earlier call is closed before the new one takes its
            // place in the field.
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            Analytics.logEvent(activity, "errordia", "error_noway");
            String title = activity.getString(R.string.unsupport_dlg_title);
            String msg = activity.getString(R.string.unsupport_dlg_des2);
            String confirm = activity.getString(R.string.hide_app_market_know);
            return dialog = DialogUtils.showConfirmDialog(activity, title, msg, confirm, null);
        } else {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            Analytics.logEvent(activity, "errordia", "error_suggest");
            String title = activity.getString(R.string.unsupport_dlg_title);
            Logger.debug("UnsupportDlgProxy", "showUnsupportDialog, name: %s", category.getName());
            // The replacement's display name fills the format argument of
            // unsupport_dlg_des_replace.
            String msg = activity.getString(
                    R.string.unsupport_dlg_des_replace, category.getName());
            String negative = activity.getString(R.string.dlg_lock_frgt_pass_negative);
            String positive = activity.getString(R.string.unsupport_dlg_use);
            // The negative listener only logs. The positive one opens the replacement if
            // AppInterface reports it installed, and otherwise opens its market page.
            return dialog = DialogUtils.showDialog(activity, title, msg,
                    negative, positive, new UnsupportSuggestListener(this),
                    new UnsupportUseListener(this, category));
        }
    }

    public void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
