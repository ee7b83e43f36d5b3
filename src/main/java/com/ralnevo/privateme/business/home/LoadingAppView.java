package com.ralnevo.privateme.business.home;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralnevo.privateme.R;
import com.ralnevo.privateme.ad.AdData;
import com.ralnevo.privateme.business.AppModel;

/**
 * Content of the loading window: the app's icon inside a turning ring (the icon jumps twice per
 * turn), the loading tips, and after the launch the ad the window may show with a close button.
 */
public class LoadingAppView extends FrameLayout {

    /**
     * The ad waiting to be shown in the window: either a ready-made ad view, or the ad's data with
     * its icon and cover images once both have loaded.
     */
    public static final class AdHolder {
        View adView;
        AdData adData;
        Bitmap iconImage;
        Bitmap coverImage;

        AdHolder(View adView) {
            this.adView = adView;
        }

        AdHolder(AdData adData) {
            this.adData = adData;
        }
    }

    /**
     * Reset to false by release.
     */
    boolean mIsJump;

    private ImageView appIcon;
    private ImageView ringView;
    private TextView tipsA;
    private TextView tipsB;
    private View loadingLayout;
    private FrameLayout adContainer;
    private View closeButton;

    private ValueAnimator rotateAnimator;
    private Animator jumpAnimator;

    public LoadingAppView(Context context) {
        super(context);
    }

    public LoadingAppView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LoadingAppView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        loadingLayout = findViewById(R.id.loading_content_layout);
        appIcon = (ImageView) findViewById(R.id.loading_app_icon);
        ringView = (ImageView) findViewById(R.id.loading_ring_iv);
        tipsA = (TextView) findViewById(R.id.loading_tips1_tv);
        tipsB = (TextView) findViewById(R.id.loading_tips2_tv);
        adContainer = (FrameLayout) findViewById(R.id.loading_ad_container);
        closeButton = findViewById(R.id.loading_ad_close);
    }

    public void setModel(AppModel model) {
        appIcon.setImageDrawable(model.getIcon());
    }

    public void setLoadingTips(String first, String second) {
        tipsA.setText(first);
        tipsB.setText(second);
        tipsB.setVisibility(TextUtils.isEmpty(second) ? View.GONE : View.VISIBLE);
    }

    /**
     * Turns the ring once a second; JumpUpdateListener makes the icon jump at two points of each
     * turn.
     */
    public void startLoading() {
        // Built only once; later calls restart the same animator with the same two listeners.
        if (rotateAnimator == null) {
            // One turn of 0 to 360 degrees in 1000 ms, paced linearly, so the ring moves at 360
            // degrees per second.
            rotateAnimator = ValueAnimator.ofInt(0, 360);
            rotateAnimator.setDuration(1000L);
            rotateAnimator.setRepeatCount(ValueAnimator.INFINITE);
            rotateAnimator.setInterpolator(new LinearInterpolator());
            rotateAnimator.addUpdateListener(new RingRotation(this));
            rotateAnimator.addUpdateListener(new JumpUpdateListener(this));
        }
        rotateAnimator.start();
    }

    /**
     * The same animator is returned on each call, so a listener added through one call belongs to
     * the jump started through the next.
     */
    Animator startJumpAppIconAnim() {
        if (jumpAnimator == null) {
            // The height is read only on the first call. For a 96 px icon the jump goes 24 px up
            // and back down.
            float height = -appIcon.getHeight() / 4f;
            ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(appIcon,
                    PropertyValuesHolder.ofFloat(View.TRANSLATION_Y, 0, height, 0));
            // 300 ms covers the whole way up and back.
            animator.setDuration(300L);
            jumpAnimator = animator;
        }
        return jumpAnimator;
    }

    public void release() {
        if (rotateAnimator != null) {
            // Listeners are removed before cancel, so the cancel reaches none of them.
            rotateAnimator.removeAllUpdateListeners();
            rotateAnimator.cancel();
        }
        if (jumpAnimator != null) {
            jumpAnimator.removeAllListeners();
            jumpAnimator.cancel();
        }
        mIsJump = false;
        // Drops the ad view, so the window no longer holds it after release.
        adContainer.removeAllViews();
    }

    /**
     * Replaces the loading content with the ad; tapping the close button or (for an ad built from
     * its data) the ad itself runs dismiss. Returns the view the ad service should register.
     */
    public View showAdResult(AdHolder holder, String label, Runnable dismiss) {
        if (rotateAnimator != null) {
            // Only the ring stops here; a running jump is not cancelled.
            rotateAnimator.cancel();
        }
        View adView = holder.adView;
        // Without a ready-made view, the ad is built from the holder's images; a null image leaves
        // its view empty.
        if (adView == null) {
            View content = inflate(getContext(), R.layout.loading_ad_content, null);
            ((ImageView) content.findViewById(R.id.loading_ad_cover_iv)).setImageBitmap(holder.coverImage);
            ImageView icon = (ImageView) content.findViewById(R.id.loading_ad_icon_iv);
            icon.setImageBitmap(holder.iconImage);
            TextView title = (TextView) content.findViewById(R.id.loading_ad_title_tv);
            // The label is used as the title only when there is no ad data.
            title.setText(holder.adData != null ? holder.adData.getTitle() : label);
            content.setOnClickListener(new RunClickListener(this, dismiss));
            icon.setOnClickListener(new RunClickListener(this, dismiss));
            adView = content;
        }
        // A view can have only one parent; addView throws IllegalStateException if it still has
        // one.
        if (adView.getParent() instanceof ViewGroup) {
            ((ViewGroup) adView.getParent()).removeView(adView);
        }
        adContainer.removeAllViews();
        adContainer.addView(adView);
        ObjectAnimator show = ObjectAnimator.ofFloat(adContainer, View.ALPHA, 0f, 1f);
        show.setDuration(300L);
        show.addListener(new IconVisibilityListener(this, loadingLayout));
        show.start();
        // The fade starts at alpha 0, so making the container visible now does not flash the ad.
        adContainer.setVisibility(View.VISIBLE);
        closeButton.setVisibility(View.VISIBLE);
        closeButton.setOnClickListener(new RunClickListener(this, dismiss));
        return adView;
    }

    /**
     * Turns the ring to the animated angle.
     */
    static final class RingRotation implements ValueAnimator.AnimatorUpdateListener {
        final LoadingAppView view;

        RingRotation(LoadingAppView view) {
            this.view = view;
        }

        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            // The animator was built with ofInt, so the animated value is an Integer and the cast
            // unboxes it.
            view.ringView.setRotation((int) animation.getAnimatedValue());
        }
    }
}
