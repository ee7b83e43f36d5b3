/*
 * Browser home screen: a RecyclerView backed by BrowserHomeAdapter, a search bar that slides up
 * and gains colour as the list scrolls, and a bottom toolbar with back and forward disabled.
 * onCreate discards restored fragments and starts background loads for bookmarks, recent items and
 * history. It also registers content observers on the history and collection tables and requests a
 * large and a small banner ad. updateStatusBar turns scrollOffset into a blended status bar colour
 * and a search bar offset. enterSearch slides the bar to the top before a SearchFragment is shown
 * on the back stack, and back presses close it after a 200 ms delay.
 */
package com.ralnevo.privateme.browser.component;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.database.ContentObserver;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import com.ralnevo.privateme.PrivateApp;
import com.ralnevo.privateme.R;
import com.ralnevo.privateme.ad.AdConfig;
import com.ralnevo.privateme.ad.AdManager;
import com.ralnevo.privateme.browser.db.WebpageCollectionTable;
import com.ralnevo.privateme.browser.db.WebpageHistoryTable;
import com.ralnevo.privateme.browser.home.BrowserHomeAdapter;
import com.ralnevo.privateme.browser.model.TopSiteItem;
import com.ralnevo.privateme.browser.text.BrowserStorageUtils;
import com.ralnevo.privateme.browser.ui.BottomToolbar;
import com.ralnevo.privateme.business.TaskRunner;
import com.ralnevo.privateme.business.event.IntHolder;
import com.ralnevo.privateme.business.home.BaseActivity;
import com.ralnevo.privateme.client.local.DataManager;
import com.ralnevo.privateme.helper.utils.Logger;
import com.ralnevo.privateme.imageloader.utils.CursorUtils;
import com.ralnevo.privateme.sdk.Analytics;

import java.util.ArrayList;
import java.util.List;

/**
 * 浏览器首页
 */
public class BrowserHomeActivity extends BaseActivity implements SearchFragment.OnLeaveSearchListener, BottomToolbar.OnBottomNavigationListener {

    /**
     * 滑动位移
     */
    int scrollOffset; // 滑动到距离顶部的距离

    private RecyclerView recyclerView; // 浏览器首页的RecyclerView
    BrowserHomeAdapter adapter; // 浏览器首页适配器
    /**
     * Search bar translation captured when enterSearch starts; it is the start value of the slide
     * animation.
     */
    int currentOffset;
    List<TopSiteItem> items = new ArrayList<>();
    AdConfig.AdType adType = AdConfig.AdType.BROWSER_BANNER;
    private AdConfig.AdType historyAdType = AdConfig.AdType.BROWSER_HISTORY_BANNER;
    /**
     * showAdView checks whether this already holds an ad to decide how the click view is wired.
     */
    BrowserHomeAdapter.BigBannerData adData;
    /**
     * Pixels the search bar travels before it is pinned. Scroll offsets beyond this are clamped,
     * and it is the divisor for every colour fraction.
     */
    int searchBarMargin;
    /**
     * Its alpha is the highest alpha the search bar background reaches, when fully scrolled.
     */
    private int primaryColor;
    View searchBar;
    private View searchShadow;
    View fragmentContainer;
    SearchFragment searchFragment;
    private MenuFragment menuFragment; // 更多菜单

    private BottomToolbar bottomToolbar;

    /**
     * FLAG_ACTIVITY_NEW_TASK lets the intent be started from a context that is not an Activity.
     */
    public static Intent newIntent(Context context) {
        Intent intent = new Intent(context, BrowserHomeActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // 移除恢复出来的Fragment
        FragmentManager fragmentManager = getSupportFragmentManager();
        // Runs before super.onCreate, so any fragment the manager already holds is removed; errors
        // are printed and ignored.
        FragmentTransaction ft = fragmentManager.beginTransaction();
        try {
            List<Fragment> fragments = fragmentManager.getFragments();
            if (fragments != null)
                for (Fragment f : fragments) {
                    ft.remove(f);
                }
            CursorUtils.commit(ft);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Dropping the saved fragment state before super.onCreate stops the support fragment
        // manager from recreating fragments from it.
        if (savedInstanceState!= null) savedInstanceState.remove("android:support:fragments");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_browser_home);

        // From Lollipop on, content is laid out behind the status bar, so the colour set by
        // updateStatusBar is drawn over the list.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        // Forces left-to-right layout even under right-to-left locales.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
        }
        recyclerView = (RecyclerView) findViewById(R.id.sbh_recycler_view);
        recyclerView.setHasFixedSize(true);
        Logger.info("BrowserHomeActivity", "statusHeight: %d", BrowserStorageUtils.getStatusBarHeight(this));
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new BrowserHomeAdapter(this);
        recyclerView.setAdapter(adapter);

        searchBar = findViewById(R.id.home_search_et_i);
        searchBar.setOnClickListener(new BrowserHomeClickListener(this));
        searchShadow = findViewById(R.id.home_search_shadow);
        primaryColor = getResources().getColor(R.color.primaryItemColor);
        fragmentContainer = findViewById(R.id.home_fg_container);
        bottomToolbar = (BottomToolbar) findViewById(R.id.brower_home_footer);
        bottomToolbar.setOnBottomNavigation(this);
        bottomToolbar.setBackwardEnable(false);
        bottomToolbar.setForwardEnable(false);

        searchBarMargin = getResources().getDimensionPixelSize(R.dimen.searchbar_margin_status);
        // Before Lollipop the status bar height is added to the travel distance.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) { // 5.0以下加上状态栏高度
            searchBarMargin += getResources().getDimensionPixelSize(R.dimen.statusbar_height);
        }

