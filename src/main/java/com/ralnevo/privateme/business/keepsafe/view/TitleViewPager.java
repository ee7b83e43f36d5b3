package com.ralnevo.privateme.business.keepsafe.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

/**
 * The pager at the top of an album: the album's title page, and an ad page when one is there.
 * Once it is shown it asks its LoadAdListener for an ad.
 */
public class TitleViewPager extends ViewPager {

    public interface LoadAdListener {
        void onLoadAd();
    }

    LoadAdListener mLoadAdListener;

    public TitleViewPager(Context context) {
        super(context);
    }

    public TitleViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLoadAdListener(LoadAdListener listener) {
        mLoadAdListener = listener;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Posted, not run inline, so the ad request happens after this attach finishes. Every
        // re-attach posts another request.
        post(new TitleAdLoadRunnable(this));
    }
}
