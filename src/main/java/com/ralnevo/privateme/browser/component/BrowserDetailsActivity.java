/*
 * Shows one web page, passed in through the "key_url" intent extra, in a TWebView. Around it sit a
 * search box, refresh and favorite buttons, a search-engine picker and a bottom toolbar. onCreate
 * attaches a set of helper listeners to the web view and then hands the URL to loadPage. loadPage
 * starts the load and decides whether to request a browse banner ad, with requests throttled by a
 * timestamp kept in BrowserPreferences. The ad fragment, the menu fragment and the engine picker
 * are created lazily. Back navigation unwinds fragments first, then the ad, then web history.
 */
package com.ralnevo.privateme.browser.component;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.ralnevo.privateme.PrivateApp;
import com.ralnevo.privateme.R;
import com.ralnevo.privateme.ad.AdConfig;
import com.ralnevo.privateme.ad.AdManager;
import com.ralnevo.privateme.browser.BrowserPreferences;
import com.ralnevo.privateme.browser.ContextMenuSupport;
import com.ralnevo.privateme.browser.DownloadHelper;
import com.ralnevo.privateme.browser.FullScreenSupport;
import com.ralnevo.privateme.browser.TextSelectionHelper;
import com.ralnevo.privateme.browser.data.BrowserManager;
import com.ralnevo.privateme.browser.details.BrowseAdFragment;
import com.ralnevo.privateme.browser.explorer.TWebView;
import com.ralnevo.privateme.browser.home.BrowserHomeAdapter;
import com.ralnevo.privateme.browser.model.BookmarkItem;
import com.ralnevo.privateme.browser.text.UrlHelper;
import com.ralnevo.privateme.browser.ui.BottomToolbar;
import com.ralnevo.privateme.browser.ui.SelectEngineView;
import com.ralnevo.privateme.business.TaskRunner;
import com.ralnevo.privateme.business.home.BaseActivity;
import com.ralnevo.privateme.helper.utils.Logger;
import com.ralnevo.privateme.imageloader.utils.CursorUtils;
import com.ralnevo.privateme.sdk.Analytics;

/**
 * 浏览器详情页
 */
public class BrowserDetailsActivity extends BaseActivity implements View.OnClickListener, BrowseAdFragment.OnAdCloseListener, BottomToolbar.OnBottomNavigationListener, SelectEngineView.EngineSelectListener {

    /**
     * A non-null value means the ad fragment is currently added; showAdFragment sets it and
     * hideAdFragment clears it, and onBackPressed relies on that.
     */
    BrowseAdFragment adFragment;
    TextView searchBox;
    // 进度
    ProgressBar progressBar;
    // 刷新按钮
    ImageButton refreshButton;
    // 收藏
    ImageButton favButton;

    // 底部工具条
    BottomToolbar bottomToolbar;

    TWebView webView;

    /**
     * The favorite button treats a non-null value as "the current page is bookmarked" and chooses
     * between removing and adding on that basis.
     */
    BookmarkItem favorite;
    String currentUrl;
    DownloadHelper navigationHelper;
    /**
     * Passed to BrowseAdFragment.newInstance when showAdFragment first builds the fragment.
     */
    BrowserHomeAdapter.BigBannerData adData; // 广告数据

    /**
     * 长按链接菜单监听器
     */
    private ContextMenuSupport webViewTracker;
    /**
     * 更多菜单
     */
    private MenuFragment menuFragment;
    /**
     * 搜索引擎选择
     */
    private ImageButton engineButton;
    private SelectEngineView engineView;
    private ViewStub engineStub;
    /**
     * Raw extra from the intent; loadPage takes its own parameter of the same name, so inside
     * loadPage "url" is the formatted value, not this field.
     */
    private String url; // 最初需要打开的链接

