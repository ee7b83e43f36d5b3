/*
 * Splash screen that picks the next screen and then finishes. onCreate starts
 * SplashNavigateRunnable and SplashReadyRunnable in the background, inflates the splash view from
 * a ViewStub and starts loading the optimizing ad. onResume arms message 10000 on SplashHandler to
 * arrive after 2000 ms. startNextActivity opens OptimizingActivity when an ad is cached, the app
 * is not locked and the advance tips are not due this time; otherwise it opens HomeTabActivity. It
 * then drops the pending message and finishes.
 */
package com.ralnevo.privateme.business.home;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewStub;
import android.view.Window;
import android.view.WindowManager;

import com.ralnevo.privateme.R;
import com.ralnevo.privateme.business.TaskRunner;
import com.ralnevo.privateme.business.optimize.OptAdLoader;
import com.ralnevo.privateme.business.optimize.OptimizingActivity;
import com.ralnevo.privateme.business.profile.SecurityProxy;

import java.util.concurrent.atomic.AtomicBoolean;

public class SplashActivity extends BaseActivity {
    AtomicBoolean hasStarted = new AtomicBoolean(false);
    Handler handler = new SplashHandler(this);

    private View splashView;

    // Opens the optimizing screen when a result is pending, otherwise the home tabs.
    static void startNextActivity(SplashActivity activity) {
        if (OptAdLoader.getInstance().getCachedAd() != null
                && !SecurityProxy.isLocked() && !AdvanceTipsFragment.shouldShowThisTime()) {
            OptimizingActivity.start(activity, true);
            activity.overridePendingTransition(R.anim.anim_down_to_up, 0);
        } else {
            activity.startActivity(new Intent(activity, HomeTabActivity.class));
        }
        if (activity.handler != null) {
            // Drops any queued message 10000 so it cannot be delivered after this activity has
            // finished.
            activity.handler.removeMessages(10000);
        }
        activity.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TaskRunner.runInBackground(new SplashNavigateRunnable(this));
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_splash);

        if (splashView == null) {
            splashView = ((ViewStub) findViewById(R.id.deft_vs)).inflate();
        }
        TaskRunner.runInBackground(new SplashReadyRunnable(this));
        OptAdLoader.getInstance().loadOptAd();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Removing the message first keeps only one pending, so each resume restarts the 2000 ms
        // wait instead of adding a second message.
        handler.removeMessages(10000);
        handler.sendEmptyMessageDelayed(10000, 2000);
    }

    @Override
    public void onBackPressed() {
        // Cancels the pending message so that leaving with Back does not trigger it afterwards.
        if (handler != null)
            handler.removeMessages(10000);
        super.onBackPressed();
    }

    @Override
    protected final boolean shouldCheckLock() {
        return false;
    }
}
