package com.ralnevo.privateme.business.inappbilling;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.ralnevo.privateme.helper.utils.Logger;

/**
 * Manage button: opens the Google Play page where the user manages his subscriptions.
 */
final class PurchaseManageClickListener implements View.OnClickListener {
    final PurchaseManageFragment fragment;

    PurchaseManageClickListener(PurchaseManageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        // Opening it needs a browser or the store app on the device.
        Intent intent = new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://play.google.com/store/account/subscriptions"));
        // Without a browser or store app there is nothing to open.
        try {
            // Besides a missing app, a fragment that is no longer attached throws here too; both
            // are only logged.
            fragment.startActivity(intent);
        } catch (Throwable e) {
            Logger.warn("PurchaseManageFragment", "no app to manage purchases: %s", e);
        }
    }
}
