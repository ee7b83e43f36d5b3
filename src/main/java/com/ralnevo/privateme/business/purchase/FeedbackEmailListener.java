/*
 * Click handler in the ads panel: it logs a feedback event, opens a mail composer through a mailto
 * URI with a subject taken from resources, and then hides the panel.
 */
package com.ralnevo.privateme.business.purchase;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.ralnevo.privateme.R;
import com.ralnevo.privateme.sdk.Analytics;

final class FeedbackEmailListener implements View.OnClickListener {
    final PurchaseNewFragment fragment;

    FeedbackEmailListener(PurchaseNewFragment fragment2) {
        this.fragment = fragment2;
    }

    @Override
    public final void onClick(View v) {
        Analytics.logEvent(this.fragment.getAppContext(), "pay", "feedback");
        Uri uri = Uri.parse("mailto:" + new String[]{"support@mail.example"}[0]);
        Intent sendIntent = new Intent(Intent.ACTION_SENDTO, uri);
        sendIntent.putExtra("android.intent.extra.SUBJECT", this.fragment.getResources().getString(R.string.feedback_theme_content));
        // startActivity throws when no app handles ACTION_SENDTO; that error is dropped so the
        // panel still closes.
        try {
            this.fragment.startActivity(sendIntent);
        } catch (Throwable e) {
        }
        this.fragment.aboutAdsView.setVisibility(View.GONE);
    }
}