        recyclerView.setOnScrollListener(new BrowserHomeScrollListener(this));
        // 监听历史和收藏数据的变化
        getContentResolver().registerContentObserver(WebpageHistoryTable.CONTENT_URI, false, historyObserver);
        getContentResolver().registerContentObserver(WebpageCollectionTable.CONTENT_URI, false, collectionObserver);

        // The three loads run off the main thread and are started in parallel.
        TaskRunner.runInBackground(new BookmarkLoadTask(this));
        TaskRunner.runInBackground(new RecentLoadTask(this));
        TaskRunner.runInBackground(new HistoryRefreshTask(this));

        boolean reloadAd = AdConfig.getInstance().isAdTypeEnabled(adType);
        Logger.debug("BrowserHomeActivity", "reloadAd is large banner ad enable: %s", reloadAd);
        if (reloadAd) {
            Logger.debug("BrowserHomeActivity", "start dialog load ad.");
            AdManager.getInstance().loadAd(adType,new BrowserHomeLargeAdListener(this));
        }

        boolean loadSmallAd = AdConfig.getInstance().isAdTypeEnabled(historyAdType);
        Logger.debug("BrowserHomeActivity", "loadSmallAd is small banner ad enable: %s", loadSmallAd);
        if (loadSmallAd) {
            Logger.debug("BrowserHomeActivity", "loadSmallAd start small load ad.");
            AdManager.getInstance().loadAd(historyAdType,new BrowserHomeSmallAdListener(this));
        }