    /**
     * Focus is cleared before the keyboard is hidden, and the view's window token tells
     * InputMethodManager which window to hide it from.
     */
    final void hideKeyboard(View view) {
        view.clearFocus();
        ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
                .hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Does nothing while an ad fragment exists, so repeated calls add it only once. The fragment
     * is not put on the back stack, which is why onBackPressed removes it explicitly.
     */
    final void showAdFragment() {
        if (adFragment == null) {
            adFragment = BrowseAdFragment.newInstance(this, adData);
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.add(R.id.bd_ad_fg_container, adFragment);
            CursorUtils.commit(ft);
            adFragment.setOnAdCloseListener(this);
            UrlHelper.markAdShown();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        url = intent.getStringExtra("key_url");
        // A missing or empty extra finishes the activity at once, before setContentView, so none
        // of the view fields are assigned in that case.
        if (TextUtils.isEmpty(url)) {
            finish();
        } else {
            setContentView(R.layout.br_browser_details);
            searchBox = (TextView) findViewById(R.id.bbd_search_box);
            webView = (TWebView)findViewById(R.id.brower_core);
            progressBar = (ProgressBar)findViewById(R.id.browser_progress);
            progressBar.setVisibility(View.VISIBLE);
            refreshButton = (ImageButton) findViewById(R.id.bbd_search_refresh);
            favButton = (ImageButton) findViewById(R.id.bbd_fav_btn);
            favButton.setOnClickListener(this);
            bottomToolbar = (BottomToolbar)findViewById(R.id.brower_footer);
            bottomToolbar.setOnBottomNavigation(this);
            bottomToolbar.setCollectionEnable(true);
            bottomToolbar.setHomeEnable(true);
            webView.requestFocus();
            webView.setHostActivity(this);

            // These helpers all wrap the same web view: downloads, full-screen video, long-press
            // context menus and text selection.
            navigationHelper = DownloadHelper.create(this, webView);
            navigationHelper.addDownloadListener(new WebViewListener(this));
            FullScreenSupport.create(this,webView);
            webViewTracker = ContextMenuSupport.create(this, webView);
            webViewTracker.setListener(new BrowserDetailsSuggestionListener(this));
            // Copy and search for the text selected in the page.
            TextSelectionHelper.create(this, webView);
            // The animator is handed to ProgressBarUpdater, which uses it to drive the progress
            // bar from the web view's progress callbacks.
            ObjectAnimator animator = new ObjectAnimator();

            webView.addProgressChangedListenr(new ProgressBarUpdater(this,animator));
            refreshButton.setOnClickListener(new ReloadButtonListener(this));
            webView.addStateChangedListenr(new PageLoadListener(this));
            webView.setResourceLoadListener(new DetailsCallbacks(this));
            webView.addMainFrameChangedListener(new BrowserDetailsUrlListener(this));
            searchBox.setOnClickListener(new BrowserDetailsSearchClickListener(this));
            engineButton = (ImageButton) findViewById(R.id.bbd_search_engine_btn);
            engineButton.setOnClickListener(this);
            // Sets the engine button icon from the stored engine before the user has picked one.
            onSelectEngine(UrlHelper.getSearchEngine());
            // The stub stays uninflated until the engine button is first tapped.
            engineStub = (ViewStub) findViewById(R.id.bbd_select_stub);
            // The initial URL is trimmed and normalised by UrlHelper.formatUrl before the first
            // load.
            loadPage(UrlHelper.formatUrl(url.trim()));
        }
    }

    /**
     * 加载页面，并根据条件决定广告内容
     */
    void loadPage(String url) {
        // The page load always starts; the ad logic after it only runs when the browse banner type
        // is enabled in AdConfig.
        webView.loadUrl(url);
        boolean reloadAd = AdConfig.getInstance().isAdTypeEnabled(adType);
        Logger.debug("BrowserDetailsActivity", "reloadAd is large banner ad enable: %s", reloadAd);
        if (reloadAd) {
            long now = System.currentTimeMillis();
            // The window is 30*60*1000 = 1,800,000 ms. A stored 0 saves now and resets the ad
            // state. A time 10 minutes old is kept, while one 31 minutes old is replaced. A stored
            // time later than now, such as after a clock change, is also replaced.
            long oldTimestamp = BrowserPreferences.getLong("key_show_ad_browser", 0L);
            // 当前时间小于上次时间、没有记录或者超过间隔时，保存当前时间
            if (now < oldTimestamp || oldTimestamp == 0 || now - oldTimestamp > 30 * 60 * 1000) {
                BrowserPreferences.putLong("key_show_ad_browser", now);
                UrlHelper.resetAdState();
            }
            // UrlHelper.shouldLoadAd decides for this particular URL, after the reset above may
            // have cleared its state.
            if (UrlHelper.shouldLoadAd(url)) {
                Logger.debug("BrowserDetailsActivity", "start dialog load ad.");
                AdManager.getInstance().loadAd(adType,new BrowserDetailsAdListener(this));
            }
        }
    }

    /**
     * Declared between methods but used by both loadPage and onDestroy, which releases the ad of
     * this type.
     */
    AdConfig.AdType adType = AdConfig.AdType.BROWSER_BROWSE_BANNER;
    @Override
    protected void onDestroy() {
        super.onDestroy();
        AdManager.getInstance().releaseAd(adType);
    }

    @Override
    public void onBackPressed() {
        // The order is: pop a fragment such as the menu, else remove the ad, else go back in web
        // history, else leave the activity. An exception from popping is printed and ignored.
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            try {
                getSupportFragmentManager().popBackStack();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (adFragment != null) {
            hideAdFragment();
        } else if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * The null check makes a second call a no-op, and clearing the field lets showAdFragment add a
     * fresh fragment later.
     */
    final void hideAdFragment() {
        if (adFragment != null) {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.remove(adFragment);
            CursorUtils.commit(ft);
            adFragment = null;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bbd_fav_btn: // 收藏/取消收藏
                // The icon and toast change straight away on the UI thread, and the bookmark
                // change itself runs in a background task.
                if (favorite != null) { // 当前有收藏
                    favButton.setImageResource(R.mipmap.br_ic_add_fav);
                    Toast.makeText(PrivateApp.getContext(), R.string.cancel_colletion_success, Toast.LENGTH_SHORT).show();
                    TaskRunner.runInBackground(new BrowserDetailsClearTask(this));
                    Analytics.logEvent(PrivateApp.getContext(), "browser_use", "favorite_cancel");
                } else { // 当前没有收藏
                    favButton.setImageResource(R.mipmap.br_ic_add_fav_succ);
                    Toast.makeText(PrivateApp.getContext(), R.string.colletion_success, Toast.LENGTH_SHORT).show();
                    String url = webView.getUrl();
                    String title = webView.getTitle();
                    BookmarkItem item = new BookmarkItem(url, title);
                    // Both timestamps come from separate clock reads, so they can differ by a
                    // millisecond.
                    item.createTime = System.currentTimeMillis();
                    item.updateTime = System.currentTimeMillis();
                    TaskRunner.runInBackground(new BrowserDetailsAddTask(this, item));
                    Analytics.logEvent(PrivateApp.getContext(), "browser_use", "favorite_get");
                    // Reported only when the item has a non-empty label and the "b_key_report"
                    // preference is true; the preference defaults to true.
                    if (!TextUtils.isEmpty(item.label)) {
                        BrowserManager.getInstance();
                        if (BrowserPreferences.getBoolean("b_key_report", true)) {
                            Analytics.logEventWithValue(this, "PBFavorite", item.label, 4);
                        }
                    }
                }
                break;
            case R.id.bbd_search_engine_btn:
                // A ViewStub can be inflated only once, so the inflated view is kept and reused on
                // later taps.
                if (engineView == null) {
                    engineView = (SelectEngineView) engineStub.inflate();
                    engineView.setOnSelectEngineListener(this);
                }
                engineView.show();
                break;
        }
    }

    /**
     * Unlike the system back button, the toolbar back finishes the activity when there is no
     * history, without checking fragments or the ad.
     */
    @Override
    public final void goBack() { // 返回上一页，无上一页历史时结束页面
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }

    @Override
    public final void goForward() { // 进入下一页
        webView.goForward();
    }

    /**
     * Finishing after starting the home screen keeps this page from staying beneath it.
     */
    @Override
    public final void openHome() { // 回到首页
        startActivity(new Intent(this, BrowserHomeActivity.class));
        finish();
    }

    /**
     * The menu fragment and its listeners are created once and reused. Adding it to the back stack
     * lets onBackPressed pop it, with br_menu_close as the pop-exit animation.
     */
    @Override
    public final void showMenu() { // 显示更多
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        if (menuFragment == null) {
            menuFragment = new MenuFragment();
            menuFragment.setOnMenuCloseListener(new BrowserDetailsBackCallback(this));
            menuFragment.setShareAndRefreshCommand(new BrowserDetailsShareAction(this), new BrowserDetailsSearchAction(this));
        }
        ft.setCustomAnimations(R.anim.br_menu_open, 0, 0, R.anim.br_menu_close);
        ft.add(R.id.details_fg_container, menuFragment);
        ft.addToBackStack(null);
        CursorUtils.commit(ft);
    }

    @Override
    public final void openCollection() { // 打开收藏列表
        startActivity(new Intent(this, CollectionActivity.class));
    }

    @Override
    public final void onClose() {
        hideAdFragment();
    }

    /**
     * An engine name outside these four leaves the current icon unchanged.
     */
    @Override
    public void onSelectEngine(String engine) {
        switch (engine) {
            case "google":
                engineButton.setImageResource(R.drawable.br_ic_google);
                break;
            case "baidu":
                engineButton.setImageResource(R.drawable.br_ic_baidu);
                break;
            case "bing":
                engineButton.setImageResource(R.drawable.br_ic_bing);
                break;
            case "yahoo":
                engineButton.setImageResource(R.drawable.br_ic_yahoo);
                break;
        }
    }
}
