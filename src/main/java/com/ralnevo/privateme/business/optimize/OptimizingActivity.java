/*
 * Shows the optimizing screen: a timed progress animation and, when OptAdLoader has a cached
 * entry, either a ready-made ad view or a native layout filled from ad data. The animation is
 * posted to the main handler and its listeners write back into the package-visible views; once it
 * finishes, the go button leads home or closes the screen. An ad click sets a flag that makes
 * onResume finish the activity, and onDestroy resets the loader so the next ad starts loading.
 */
package com.ralnevo.privateme.business.optimize;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralnevo.privateme.R;
import com.ralnevo.privateme.ad.AdData;
import com.ralnevo.privateme.business.TaskRunner;
import com.ralnevo.privateme.business.home.BaseActivity;
import com.ralnevo.privateme.business.home.HomeTabActivity;
import com.ralnevo.privateme.sdk.Analytics;

public class OptimizingActivity extends BaseActivity implements OptAdLoader.OptAdCallback {
    /**
     * Package-visible so OptimizingRunnable, ProgressUpdateListener and AnimationEndListener can
     * update these views directly.
     */
    ImageView          bannerImage;
    OptimizingProgress progressView;
    TextView progressText;
    TextView optimizingTitle;

    private TextView    actionText;
    private ViewGroup   adContainer;
    private ViewGroup   bannerLayout;
    private View        nativeAdLayout;
    private TextView    summaryText;
    private TextView    titleText;
    private boolean finishOnResume;
    /**
     * Static so OptimizeManager can read and clear it; set here whenever a cached ad entry is
     * displayed.
     */
    protected static boolean adShown = false;

    /**
     * Read from the launch intent; decides whether leaving the screen opens HomeTabActivity.
     */
    boolean startHome = false;

    public static void start(Activity activity, boolean startHome) {
        Intent intent = new Intent(activity, OptimizingActivity.class);
        intent.putExtra("key_start_home", startHome);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_optimizing);
        startHome = getIntent().getBooleanExtra("key_start_home", false);

        nativeAdLayout = findViewById(R.id.opt_native_layout);
        adContainer = (ViewGroup)findViewById(R.id.admob_opt_container);
        progressView = (OptimizingProgress) findViewById(R.id.ao_optimizing_progress);

        bannerImage = (ImageView) findViewById(R.id.tla_banner_iv);
        titleText = (TextView)findViewById(R.id.tla_title_tv);
        summaryText = (TextView)findViewById(R.id.tla_mummary_tv);
        actionText = (TextView)findViewById(R.id.tla_contentad_action);
        progressText = (TextView) findViewById(R.id.ao_progress_tv);
        optimizingTitle = (TextView)findViewById(R.id.ao_optimizint_title);
        bannerLayout = (ViewGroup) findViewById(R.id.tla_banner_layout);

        // Starts enlarged to match the 1.3 start value of the scale animation in
        // OptimizingRunnable, so it does not jump when that begins.
        bannerImage.setScaleX(1.3f);
        bannerImage.setScaleY(1.3f);
        // Posting with a 100 ms delay runs the animations after onCreate has returned.
        TaskRunner.getMainHandler().postDelayed(new OptimizingRunnable(this), 100);

        // Null when an ad was shown within two minutes or nothing is cached; then no ad is shown
        // and adShown is left as it was.
        OptAdLoader.AdCacheEntry adEntry = OptAdLoader.getInstance().getCachedAd();
        if (adEntry != null){
            if (adEntry.view != null){
                // An exception while attaching, such as a view that already has a parent, is
                // swallowed and showAdView is skipped, yet adShown is still set.
                try {
                    adContainer.removeAllViews();
                    adContainer.addView(adEntry.view);
                    adContainer.setVisibility(View.VISIBLE);
                    // INVISIBLE rather than GONE keeps the native layout's space reserved.
                    nativeAdLayout.setVisibility(View.INVISIBLE);
                    OptAdLoader.getInstance().showAdView(adContainer, this);
                } catch (Throwable ignore) {
                }
            }else {
                AdData data = adEntry.ad;

                titleText.setText(data.getTitle());
                summaryText.setText(data.getSummary());
                actionText.setText(data.getActionText());
                nativeAdLayout.setVisibility(View.VISIBLE);
                adContainer.setVisibility(View.INVISIBLE);

                // The whole ad content area is passed to showAdView, not just the action text.
                View actionArea = findViewById(R.id.opt_ad_root_content);
                OptAdLoader.getInstance().loadBanner(data, bannerImage);
                OptAdLoader.getInstance().showAdView(actionArea, this);
            }

            adShown = true;
        }

        // Logged on every creation, whether or not an ad was displayed.
        Analytics.logEvent(this, "adclick", "inad_show");
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Set by onAdClicked; the finish waits until the user returns to this activity.
        if (finishOnResume) {
            // Same exit as GoClickListener: optionally open home, then finish.
            if (startHome) {
                startActivity(new Intent(this, HomeTabActivity.class));
            }

            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Releases the ad and starts the next preload so a later visit can show a fresh one.
        OptAdLoader.getInstance().reset();
    }

    @Override
    protected final boolean shouldCheckLock() {
        return false;
    }

    @Override
    public final void onAdClicked() {
        // Reached through OptAdLoadListener via the callback registered in showAdView.
        finishOnResume = true;
        Analytics.logEvent(this, "adclick", "inad_cli");
    }

    void addProgressListener(ValueAnimator valueAnimator) {
        // Each of the three animators gets its own listener instance, all writing to the same
        // views.
        valueAnimator.addUpdateListener(new ProgressUpdateListener(this));
    }
}
