/*
 * Hosts the home screen. onCreate first clears fragments left over from an earlier run, then wires
 * up the toolbar, the drawer, HomeFragment and ProfileTabFragment. Each onResume or onStart pass
 * reads counters kept in DataManager to decide which one-off prompts to show: rating, theme
 * change, pro upsell, share suggestion or intruder check. Crash reports arrive through
 * gotoHomeWithCrashInfo, and handleIntent turns their extras into an error dialog plus a
 * crashPending flag that skips one ad check in onResume. Back presses pass through the advance
 * tips, the share fragment's back stack, the drawer and HomeFragment in that order, and most
 * static helpers store the dialogs they create in this activity's fields so onDestroy can dismiss
 * them.
 */
package com.ralnevo.privateme.business.home;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.core.view.GravityCompat;
import androidx.appcompat.app.AlertDialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.ralnevo.privateme.PrivateApp;
import com.ralnevo.privateme.R;
import com.ralnevo.privateme.business.AppModel;
import com.ralnevo.privateme.business.HideAwayChecker;
import com.ralnevo.privateme.business.TaskRunner;
import com.ralnevo.privateme.business.hideaway.theme.ThemeConfig;
import com.ralnevo.privateme.business.hideaway.theme.ThemeHelper;
import com.ralnevo.privateme.business.inappbilling.BillingManager;
import com.ralnevo.privateme.business.optimize.OptimizeManager;
import com.ralnevo.privateme.business.profile.SharePrivateMeFragment;
import com.ralnevo.privateme.business.display.AppUtils;
import com.ralnevo.privateme.business.display.DialogUtils;
import com.ralnevo.privateme.business.display.DisplayUtils;
import com.ralnevo.privateme.business.view.CommonToolbar;
import com.ralnevo.privateme.client.PermissionConfig;
import com.ralnevo.privateme.client.local.DataManager;
import com.ralnevo.privateme.helper.utils.Logger;
import com.ralnevo.privateme.imageloader.utils.CursorUtils;
import com.ralnevo.privateme.sdk.Analytics;
import com.ralnevo.update.UpdateChecker;

import java.util.List;
import java.util.Locale;

public class HomeTabActivity extends AddHideBaseActivity implements CommonToolbar.OptionClickListener {

    static final String TAG = HomeTabActivity.class.getSimpleName();

    private  com.ralnevo.privateme.business.home.HomeFragment homeFragment;
    private  com.ralnevo.privateme.business.home.ProfileTabFragment profileTabFragment;
    private  SharePrivateMeFragment shareFragment;
    private  AdvanceTipsFragment advanceTipsFragment;
    private  ProVersionFragment proVersionFragment;

    CommonToolbar toolbar;
    private FrameLayout drawerMaskLayer;

    /**
     * Replaced by a new helper on every showAddAppFlow call.
     */
    private CreateAppLoadingHelper hideAppFlow;

    private Handler mainHandler = new Handler();
    /**
     * Consulted by onBackPressed and reset on every onResume.
     */
    private DrawerTipHelper backPressHandler = new DrawerTipHelper();
    private HomeDrawerLayout drawerLayout;
    /**
     * Set when Back sends the user to the launcher; the next onStart consumes it.
     */
    private boolean pendingReload;
    /**
     * Set by handleIntent for crash intents; the next onResume clears it instead of asking
     * OptimizeManager to show an ad.
     */
    private boolean crashPending = false;

    private SelectMarketDelegate marketDelegate;

    RatingDialog fiveStarDialog;
    private AlertDialog ratingDialog;
    AlertDialog suggestDialog;
    AlertDialog intruderDialog;
    private AlertDialog themeDialog;
    private AlertDialog shareTipDialog;
    private AlertDialog extraDialog;
    AlertDialog errorDialog;

    PopupWindow tipPopup;
    ObjectAnimator tipAnimator;
    /**
     * Receives message code 10000, which showAddAppTip posts and stopTipAnimation removes.
     */
    Handler delayHandler = new MessageHandler(this, Looper.getMainLooper());

