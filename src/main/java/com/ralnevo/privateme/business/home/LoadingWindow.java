/*
 * Overlay window drawn over other apps while a hidden app launches. show registers a receiver for
 * the launch-result broadcast, adds the view, tells the listener to start the launch, arms a 60 s
 * timeout and may start an ad load. dismiss waits a short delay, then ShowAdResultTask either
 * shows the pending ad inside the overlay or removes it through ReleaseTask. Helper tasks in this
 * package read and write the package-private fields directly, so pendingAd, imageLoader and
 * adImageSize are shared between background ad loading and main-thread tasks.
 */
package com.ralnevo.privateme.business.home;

import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.ralnevo.privateme.PrivateApp;
import com.ralnevo.privateme.R;
import com.ralnevo.privateme.ad.AdConfig;
import com.ralnevo.privateme.business.AppModel;
import com.ralnevo.privateme.business.TaskRunner;
import com.ralnevo.privateme.client.local.DataManager;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.ralnevo.privateme.server.am.AmHelper;

public final class LoadingWindow {

    public static int MODE_DEFAULT = 0;
    public static int MODE_CREATE = 1;
    public static int MODE_OTHER = 2;

    WindowManager windowManager;

    /**
     * Must be set with setListener before show, which calls onLoadingStart without a null check;
     * ShowAdResultTask calls onLoadingFinish.
     */
    LoadingListener listener;

    FrameLayout container;
    LoadingAppView loadingView;

    AppModel model;

    private WindowManager.LayoutParams layoutParams;

    LaunchAppReceiver launchReceiver;

    DisplayImageOptions imageOptions;
    ImageLoader imageLoader;
    /**
     * Set by the ad callbacks once an ad view, or both images, are ready; read by ShowAdResultTask
     * and ReleaseTask.
     */
    LoadingAppView.AdHolder pendingAd;
    ImageSize adImageSize;

    // 0:default; 1:create; 2:other
    int mode = MODE_DEFAULT;
    /**
     * Ad placement used for the enablement check, loading, view preparation and release.
     */
    AdConfig.AdType adType = AdConfig.AdType.APP_LOADING_BANNER;

    private long startTime;

    /**
     * Runs after 60 s unless dismiss cancels it first: it unregisters the launch receiver and
     * dismisses without an ad.
     */
    private Runnable timeoutRunnable = new UnregisterReceiverTask(this);

    /**
     * Removes the overlay and releases the view and any loaded ad; ad clicks and the shown ad view
     * also use it to close.
     */
    Runnable dismissRunnable = new ReleaseTask(this);

    public LoadingWindow(AppModel model, int mode) {
        this.model = model;
        this.mode = mode;
        windowManager = (WindowManager) PrivateApp.getContext().getSystemService(Context.WINDOW_SERVICE);
        loadingView = (LoadingAppView) LayoutInflater.from(PrivateApp.getContext())
                .inflate(R.layout.loading_app_layout, null);
        String tipsA = PrivateApp.getContext().getString(R.string.loading_tips1);
        String tipsB = PrivateApp.getContext().getString(R.string.loading_tips2);
        // First-launch tips replace the defaults for a package that has not been launched before;
        // MODE_CREATE then overrides both and shows only the creation message.
        if (!AmHelper.hasLaunched(this.model.packageName)) {
            tipsA = PrivateApp.getContext().getString(R.string.loading_firest_tips1);
            tipsB = PrivateApp.getContext().getString(R.string.loading_firest_tips2);
        }
        if (this.mode == MODE_CREATE) {
            tipsA = PrivateApp.getContext().getResources().getString(R.string.create_app_suc);
            tipsB = null;
        }
        loadingView.setModel(this.model);
        loadingView.setLoadingTips(tipsA, tipsB);
        this.layoutParams = new WindowManager.LayoutParams();
        // From API 26, windows over other apps must use TYPE_APPLICATION_OVERLAY; older versions
        // use TYPE_SYSTEM_ALERT.
        this.layoutParams.type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                : WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        // FLAG_NOT_TOUCH_MODAL lets touches outside the window's bounds reach the windows behind
        // it.
        this.layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;

        container = new FrameLayout(PrivateApp.getContext()) {
            @Override
            public boolean dispatchKeyEvent(KeyEvent event) {
                // Consumes BACK key-down so the overlay cannot be backed out of; BACK key-up and
                // all other keys go through normal dispatch.
                return event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode()
                        == KeyEvent.KEYCODE_BACK || super.dispatchKeyEvent(event);

            }
        };
        container.addView(loadingView);
    }

    public void setListener(LoadingListener listener) {
        this.listener = listener;
    }

    public void setLoadingTips(String tipsA, String tipsB) {
        loadingView.setLoadingTips(tipsA, tipsB);
    }

    public void show() {
        launchReceiver = new LaunchAppReceiver(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.ralnevo.privateme.LAUNCH_HIDE_APP");

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            PrivateApp.getContext().registerReceiver(launchReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            PrivateApp.getContext().registerReceiver(launchReceiver, filter);
        }

        // WindowManager.addView throws for a view that is already attached, so a still-attached
        // container is removed before being added again.
        if (container.getParent() != null) {
            // already show
            windowManager.removeView(container);
        }

        // The loading animation starts 200 ms after this call, on the main handler.
        TaskRunner.getMainHandler().postDelayed(new StartLoadingTask(this), 200L);
        windowManager.addView(container, layoutParams);
        startTime = System.currentTimeMillis();
        listener.onLoadingStart();

        // Clears any timeout left by an earlier show, so only one is pending.
        cancelTimeout();
        TaskRunner.getMainHandler().postDelayed(timeoutRunnable, 60000L);

        // load an ad only if none was shown for this app in the last five minutes
        String key = adKeyFor(model.packageName);

        long now = System.currentTimeMillis();
        long lastTime = DataManager.getInstance().getLong(key);
        // For example, an ad shown 200 s ago gives 200000 ≤ 300000, so no load. One shown 400 s
        // ago, or never (0), allows a load. A stored time in the future, as after a clock change,
        // also allows loading.
        boolean notShownYet =
                now < lastTime || lastTime == 0 || now - lastTime > 300000L;

        if (notShownYet) {
            TaskRunner.runInBackground(new LoadAdTask(this));
        }
    }

    private void cancelTimeout() {
        TaskRunner.getMainHandler().removeCallbacks(timeoutRunnable);
    }

    /**
     * Keeps the overlay up at least one second from show: dismissed 300 ms after show, the result
     * runs 700 ms later; dismissed after 2.5 s, it runs 500 ms later. Passing false means no ad is
     * shown.
     */
    public void dismiss(boolean showAd) {
        cancelTimeout();

        long now = System.currentTimeMillis();
        long diff = now - startTime;
        long offset = diff < 1000L ? (1000L - diff)
                : 500L;

        TaskRunner.getMainHandler().postDelayed(new ShowAdResultTask(this, showAd), offset);
    }

    /**
     * Per-package DataManager key for the last ad show time, written by ShowAdResultTask and read
     * by show.
     */
    static String adKeyFor(String pkg) {
        return "loading_ad_" + pkg;
    }

    /**
     * Callbacks around the overlay's lifetime: start when shown, finish after the ad decision in
     * ShowAdResultTask.
     */
    public interface LoadingListener {

        void onLoadingStart();

        void onLoadingFinish();
    }
}