        Analytics.logEvent(this, "home", "privacybrowser");
        Analytics.logEvent(this, "adclick", "Pbhomebanner_show");
        // 广播
        org.greenrobot.eventbus.EventBus.getDefault().post(new IntHolder());
        DataManager.getInstance().putBoolean("br_new_tip", true);
    }

    /**
     * Field initialisers run before onCreate, so both observers exist when onCreate registers
     * them.
     */
    private ContentObserver historyObserver = new HomeHistoryObserver(this, new Handler());
    private ContentObserver collectionObserver = new BrowserHomeObserver(this, new Handler());

    @Override
    protected void onResume() {
        super.onResume();
        // Rebinds every row on each return, so changes made on other screens show up.
        adapter.notifyDataSetChanged();
    }

    /**
     * Leaving the screen resets the list to the top and scrollOffset to 0, and updateStatusBar
     * then restores the unscrolled colours and bar position.
     */
    @Override
    protected void onStop() {
        super.onStop();
        recyclerView.scrollToPosition(0);
        recyclerView.getScrollY();
        scrollOffset = 0;
        updateStatusBar();
    }

    /**
     * When adData already holds an ad, the click view gets a listener from this activity;
     * otherwise AdManager prepares the click view for the large banner. The view then fades in
     * from alpha 0 to 1 over 500 ms.
     */
    public final void showAdView(View view, boolean fromCache) {
        Analytics.logEvent(this, "adclick", "Pbhomebanner_adshow");
        View clickView = view.findViewById(R.id.hbb_large_click_fl);
        if (adData != null && adData.ad != null) {
            clickView.setOnClickListener(new BrowserHomeAdRemoveListener(this));
        } else {
            AdManager.getInstance().prepareView(adType,clickView);
        }
        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(view, PropertyValuesHolder.ofFloat(View.ALPHA, 0, 1));
        animator.setDuration(500);
        animator.start();
    }

    /**
     * Logs the impression and lets AdManager bind the small history banner into the given view.
     */
    public final void showListAd(View view) {
        Analytics.logEvent(PrivateApp.getContext(), "adclick", "pbhomelist_adshow");
        AdManager.getInstance().prepareView(historyAdType,view);
    }

    /**
     * 根据滑动位置修改状态栏和当前页位置
     */
    final void updateStatusBar() {
        int adjustedOffset = scrollOffset > searchBarMargin ? searchBarMargin : scrollOffset;
        float fraction = adjustedOffset / (float) searchBarMargin;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            int alpha = (int) (BrowserColors.endAlpha + BrowserColors.alphaDelta() * fraction);
            int red = (int) (BrowserColors.endRed + BrowserColors.redDelta() * fraction);
            int green = (int) (BrowserColors.endGreen + BrowserColors.greenDelta() * fraction);
            int blue = (int) (BrowserColors.endBlue + BrowserColors.blueDelta() * fraction);
            int color = Color.argb(alpha, red, green, blue);
            getWindow().setStatusBarColor(color);
        }
        applyScrollOffset(-adjustedOffset, false);
    }

    /**
     * 下划时，透明度渐变
     */
    void applyScrollOffset(int adjustedOffset, boolean clearBg) {
        int fraction = (int) ((float) Math.abs(adjustedOffset) / searchBarMargin * Color.alpha(primaryColor));
        int red = Color.red(primaryColor);
        int green = Color.green(primaryColor);
        int blue = Color.blue(primaryColor);
        searchBar.setBackgroundColor(Color.argb(fraction, red, green, blue));
        searchBar.setTranslationY(adjustedOffset);
        searchShadow.setTranslationY(adjustedOffset);
        if (scrollOffset > searchBarMargin) {
            searchShadow.setVisibility(View.INVISIBLE);
        } else {
            searchShadow.setVisibility(View.VISIBLE);
        }

        if (clearBg)
            fragmentContainer.setBackgroundColor(Color.argb(fraction, red, green, blue));
    }

    /**
     * Colours are read once, from the application context, when the class is first used. The
     * "start" values are the opaque status bar colour and the "end" values the transparent one, so
     * each delta can be negative.
     */
    private static final class BrowserColors {
        public static int startAlpha;
        public static int startRed;
        public static int startGreen;
        public static int startBlue;
        public static int endAlpha;
        public static int endRed;
        public static int endGreen;
        public static int endBlue;
        public static int statusBarColor;
        public static int statusBarColorTransparent;

        static {
            Resources res = PrivateApp.getContext().getResources();
            statusBarColor = res.getColor(R.color.statusBarColor);
            statusBarColorTransparent = res.getColor(R.color.statusBarColorTransparent);
            startAlpha = Color.alpha(statusBarColor);
            startRed = Color.red(statusBarColor);
            startGreen = Color.green(statusBarColor);
            startBlue = Color.blue(statusBarColor);

            endAlpha = Color.alpha(statusBarColorTransparent);
            endRed = Color.red(statusBarColorTransparent);
            endGreen = Color.green(statusBarColorTransparent);
            endBlue = Color.blue(statusBarColorTransparent);
        }

        public static int alphaDelta() {
            return startAlpha - endAlpha;
        }

        public static int redDelta() {
            return startRed - endRed;
        }

        public static int greenDelta() {
            return startGreen - endGreen;
        }

        public static int blueDelta() {
            return startBlue - endBlue;
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        getContentResolver().unregisterContentObserver(historyObserver);
        getContentResolver().unregisterContentObserver(collectionObserver);
        AdManager.getInstance().releaseAd(adType);
        AdManager.getInstance().releaseAd(historyAdType);
    }

    /**
     * Any back-stack entry, whether search or menu, goes through closeSearchDelayed instead of
     * being popped directly.
     */
    @Override
    public void onBackPressed() {
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            closeSearchDelayed();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * On the home screen the toolbar's back, forward and home actions do nothing; back and forward
     * are also disabled in onCreate.
     */
    @Override
    public final void goBack() { }

    @Override
    public final void goForward() { }

    @Override
    public final void openHome() { }

    /**
     * Share and refresh are disabled every time because the home screen shows no web page.
     */
    @Override
    public final void showMenu() { // 显示更多
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        if (menuFragment == null) {
            menuFragment = new MenuFragment();
            menuFragment.setOnMenuCloseListener(new MenuListener(this));
        }
        menuFragment.setShareEnable(false);
        menuFragment.setRefreshEnable(false);
        ft.setCustomAnimations(R.anim.br_menu_open, 0, 0, R.anim.br_menu_close);
        ft.add(R.id.home_fg_container, menuFragment);
        ft.addToBackStack(null);
        CursorUtils.commit(ft);
    }

    @Override
    public final void openCollection() { // 打开收藏列表
        startActivity(new Intent(this, CollectionActivity.class));
    }

    @Override
    public final void closeSearchDelayed() {
        // The close runs 200 ms later on the main thread.
        TaskRunner.getMainHandler().postDelayed(new DelayedCloseTask(this), 200);
    }

    /**
     * 搜索栏未到顶部时先做位移动画，否则直接打开搜索页
     */
    final void enterSearch() {
        // Example: margin 100 and a current translation of -40 animate from -40 to -100 over 266
        // ms. A bar already at -100 skips the animation and shows the search fragment at once.
        currentOffset = (int) searchBar.getTranslationY();
        if (currentOffset != -searchBarMargin) {
            ValueAnimator animator = ValueAnimator.ofInt(currentOffset, -searchBarMargin);
            animator.setDuration(266);
            animator.addListener(new SearchBarAnimatorListener(this));
            animator.addUpdateListener(new BrowserHomeAnimationListener(this));
            animator.start();
        } else {
            showSearchFragment();
        }
    }

    /**
     * A new SearchFragment is built on every call and put on the back stack so back can close it.
     */
    final void showSearchFragment() {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        searchFragment = new SearchFragment();
        searchFragment.setOnLeaveSearchListener(this);
        ft.add(R.id.home_fg_container, searchFragment);
        ft.addToBackStack(null);
        CursorUtils.commit(ft);
    }
}