    /**
     * Creates the intruder-check dialog on the first call and keeps it in the activity's field.
     * Later calls show that same instance again, so its text and listeners remain those from the
     * first call.
     */
    static void showIntruderCheckDialog(HomeTabActivity activity) {
        if (activity.intruderDialog == null) {
            activity.intruderDialog = DialogUtils.showResourceDialog(activity, R.string.intr_catched_title,
                    R.string.intr_check_dlg_msg, R.string.dlg_confirm, R.string.dlg_cancel,
                    new IntruderYesClickListener(activity), new IntruderNoClickListener(activity));
        } else {
            activity.intruderDialog.show();
        }
    }

    /**
     * Only one error dialog is kept: a still-visible earlier one is dismissed before the field is
     * overwritten. With restart false the user gets a single acknowledge button; with restart true
     * a two-button dialog offers a restart. Each case logs a different analytics label.
     */
    static void showErrorDialog(HomeTabActivity activity, String appName, boolean restart) {
        if (activity.errorDialog != null && activity.errorDialog.isShowing()) {
            activity.errorDialog.dismiss();
        }
        Logger.debug(TAG, "showErrorDialog, appName: %s, restart: %s", appName, restart);
        String title = activity.getString(R.string.openfail_dlg_title);
        if (!restart) {
            activity.errorDialog = DialogUtils.showConfirmDialog(activity, title,
                    activity.getString(R.string.unsupport_dlg_des2), activity.getString(R.string.hide_app_market_know),
                    null);
            Analytics.logEvent(activity, "errordia", "error_noway");
        } else {
            activity.errorDialog = DialogUtils.showDialog(activity, title,
                    activity.getString(R.string.openfail_restart_content),
                    activity.getString(R.string.openfail_restart_comfirm),
                    activity.getString(R.string.hide_app_market_know), new ErrorRestartClickListener(activity),
                    new ErrorDismissClickListener(activity));
            Analytics.logEvent(activity, "errordia", "error_restar");
        }
    }

    /**
     * A new RatingDialog is built on each call and replaces the field, so onDestroy only dismisses
     * the latest one.
     */
    static void showFiveStarDialog(HomeTabActivity activity) {
        activity.fiveStarDialog = new RatingDialog(activity);
        activity.fiveStarDialog.show();
        Analytics.logEvent(activity, "5stardia", "dia1yes");
    }

    static void showSuggestDialog(HomeTabActivity activity) {
        activity.suggestDialog = DialogUtils.showDialog(activity, null, activity.getString(R.string.rating_suggest),
                activity.getString(R.string.rating_yes), activity.getString(R.string.rating_no),
                new ResetDialogClickListener(activity), null);
        Analytics.logEvent(activity, "5stardia", "dia1no");
    }

    /**
     * Opens a mail composer through ACTION_SENDTO with a mailto URI and a preset subject. If no
     * activity accepts the intent, the error is swallowed, and because logEvent follows
     * startActivity no event is logged.
     */
    static void sendFeedback(HomeTabActivity activity) {
        Uri uri = Uri.parse("mailto:" + (new String[]{"support@mail.example"})[0]);
        Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
        intent.putExtra(Intent.EXTRA_SUBJECT,
                activity.getResources().getString(R.string.feedback_theme_content));
        try {
            activity.startActivity(intent);
            Analytics.logEvent(activity, "5stardia", "feedback");
        } catch (Throwable e) {
            // Ignore.
        }
    }

