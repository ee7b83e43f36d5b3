/*
 * Rating prompt dialog that loops an animation over its star views while it is shown. When the
 * "go" button is clicked, it records the click and sends the user to a store page. show() builds a
 * five-step AnimatorSet, and RatingLoopListener restarts the set after each pass for as long as
 * the animatorSet field is non-null. cancelAnimation, called from dismiss and on detach, cancels
 * the set and sets that field to null. The helper listeners read the package-private fields
 * directly.
 */
package com.ralnevo.privateme.business.home;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.ralnevo.privateme.PrivateApp;
import com.ralnevo.privateme.R;
import com.ralnevo.privateme.business.display.AppUtils;
import com.ralnevo.privateme.business.web.BrowserLauncher;
import com.ralnevo.privateme.client.local.DataManager;
import com.ralnevo.privateme.sdk.Analytics;

public final class RatingDialog extends Dialog implements View.OnClickListener {

    RatingStarLayout ratingStarLayout;
    ImageView specialStarImage;
    /**
     * The looping set. It is non-null from show() until cancelAnimation runs, and
     * RatingLoopListener checks it for null before each restart.
     */
    AnimatorSet animatorSet;

    public RatingDialog(Context context) {
        this(context, R.style.bt_dialog);
    }

    private RatingDialog(Context context, int themeResId) {
        super(context, R.style.bt_dialog);
        LayoutInflater inflater = LayoutInflater.from(PrivateApp.getContext());
        View view = inflater.inflate(R.layout.dlg_rating, null);
        // The layout must contain rating_star_layout, rating_star_special and rating_go. The first
        // two views are kept in fields because the animator listeners read them.
        ratingStarLayout = (RatingStarLayout) view.findViewById(R.id.rating_star_layout);
        specialStarImage = (ImageView) view.findViewById(R.id.rating_star_special);
        view.findViewById(R.id.rating_go).setOnClickListener(this);
        // On Android, a cancel caused by a touch outside the dialog goes through dismiss, so it
        // also reaches cancelAnimation.
        setCanceledOnTouchOutside(true);
        setContentView(view);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        cancelAnimation();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Also cancels the animation when the window goes away without dismiss being called.
        cancelAnimation();
    }

    @Override
    public void show() {
        super.show();

        // Step one animates from 0 to 0.8 over 520 ms. It moves the star layout's background
        // offset on every frame and switches the special image to rating_star when it starts.
        final ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, 0.8f);
        valueAnimator.setRepeatCount(0);
        valueAnimator.addUpdateListener(new RatingAnimatorUpdater(this));
        valueAnimator.addListener(new RatingStarListener(this));
        valueAnimator.setDuration(520);

        // Steps two to five scale the special star on both axes: 1 to 1.2 over 120 ms
        // (rating_special is swapped in at its start), then 1.2 to 0.8, 0.8 to 1.1, and 1.1 back
        // to 1, at 80 ms each. One pass therefore lasts 520+120+80+80+80 = 880 ms.
        PropertyValuesHolder propertyValuesHolder1 = PropertyValuesHolder.ofFloat("scaleX", 1f,
                1.2f);
        PropertyValuesHolder propertyValuesHolder2 = PropertyValuesHolder.ofFloat("scaleY", 1f,
                1.2f);
        ObjectAnimator textAnimator = ObjectAnimator.ofPropertyValuesHolder(specialStarImage,
                propertyValuesHolder1, propertyValuesHolder2);
        textAnimator.setRepeatCount(0);
        textAnimator.setDuration(120);
        textAnimator.addListener(new RatingSpecialListener(this));

        PropertyValuesHolder propertyValuesHolder3 = PropertyValuesHolder.ofFloat("scaleX", 1.2f,
                0.8f);
        PropertyValuesHolder propertyValuesHolder4 = PropertyValuesHolder.ofFloat("scaleY", 1.2f,
                0.8f);
        ObjectAnimator textAnimator2 = ObjectAnimator.ofPropertyValuesHolder(specialStarImage,
                propertyValuesHolder3, propertyValuesHolder4);
        textAnimator2.setRepeatCount(0);
        textAnimator2.setDuration(80);

        PropertyValuesHolder propertyValuesHolder5 = PropertyValuesHolder.ofFloat("scaleX", 0.8f,
                1.1f);
        PropertyValuesHolder propertyValuesHolder6 = PropertyValuesHolder.ofFloat("scaleY", 0.8f,
                1.1f);
        ObjectAnimator textAnimator3 = ObjectAnimator.ofPropertyValuesHolder(specialStarImage,
                propertyValuesHolder5, propertyValuesHolder6);
        textAnimator3.setRepeatCount(0);
        textAnimator3.setDuration(80);

        PropertyValuesHolder propertyValuesHolder7 = PropertyValuesHolder.ofFloat("scaleX", 1.1f,
                1f);
        PropertyValuesHolder propertyValuesHolder8 = PropertyValuesHolder.ofFloat("scaleY", 1.1f,
                1f);
        ObjectAnimator textAnimator4 = ObjectAnimator.ofPropertyValuesHolder(specialStarImage,
                propertyValuesHolder7, propertyValuesHolder8);
        textAnimator4.setRepeatCount(0);
        textAnimator4.setDuration(80);

        animatorSet = new AnimatorSet();
        // playSequentially runs the five steps back to back. RatingLoopListener sets a 1000 ms
        // start delay before each restart, so from the second pass on, each cycle takes about 1880
        // ms.
        animatorSet.playSequentially(valueAnimator, textAnimator, textAnimator2, textAnimator3,
                textAnimator4);
        animatorSet.addListener(new RatingLoopListener(this));
        animatorSet.start();
    }

    private void cancelAnimation() {
        if (animatorSet != null) {
            animatorSet.cancel();
            animatorSet = null;
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.rating_go) {
            // The rating click is stored as key_click_rating = true before the app is left.
            DataManager.getInstance().putBoolean("key_click_rating",
                    true,
                    new DataManager.DATA_FILES[0]);

            String pkg = "com.android.vending";
            if (AppUtils.isPackageInstalled(PrivateApp.getContext() , pkg)) {
                Intent intent = new Intent("android.intent.action.VIEW");
                intent.setData(Uri.parse("market://details?id=com.ralnevo.privacy"));
                intent.setPackage("com.android.vending");
                // NEW_TASK lets startActivity launch from a context that may not be an activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                try {
                    getContext().startActivity(intent);
                } catch (Exception e) {
                    BrowserLauncher.openGooglePlay("http://play.google.com/store/apps/details?id="
                            + PrivateApp.getContext().getPackageName(), getContext());
                }
            } else {
                BrowserLauncher.openGooglePlay("http://play.google.com/store/apps/details?id="
                        + PrivateApp.getContext().getPackageName(), getContext());
            }
            // The event is logged and the dialog dismissed on every path, including both
            // fallbacks.
            Analytics.logEvent(getContext(), "5stardia", "5star");
            dismiss();
        }
    }
}
