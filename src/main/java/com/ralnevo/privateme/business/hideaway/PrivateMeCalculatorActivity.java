/*
 * Calculator front screen that guards entry to the private app. onCreate picks one of three
 * routes. With no lock configured it sends the user to calculator setup, with a gesture lock
 * enabled it skips the calculator, and otherwise it shows a CalculatorView in calculate mode whose
 * password checks call back into this activity. A correct password stops intruder capture and
 * moves on through routeAfterUnlock, and a wrong one records an attempt with IntruderCapturer.
 * Back goes to the home screen, and a launch carrying a "calcul_extra" extra finishes itself when
 * stopped.
 */
package com.ralnevo.privateme.business.hideaway;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.ralnevo.privateme.R;
import com.ralnevo.privateme.ad.AdConfig;
import com.ralnevo.privateme.ad.AdManager;
import com.ralnevo.privateme.business.home.BaseActivity;
import com.ralnevo.privateme.business.home.HomeTabActivity;
import com.ralnevo.privateme.business.intruder.IntruderCapturer;
import com.ralnevo.privateme.business.optimize.OptAdLoader;
import com.ralnevo.privateme.business.optimize.OptimizingActivity;
import com.ralnevo.privateme.business.profile.SecurityProxy;
import com.ralnevo.privateme.client.local.DataManager;
import com.ralnevo.privateme.helper.utils.Logger;
import com.ralnevo.privateme.sdk.Analytics;

public class PrivateMeCalculatorActivity extends BaseActivity
        implements CalculatorStatus.CheckPasswordListener {

    private CalculatorView calculatorView;
    private IntruderCapturer intruderCapture;
    ViewGroup bannerContainer;
    AdView adView;
    private AdConfig.AdType coverType = AdConfig.AdType.CALCULATOR_COVER;

    public static void start(Context context) {
        Intent intent = new Intent(context, PrivateMeCalculatorActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!SecurityProxy.hasAnyLock()) {
            CalculatorSettingActivity.startWithoutBack(this, null, false);
            finish();
        } else if (SecurityProxy.isGestureLockEnabled()) {
            routeAfterUnlock();
        } else {
            setContentView(R.layout.activity_private_me_caculator);
            calculatorView = (CalculatorView)findViewById(R.id.calcul_view);
            calculatorView.setLines(3);
            calculatorView.setCalculatorMode(CalculatorStatus.CalcultorMode.CACULATE);
            calculatorView.setCheckInputPasswordListener(this);
            bannerContainer = (ViewGroup)findViewById(R.id.calcu_banner_container);
            ViewGroup previewContainer = (ViewGroup)findViewById(R.id.calcu_camera_preview);
            intruderCapture = new IntruderCapturer(previewContainer);
            // The banner is created only when AdManager reports no blocker. Otherwise adView stays
            // null, which onDestroy checks.
            if (!AdManager.getInstance().hasBlocker()) {
                adView = new AdView(this);
                adView.setAdSize(AdSize.BANNER);
                adView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
                adView.setAdListener(new CalculatorAdListener(this));
                adView.loadAd(new AdRequest.Builder().build());
            }
        }
        // Runs after the route is chosen, so on the gesture-lock path routeAfterUnlock has already
        // checked the ad cache before this load starts.
        OptAdLoader.getInstance().loadOptAd();
    }

    /**
     * An "id_lock" extra clears shouldCheck, so HomeTabActivity is not opened. A cached optimizing
     * ad takes precedence and receives the flag. Without one, home opens only when shouldCheck is
     * true. The activity finishes in every case.
     */
    private void routeAfterUnlock() {
        boolean shouldCheck = true;
        String calculParam = getIntent().getStringExtra("calcul_extra");
        if ("id_lock".equals(calculParam)) {
            shouldCheck = false;
        }

        if (OptAdLoader.getInstance().getCachedAd() != null) {
            OptimizingActivity.start(this, shouldCheck);
            overridePendingTransition(R.anim.anim_down_to_up, 0);
        } else {
            if (shouldCheck) {
                Intent intent = new Intent(this, HomeTabActivity.class);
                startActivity(intent);
            }
        }
        finish();
    }

    @Override
    public final void onPasswordCorrect() {
        // A lock state of 1 is reset to 0 on success, and any other value is left as it is.
        if (DataManager.getInstance().getLockState() == 1) {
            DataManager.getInstance().setLockState(0);
        }
        Analytics.logEvent(this, "coveruse", "openpm");
        intruderCapture.stopCapture();
        routeAfterUnlock();
    }

    @Override
    public final void onPasswordWrong() {
        intruderCapture.recordAttempt();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        finish();
        Intent home = new Intent();
        home.setAction(Intent.ACTION_MAIN);
        home.addCategory(Intent.CATEGORY_HOME);
        try {
            startActivity(home);
        } catch (Exception e) {
        }

    }

    @Override
    protected void onStop() {
        super.onStop();
        // Any non-null extra, for example "id_lock", makes the calculator finish as soon as it is
        // no longer visible.
        String from = getIntent().getStringExtra("calcul_extra");
        Logger.debug("PrivateMeCalculatorActivity", "onStop, extra: %s", from);
        if (from != null) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // intruderCapture and adView are created only on the calculator route, hence the null
        // checks.
        if (intruderCapture != null) {
            intruderCapture.releasePreview();
        }
        if (adView != null) {
        	try {
        		adView.destroy();
        	} catch (Throwable ignored) { }
        }
    }

    @Override
    protected final boolean shouldCheckLock() {
        return false;
    }
}