    /**
     * Shows a bouncing popup above the toolbar that points at the add option. It does nothing
     * while the bounce animation is still running, shows at most three times in total, and never
     * appears once onMenuClick index 1 has set have_click_home_tip. Example: with
     * click_home_tip_count at 2 the tip shows and the count becomes 3, so the next call skips it.
     */
    static void showAddAppTip(HomeTabActivity activity) {
        if (activity.tipAnimator == null || !activity.tipAnimator.isRunning()) {
            int tipCount = DataManager.getInstance().getInt("click_home_tip_count");
            boolean hasClickHomeTip = DataManager.getInstance().getBoolean("have_click_home_tip");
            if (tipCount < 3 && !hasClickHomeTip) {
                View tipView = LayoutInflater.from(activity).inflate(R.layout.home_addapp_popup_window, null);
                activity.tipPopup = new PopupWindow(tipView, ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                activity.tipPopup.setBackgroundDrawable(new BitmapDrawable());
                tipView.setOnClickListener(new GuideClickListener(activity, tipView));
                int[] location = new int[2];
                activity.toolbar.getLocationOnScreen(location);
                int offset = DisplayUtils.dpToPx(activity, 6.0F);
                // The vertical position is the toolbar's top edge on screen, moved up by 6 dp.
                int y = location[1] - DisplayUtils.dpToPx(activity, 6.0F);
                int margin = DisplayUtils.dpToPx(activity, 15.0F);
                // 右到左布局时从屏幕另一侧计算位置
                int x = AppUtils.isRtlLanguage() ? PrivateApp.screenWidth - margin : margin;
                // With Gravity.RIGHT, x is measured from the right edge, so in left-to-right
                // layouts the popup sits 15 dp from the right while right-to-left layouts use
                // screen width minus 15 dp.
                activity.tipPopup.showAtLocation(activity.toolbar, Gravity.TOP | Gravity.RIGHT, x, y);
                // The tip view travels between -6 dp and +6 dp. Each sweep takes 500 ms and
                // reverses indefinitely until stopTipAnimation ends it.
                activity.tipAnimator = ObjectAnimator.ofPropertyValuesHolder(tipView,
                        PropertyValuesHolder.ofFloat(View.TRANSLATION_Y, -offset, offset));
                activity.tipAnimator.setDuration(500L);
                activity.tipAnimator.setRepeatMode(ValueAnimator.REVERSE);
                activity.tipAnimator.setRepeatCount(ValueAnimator.INFINITE);
                activity.tipAnimator.start();
                // MessageHandler receives message code 10000 after 6 seconds; stopTipAnimation
                // removes it if the activity stops first.
                activity.delayHandler.sendEmptyMessageDelayed(10000, 6000L);
                // The counter rises only when the tip actually appears, which is what caps
                // showings at three.
                tipCount++;
                DataManager.getInstance().putInt("click_home_tip_count", tipCount);
            }
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        long cost = SystemClock.elapsedRealtime();
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        // 由于重新安装时,FG中记录的还是上次启动是的情况,所以如果有的话,移除这个栈.
        try {
            List<Fragment> fragments= manager.getFragments();
            if(fragments != null) {
                for (Fragment fg:fragments){
                    transaction.remove(fg);
                }
            }
            // Any exception while removing stale fragments is ignored, so startup continues
            // regardless.
            CursorUtils.commit(transaction);
        } catch (Exception e) {
            // Ignore.
        }
        Logger.debug(TAG, "removeFragments, cost: " + (SystemClock.elapsedRealtime() - cost));
        // Dropping the saved fragment state before super.onCreate keeps the fragment manager from
        // recreating the fragments just removed.
        if(savedInstanceState!=null){
            savedInstanceState.remove("android:support:fragments");
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_tools);

        drawerMaskLayer = (FrameLayout) findViewById(R.id.drawer_mask_layer);

        marketDelegate = new SelectMarketDelegate(this);

        // This only sets crashPending and posts an AppLabelLoader to mainHandler, so the error
        // dialog work runs on the main thread after onCreate returns.
        handleIntent(getIntent());
        toolbar = (CommonToolbar) findViewById(R.id.home_tool_bar);
        toolbar.setNavigationClickListener(this);
        toolbar.setNavigationTitle(R.string.app_name);
        toolbar.setNavigationTitleEnable(true);
        toolbar.setLeftMenuImageEnable(true);
        toolbar.setLeftMenuTextEnable(false);

        toolbar.setOptionMenuVisible(true);
        toolbar.setSecOptionClickListener(this);
        toolbar.setOptionMenuResource(R.mipmap.nav_button_add);
        updateNavigationLogo();

        drawerMaskLayer = (FrameLayout) findViewById(R.id.drawer_mask_layer);
        toolbar.setOptionClickListener(this);

        drawerLayout = (HomeDrawerLayout) findViewById(R.id.drawer_layout);

        // Both fragments come from the layout rather than from transactions, so they exist once
        // setContentView returns; each receives this activity as its host.
        homeFragment = (HomeFragment) getSupportFragmentManager().findFragmentById(R.id.home_fragment);
        homeFragment.setHostActivity(this);

        profileTabFragment = (ProfileTabFragment) getSupportFragmentManager().findFragmentById(R.id.home_drawer_ft);
        profileTabFragment.setHostActivity(this);

        //统计不同版本的语言使用
        if(!DataManager.getInstance().getBoolean("have_report_lang")){
            String lang = Locale.getDefault().getLanguage();
            Logger.debug(TAG, "language: %s", lang);
            Analytics.logEvent(this, "language", lang);

            DataManager.getInstance().putBoolean("have_report_lang", true);
        }

        //第一次启动activity时，提醒用户打开相机权限
        boolean hasSure = DataManager.getInstance().getBoolean("request_camera_ever");

        if(!hasSure){
            // The camera prompt is delayed by one second through TaskRunner.
            TaskRunner.postDelayed(new CameraProbeRunnable(this), 1000);
        }
        //第一次启动activity时，在私密部分上方出现浮动说明，让用户按说明操作
        if(AdvanceTipsFragment.shouldShowThisTime()) {
            FragmentTransaction tipTransaction = getSupportFragmentManager().beginTransaction();
            if (advanceTipsFragment == null) {
                advanceTipsFragment = AdvanceTipsFragment.newInstance(this);
            }
            tipTransaction.setCustomAnimations(R.anim.anim_down_to_up, 0, 0, R.anim.anim_up_to_down);
            // The tips fragment uses the same container as the share fragment but gets no back
            // stack entry. onBackPressed ignores Back while it is attached, and removeAdvanceTips
            // takes it off.
            tipTransaction.add(R.id.drawer_share_container, advanceTipsFragment);
            CursorUtils.commit(tipTransaction);
            DataManager.getInstance().putBoolean("advance_tip_showed", true);
        }
        // A request is made only when HideAwayChecker reports that the permissions in
        // PermissionConfig.requiredPermission are not held.
        if(!HideAwayChecker.hasPermission(this, PermissionConfig.requiredPermission))
            requestPermissions(PermissionConfig.requiredPermission);
    }

    /**
     * Picks the drawer button icon. It uses nav_button_slide_msg when an update is available or
     * any of the three tip and share flags is still unset, and the plain icon otherwise. Nothing
     * happens before onCreate assigns toolbar.
     */
    public final void updateNavigationLogo(){
        if(toolbar!=null){
            boolean needTip = UpdateChecker.hasUpdate()||
                    !DataManager.getInstance().getBoolean("key_privatestep_tip")||
                    !DataManager.getInstance().getBoolean("key_hideme_tip")||
                    !DataManager.getInstance().getBoolean("key_show_share");

            if (!needTip) {
                toolbar.setNavigationLogoResource(R.mipmap.ic_nav_button_slide);
            }else{
                toolbar.setNavigationLogoResource(R.mipmap.nav_button_slide_msg);
            }
        }
    }

    /**
     * Rating prompt in two stages, run only when a particular store package is installed. Stage
     * one fires once: when key_launch_app_success_record exceeds 9, it sets key_show_rating and
     * key_version_rating to 1 and shows the dialog. Stage two needs stage one done, no rate click,
     * and key_version_rating at zero or below; then more than 4 in key_launch_success_new shows a
     * second wording and sets key_version_rating to 1. Example: a record of 10 shows stage one,
     * while 9 shows nothing.
     */
    public final void showRatingDialog() {
        boolean ratingLevel2 = AppUtils.isPackageInstalled(PrivateApp.getContext(),"com.android.vending");
        if(!ratingLevel2){
            return;
        }
        boolean showRating=DataManager.getInstance().getBoolean("key_show_rating");
        if(!showRating){
            int launchAppTime=DataManager.getInstance().getInt("key_launch_app_success_record");
            if(launchAppTime>9){
                DataManager.getInstance().putBoolean("key_show_rating",true);
                DataManager.getInstance().putInt("key_version_rating",1);

                ratingDialog = DialogUtils.showDialog(this, null, getString(R.string.rating_like_pm), getString(R.string.rating_like), getString(R.string.rating_unlike), new ConfirmDialogClickListener(this), new DismissOnClickListener(this));
                Analytics.logEvent(this, "5stardia", "dia1show");
            }
        }else{
            boolean clickRate=DataManager.getInstance().getBoolean("key_click_rating");
            if(!clickRate){
                int newVersion=DataManager.getInstance().getInt("key_version_rating");
                if(newVersion<=0){
                    int launch_succ_new = DataManager.getInstance().getInt("key_launch_success_new");
                    if(launch_succ_new>4){
                        DataManager.getInstance().putInt("key_version_rating",1);
                        ratingDialog = DialogUtils.showDialog(this, null, getString(R.string.rating_like_pm_new), getString(R.string.rating_like), getString(R.string.rating_unlike), new PermissionDialogClickListener(this), new ResetCancelClickListener(this));
                        Analytics.logEvent(this, "5stardia", "dia1shownew");
                    }
                }
            }
        }

    }

    /**
     * A running instance receives crash extras here rather than in onCreate, so handleIntent is
     * called on both paths.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Logger.debug(TAG, "onNewIntent...........");
        handleIntent(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The market delegate is handed to HomeFragment again on every resume.
        homeFragment.setSelectMarketDelegate(marketDelegate);
        backPressHandler.resetTip();
        UpdateChecker.checkUpdate();
        Analytics.logEvent(this, "home", "in");

        // ActivityUpdateRunnable is posted only while no advance tips fragment is held, after a
        // one-second delay.
        if(advanceTipsFragment == null) {
            TaskRunner.getMainHandler().postDelayed(new ActivityUpdateRunnable(this), 1000);
        }
        boolean hasClickHomeTip = DataManager.getInstance().getBoolean("have_click_home_tip");
        // Once the user has tapped the add option the plain icon is used; before that the
        // nav_button_add_msg variant marks it.
        if(hasClickHomeTip){
            toolbar.setOptionMenuResource(R.mipmap.nav_button_add);
        }else{
            toolbar.setOptionMenuResource(R.mipmap.nav_button_add_msg);
        }
        // The second option is hidden until BillingManager is ready. After that it shows the
        // highlighted icon when hasNoAd is true and the normal one otherwise.
        if(!BillingManager.getInstance().isReady()){
            toolbar.setSecOptionMenuVisible(false);
        }else if(BillingManager.getInstance().hasNoAd()){
            toolbar.setSecOptionMenuVisible(true);
            toolbar.setSecOptionMenuesource(R.mipmap.ic_vip_highlight);
        }else{
            toolbar.setSecOptionMenuVisible(true);
            toolbar.setSecOptionMenuesource(R.mipmap.ic_vip_normal);
        }
        //主题中心更新后的结果通知, 需要启动计算器修改主题
        //由于默认主题index为0,为了区别不更新,先+1,然后-1为0
        if(DataManager.getInstance().getInt("theme_index") - 1 >= 0){
            if(themeDialog!=null){
                themeDialog.dismiss();
            }
            // Example: a stored value of 3 gives index 2. The loop picks themePackages[index] when
            // the index lies inside the array, and falls back to themePackages[0] when it does
            // not, for instance index 5 with four packages.
            int index = DataManager.getInstance().getInt("theme_index") - 1;
            if(index<0){
                index = 0;
            }
            Logger.debug("ThemeHelper", "getInstalledThemePkg, install index: %d", index);
            String pkg;
            int position = 0;
            while (true) {
                if (position >= ThemeConfig.themePackages.length) {
                    pkg = ThemeConfig.themePackages[0];
                    break;
                }
                if (index == position) {
                    pkg = ThemeConfig.themePackages[position];
                    break;
                }
                position++;
            }
            // The confirm button hands the chosen package to ThemeChangeClickListener.
            // resetThemeIndex runs right after the dialog is shown, before the user answers.
            themeDialog = DialogUtils.showResourceDialog(this, R.string.calc_found_new_title, R.string.calc_found_new_content, R.string.dlg_confirm, R.string.dlg_cancel, new ThemeChangeClickListener(this, pkg ), null);
            ThemeHelper.resetThemeIndex();
        }

        // The count is read before this resume is counted and is incremented near the end of
        // onResume.
        long pmOpenedCount = DataManager.getInstance().getLong("enter_home_count");

        boolean hasInstalled = AppUtils.isPackageInstalled(this, "com.ralnevo.privateme.pmpro");
        // The pro fragment appears only when the pro package is not installed and the stored count
        // is 300, 600, 900, 1200 or 1500, so at most five times.
        if (!hasInstalled && pmOpenedCount != 0 && pmOpenedCount%300 == 0 && pmOpenedCount <= 1500) {
            new ProVersionFragment().show(getSupportFragmentManager().beginTransaction(), "ProVersion");
        }
        // Between 1 and 99 the only multiple of 80 is 80, so the share suggestion appears once,
        // when the stored count reads 80.
        if(pmOpenedCount != 0 && pmOpenedCount % 80 == 0 && pmOpenedCount < 100){//推荐PM分享给朋友
            if(shareTipDialog != null){
                shareTipDialog.dismiss();
            }
            Analytics.logEvent(this, "sharepm","autodia");
            shareTipDialog = DialogUtils.showResourceDialog(this, R.string.h_share_title, R.string.h_share_message, R.string.h_share_ok, R.string.h_share_cancel, new AutoSetupClickListener(this), null);

        }
        DataManager.getInstance().putLong("enter_home_count", pmOpenedCount + 1);
        // A resume triggered by a crash intent skips the ad check once and clears the flag; all
        // other resumes call maybeShowAd.
        if(crashPending){
            crashPending = false;
        } else {
            OptimizeManager.getInstance(PrivateApp.getInstance()).maybeShowAd();
        }
    }

    @Override
    protected final void onHideAppReady(AppModel model) {
        // Reports a finished hide with a short toast naming the app, and logs the package name
        // with a home_ prefix.
        Toast.makeText(this, getString(R.string.hide_app_finish_message_home, model.getLabel()), Toast.LENGTH_SHORT).show();
        Analytics.logEvent(this, "addhide", "home_" + model.packageName);
    }

    @Override
    protected final void onHideAppNotReady() {
    }

    @Override
    protected void onDestroy() {
        // Every dialog that the activity or its static helpers stored is dismissed here so none
        // outlives the activity. dismissAllowingStateLoss is used because destruction comes after
        // state has been saved.
        super.onDestroy();
        dismissDialog(errorDialog);
        dismissDialog(ratingDialog);
        dismissDialog(suggestDialog);
        dismissDialog(fiveStarDialog);
        dismissDialog(intruderDialog);
        dismissDialog(themeDialog);
        dismissDialog(shareTipDialog);
        dismissDialog(extraDialog);
        if( proVersionFragment != null) {
            proVersionFragment.dismissAllowingStateLoss();
        }
    }

    /**
     * Only intents whose type extra is "error" are acted on. crashPending is set at once, and an
     * AppLabelLoader carrying the package name and restart flag is posted to the main thread.
     * Other intents, including a plain launch with no extras, change nothing.
     */
    private void handleIntent(Intent intent) {
        String type = intent.getStringExtra("type");
        if("error".equals(type)){
            crashPending = true;
            final String pkg = intent.getStringExtra("packageName");
            final boolean restart = intent.getBooleanExtra("restart", false);
            mainHandler.post(new AppLabelLoader(this, pkg, restart));
        }
    }

    @Override
    public void onMenuClick(View view, int index) {
        // Index 0 toggles the drawer, and index 2 opens AdvanceFeatureActivity. Index 1 forwards
        // the click to HomeFragment and records that the add tip was used, which stops
        // showAddAppTip and switches the toolbar icon on the next resume. Other indices are
        // ignored.
        switch (index){
            case 0:
                if(drawerLayout.isDrawerOpen(GravityCompat.START)) {
                    drawerLayout.closeDrawer(GravityCompat.START);
                }else {
                    Analytics.logEvent(HomeTabActivity.this, "home", "sidebar");
                    drawerLayout.openDrawer(GravityCompat.START);
                }
                break;
            case 1:
                homeFragment.onMenuClick(view, index);

                DataManager.getInstance().putBoolean("have_click_home_tip", true);
                break;
            case 2:
                startActivity(new Intent(this, AdvanceFeatureActivity.class));
                break;
            default:
                break;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // On return from the launcher the home list is reloaded once and the rating prompt gets a
        // chance to show.
        if (pendingReload) {
            homeFragment.reload();
            pendingReload = false;
            showRatingDialog();
        }

        long lastTime = DataManager.getInstance().getLong("key_show_intruder_dlg_time");
        long now = System.currentTimeMillis();

        // The check also passes when the clock is behind the stored time, so a clock set backwards
        // does not block it. 86,400,000 ms is 24 hours.
        boolean hasOverOneDay = (now - lastTime) >= 86400000L || now < lastTime;
        Logger.debug(TAG, "has over one dya: %s", hasOverOneDay);
        // Users with hasNoAd skip this. For others the background intruder check runs only while
        // fewer than 3 showings are recorded, and now is passed to the runnable along with the
        // count.
        if(!BillingManager.getInstance().hasNoAd() && hasOverOneDay) {
            int showTimes = DataManager.getInstance().getInt("key_show_intruder_dlg_count");
            Logger.debug(TAG, "have ever show times: %d", showTimes);

            if(showTimes<3){
                TaskRunner.runInBackground(new IntruderCheckRunnable(this, showTimes, now));
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stopping ends the tip animation and its pending message and closes the drawer, so the
        // activity comes back with neither open.
        stopTipAnimation();
        drawerLayout.closeDrawer(GravityCompat.START);
    }

    /**
     * The listener is installed only when the drawer is visible, so it fires for the close started
     * here. setRecoverScroll is called whether or not a close happened.
     */
    public final void setDrawerListenerAndClose(HomeDrawerLayout.DrawerCloseListener listener) {
        if (null != drawerLayout) {
            if (drawerLayout.isDrawerVisible(GravityCompat.START)) {
                drawerLayout.setOnDrawerListener(listener);
                drawerLayout.closeDrawer(GravityCompat.START);
            }
            profileTabFragment.setRecoverScroll();
        }
    }


    @Override
    public void onBackPressed() {
        if(advanceTipsFragment!=null && advanceTipsFragment.isAdded()){
            return;
        }
        if(getSupportFragmentManager().getBackStackEntryCount()>0){
            hideShareFragment();
        }else{
            if(!backPressHandler.tryShowDrawerTip(drawerLayout))
            {
                if(drawerLayout.isDrawerOpen(GravityCompat.START)
                        && !backPressHandler.isTipShown()){
                    drawerLayout.closeDrawer(GravityCompat.START);
                }else if(!homeFragment.handleBackPress()){
                    Intent i = new Intent();
                    i.setAction(Intent.ACTION_MAIN);
                    i.addCategory(Intent.CATEGORY_HOME);
                    // A failure to start the launcher is ignored, and pendingReload is still set.
                    try {
                        startActivity(i);
                    } catch (Exception e) {
                        // Ignore.
                    }
                    pendingReload = true;
                }else{
                    super.onBackPressed();
                }
            }
        }
    }

    /**
     * Removes the tips fragment and clears the field, which lets onResume post
     * ActivityUpdateRunnable and lets Back work normally again. An error dialog follows when
     * taskFinished is false. A second call does nothing because the field is then null.
     */
    public final void removeAdvanceTips(boolean taskFinished) {
        if(advanceTipsFragment!=null){
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.remove(advanceTipsFragment);
            CursorUtils.commit(transaction);
            advanceTipsFragment = null;
            if(!taskFinished) {
                DialogUtils.showConfirmDialog(this, getString(R.string.error_title),
                        getString(R.string.error_body), getString(R.string.hide_tips_ok), null);
            }
        }
    }

    /**
     * The share fragment is reused across calls and added with a back stack entry, which is what
     * routes onBackPressed to hideShareFragment. The mask layer is shown here and hidden there.
     */
    public final void showShareFragment() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if(shareFragment==null){
            shareFragment = new SharePrivateMeFragment();
        }
        transaction.setCustomAnimations(R.anim.anim_down_to_up, 0, 0, R.anim.anim_up_to_down);
        transaction.add(R.id.drawer_share_container, shareFragment);

        transaction.addToBackStack(null);
        CursorUtils.commit(transaction);
        if(drawerMaskLayer!=null){
            drawerMaskLayer.setVisibility(View.VISIBLE);
        }
    }

    public static void noOp(){};

    /**
     * Does nothing if the share fragment was never created. Otherwise it pops the back stack entry
     * and also removes the fragment in a separate transaction committed with state loss allowed.
     */
    public final void hideShareFragment() {
        if(shareFragment != null){
            FragmentManager  manager = getSupportFragmentManager();
            FragmentTransaction transaction = manager.beginTransaction();
            manager.popBackStack();
            transaction.remove(shareFragment);
            transaction.commitAllowingStateLoss();
            if(drawerMaskLayer!=null){
                drawerMaskLayer.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Opens the drawer before asking ProfileTabFragment to open its pro dialog; skipped when that
     * fragment is missing.
     */
    public final void openProDialog() {
        if(profileTabFragment!=null){
            drawerLayout.openDrawer(GravityCompat.START);
            profileTabFragment.openProDialog();
        }
    }

    /**
     * Each call drops the previous helper and builds a new one. The new helper shows its loading
     * view for the given app in the drawer share container, tagged with HOME_TAB_ID.
     */
    public final void showAddAppFlow(AppModel item) {
        hideAppFlow = null;
        hideAppFlow = new CreateAppLoadingHelper(this, 1);
        hideAppFlow.showLoading(R.id.drawer_share_container, item,
                CreatePrivateAppView.HOME_TAB_ID);
    }

    /**
     * Can be called when no tip was ever shown, since each step checks its object first. Removing
     * message 10000 keeps the delayed MessageHandler callback from firing after the tip is gone.
     */
    public final void stopTipAnimation(){
        delayHandler.removeMessages(10000);
        if(tipAnimator!=null && tipAnimator.isRunning()){
            tipAnimator.end();
        }
        if(tipPopup!=null && tipPopup.isShowing()){
            tipPopup.dismiss();
        }
    }

    /**
     * Entry point for crash reports coming from outside any activity. Starting from the
     * application context requires FLAG_ACTIVITY_NEW_TASK, and FLAG_ACTIVITY_CLEAR_TOP clears
     * activities stacked above an existing home instance. The type, packageName and restart extras
     * are exactly the ones handleIntent reads.
     */
    public static void gotoHomeWithCrashInfo(String pkg, boolean restart) {
        Logger.debug(TAG, "gotoHomeWithCrashInfo, pkg: %s, restartSelf: %s", pkg, restart);
        Intent home = new Intent(PrivateApp.getContext(), HomeTabActivity.class);
        home.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        home.putExtra("type", "error");
        home.putExtra("packageName", pkg);
        home.putExtra("restart", restart);
        PrivateApp.getContext().startActivity(home);
    }

}
