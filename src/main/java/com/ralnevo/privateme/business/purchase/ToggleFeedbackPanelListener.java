/*
 * Opens the ads info panel from the remove-ads tip. The first click inflates the panel from its
 * stub and wires the feedback and share buttons, and later clicks only make it visible again.
 */
package com.ralnevo.privateme.business.purchase;

import android.view.View;

import com.ralnevo.privateme.R;

final class ToggleFeedbackPanelListener implements View.OnClickListener {
    final PurchaseNewFragment fragment;

    ToggleFeedbackPanelListener(PurchaseNewFragment fragment2) {
        this.fragment = fragment2;
    }

    @Override
    public final void onClick(View v) {
        if (this.fragment.aboutAdsView == null) {
            // A ViewStub inflates only once, so the result is kept in the fragment field and
            // reused.
            this.fragment.aboutAdsView = this.fragment.aboutAdsStub.inflate();
            this.fragment.aboutAdsView.findViewById(R.id.paa_feedback_tv).setOnClickListener(new FeedbackEmailListener(this.fragment));
            this.fragment.aboutAdsView.findViewById(R.id.paa_share_tv).setOnClickListener(new ShareAppListener(this.fragment));
            return;
        }
        this.fragment.aboutAdsView.setVisibility(View.VISIBLE);
    }
}
