package com.ralnevo.privateme.battery.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.ralnevo.privateme.ad.AdConfig.AdType;
import com.ralnevo.privateme.ad.AdManager;
import com.ralnevo.privateme.ad.AdSlot;
import com.ralnevo.privateme.business.display.AppUtils;

/**
 * The charge screen's ad slot: shows the ad AdManager offers for the charge banner under the
 * layout's own children and opens it on a click. Hidden when there is none (a paid user).
 */
public class ChargeAd extends FrameLayout implements View.OnClickListener {
    private AdSlot ad;
    private Activity hostActivity;

    public ChargeAd(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setHostActivity(Activity activity) {
        hostActivity = activity;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Read once when the layout is inflated; the slot stays the same until releaseAd.
        ad = AdManager.getInstance().getAd(AdType.CHARGE_BANNER);
        if (ad == null) {
            setVisibility(GONE);
            return;
        }
        ImageView adImage = new ImageView(getContext());
        adImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        Bitmap image = ad.getImage();
        if (image != null) {
            adImage.setImageBitmap(image);
        } else {
            // The slot's resource image is used when no bitmap is there.
            AppUtils.setImageFromResource(adImage, ad.getImageRes());
        }
        adImage.setOnClickListener(this);
        // Index 0 puts the image beneath the children already inflated from the layout.
        addView(adImage, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    @Override
    public void onClick(View v) {
        // Null after releaseAd, so a click then does nothing.
        if (ad != null) {
            ad.show(new AdSlot.ActivityRef(hostActivity));
        }
    }

    /**
     * Lets the slot go when the screen is destroyed.
     */
    public void releaseAd() {
        // Calling it a second time does nothing.
        if (ad != null) {
            ad.onDestroy();
            ad = null;
        }
    }
}
