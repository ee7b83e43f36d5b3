// Stand-in for the AdMob SDK (com.google.android.gms.ads.formats.NativeAdView): a plain FrameLayout
// that the native ad is bound to. Binding makes every registered asset view report a click to the
// ad, which tells its AdListener (onAdOpened, onAdLeftApplication).
package com.google.android.gms.ads.formats;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class NativeAdView extends FrameLayout {

    private final List<View> assetViews = new ArrayList<>();
    private NativeAd nativeAd;

    public NativeAdView(Context context) {
        super(context);
    }

    public NativeAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    final void registerAsset(View old, View view) {
        if (old != null) {
            assetViews.remove(old);
            old.setOnClickListener(null);
        }
        if (view != null && !assetViews.contains(view)) {
            assetViews.add(view);
        }
    }

    public void setNativeAd(NativeAd ad) {
        this.nativeAd = ad;
        for (View view : assetViews) {
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (nativeAd != null) {
                        nativeAd.performClick();
                    }
                }
            });
        }
    }

    public void destroy() {
        nativeAd = null;
    }
}
