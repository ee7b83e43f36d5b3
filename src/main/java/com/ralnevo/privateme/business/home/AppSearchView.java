/*
 * Provides a search bar that sends the typed query to the default market app named by
 * MarketHelper, either directly or through a clone in the parallel space. After inflation, initUI
 * fills in the market's icon and its label as the hint. setMode switches between a tappable tip
 * row (NORMAL_MODE) and a live text field (INPUT_MODE), and hides both when there is no default
 * market. Tapping the tip in NORMAL_MODE adds a SearchAppFragment to the container set through
 * setFragmentContainerViewId and notifies the OnAppSearchListener; detachFragment removes it
 * again. Both the keyboard action and the search icon run selectSearchMarket.
 */
package com.ralnevo.privateme.business.home;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import android.text.InputType;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralnevo.privateme.R;
import com.ralnevo.privateme.business.display.AppUtils;
import com.ralnevo.privateme.client.AppInterface;
import com.ralnevo.privateme.helper.utils.PackageUtils;
import com.ralnevo.privateme.imageloader.utils.CursorUtils;
import com.ralnevo.privateme.sdk.Analytics;

public class AppSearchView extends RelativeLayout implements View.OnClickListener,
        TextView.OnEditorActionListener {
    private final Context mContext;
    private TextView mSearchTipLineTv;
    private FrameLayout mSearchFt;
    private EditText mSearchEt;
    private RelativeLayout mSearchBackLt;
    private OnAppSearchListener mOnAppSearchListener;

    public static final int NORMAL_MODE = 0;
    public static final int INPUT_MODE = 1;
    /**
     * Starts in INPUT_MODE, so tapping the tip row does nothing until setMode(NORMAL_MODE) has
     * been called.
     */
    private int mCurrentMode = INPUT_MODE;
    private View mSearchTipView;
    private TextView mSearchTipTv;
    private ImageView mSearchTipIv;
    private ImageView mSearchIcon;
    private View mSearchView;
    private FragmentManager mFragmentManager;
    /**
     * The id of the container that addSearchFragment adds into. It must be set through
     * setFragmentContainerViewId before the tip is tapped.
     */
    private int mViewId;
    /**
     * Set by addSearchFragment and later removed by detachFragment.
     */
    private SearchAppFragment mSearchFragment;
    private static final String TAG = AppSearchView.class.getSimpleName();

    public AppSearchView(Context context) {
        this(context, null);
    }

    public void setOnAppSearchListener(OnAppSearchListener listener) {
        mOnAppSearchListener = listener;
    }

    public AppSearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The children exist only from this point on, so setMode and the other methods that touch
        // the child views must not be called before the XML has finished inflating.
        LayoutInflater.from(mContext).inflate(R.layout.app_search_layout, this);
        initUI();
    }

    private void initUI() {
        mSearchView = findViewById(R.id.search_lt);
        mSearchTipView = findViewById(R.id.search_tip_rt);
        mSearchEt = (EditText) findViewById(R.id.search_et);
        mSearchEt.setOnEditorActionListener(this);
        mSearchTipView.setOnClickListener(this);
        mSearchIcon = (ImageView) findViewById(R.id.search_iv);
        mSearchTipIv = (ImageView) findViewById(R.id.search_tip_iv);
        mSearchTipTv = (TextView) findViewById(R.id.search_tip_tv);
        // An empty name means there is no default market; the icons and hints then keep their
        // layout defaults.
        final String name = MarketHelper.getDefaultMarket();
        if (!TextUtils.isEmpty(name)) {
            mSearchIcon.setImageDrawable(AppUtils.getAppIcon(name));
            mSearchTipIv.setImageDrawable(AppUtils.getAppIcon(name));

            PackageManager pm = mContext.getPackageManager();
            try {
                // Throws when the package is not installed on the device. The icons have already
                // been set by then, but the hints stay at their defaults.
                ApplicationInfo applicationInfo = pm.getApplicationInfo(name, PackageManager.GET_META_DATA);
                String label = pm.getApplicationLabel(applicationInfo).toString();
                if (!TextUtils.isEmpty(label)) {
                    mSearchEt.setHint(getResources().getString(R.string.app_search_hint, label));
                    mSearchTipTv.setText(getResources().getString(R.string.app_search_hint, label));
                }
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        mSearchBackLt = (RelativeLayout) findViewById(R.id.back_lt);
        mSearchBackLt.setOnClickListener(this);
        mSearchFt = (FrameLayout) findViewById(R.id.search_icon);
        mSearchFt.setOnClickListener(this);
        mSearchTipLineTv = (TextView) findViewById(R.id.app_search_tip_line_tv);
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Every editor action, whatever its actionId, starts the search. Returning true consumes
        // it, so the keyboard's default action does not run.
        selectSearchMarket();
        return true;
    }

    private void selectSearchMarket() {
        final String name = MarketHelper.getDefaultMarket();
        if (!TextUtils.isEmpty(name)) {
            // A package that MarketHelper counts as a market is opened directly on the device. Any
            // other package is opened through the parallel space.
            if (MarketHelper.isMarketPackage(name)) {
                // An app installed from the market soon after is offered for hiding.
                MarketRedirectManager.markGoToGpTime();
                // When the market is available, the typed text is searched for; otherwise the
                // market app is simply launched.
                if (MarketHelper.isMarketAvailable(name)) {
                    MarketHelper.searchInMarket(name, mSearchEt.getText().toString());
                } else {
                    MarketHelper.launchApp(name);
                }
            } else {
                launchMarketParallelly(name);
            }
        }
    }

    private void launchMarketParallelly(final String marketPkgName) {
        boolean marketAvailable = MarketHelper.isMarketAvailable(marketPkgName);
        boolean parallelMarketAvailable = AppInterface.getInstance().isAppInstalled(marketPkgName);
        boolean originalMarketAvailable = PackageUtils.isInstalled(mContext, marketPkgName);
        // Only when both the clone and the device's copy exist is the market opened inside the
        // parallel space right away.
        if (parallelMarketAvailable && originalMarketAvailable) {
            if (marketAvailable) {
                MarketHelper.searchWithLoading(marketPkgName, mSearchEt.getText().toString());
            } else {
                MarketHelper.launchWithLoading(marketPkgName);
            }
        } else {
            try {
                // Otherwise the clone is installed from the device copy's APK. If the device copy
                // is missing, this throws and nothing is opened at all, even when a clone already
                // exists.
                ApplicationInfo applicationInfo = mContext.getPackageManager().getApplicationInfo(marketPkgName, 0);
                // clone the market into the parallel space
                if (AppInterface.getInstance().installApp(applicationInfo.publicSourceDir, 162).isSuccess()) {
                    if (marketAvailable) {
                        MarketHelper.searchWithLoading(marketPkgName, mSearchEt.getText().toString());
                    } else {
                        MarketHelper.launchWithLoading(marketPkgName);
                    }
                } else {
                    // If cloning fails, the market is opened outside the parallel space, using the
                    // same search-or-launch choice.
                    if (marketAvailable) {
                        MarketHelper.searchInMarket(marketPkgName, mSearchEt.getText().toString());
                    } else {
                        MarketHelper.launchApp(marketPkgName);
                    }
                }
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }

        }
    }

    public void requestFocusable(boolean flag) {
        if (flag) {
            mSearchEt.requestFocus();
        } else {
            // A null input type stops the field from opening a keyboard. Passing true later does
            // not restore the input type.
            mSearchEt.setInputType(InputType.TYPE_NULL);
        }
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (R.id.search_tip_rt == i) {
            // The tip row only reacts in NORMAL_MODE, which is when it is visible.
            if (mCurrentMode == NORMAL_MODE) {
                addSearchFragment();
                Analytics.logEvent(getContext(), "creatbymarket", "searchshow");
                if (mOnAppSearchListener != null) {
                    mOnAppSearchListener.onSearchOpened();
                }

            }
        } else if (R.id.back_lt == i) {
            // Back only acts when the host is an AddHideAppActivity. The keyboard is hidden before
            // the back press so it does not stay open over the previous screen.
            if (mContext instanceof AddHideAppActivity) {
                BaseActivity activity = (BaseActivity) mContext;
                ((InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(mSearchEt.getWindowToken(), 0);
                activity.onBackPressed();
            }

        } else if (R.id.search_icon == i) {
            selectSearchMarket();
            Analytics.logEvent(getContext(), "creatbymarket", "searchcli");
        }
    }

    public void addSearchFragment() {
        // Does nothing when the context is not a BaseActivity.
        if (mContext instanceof BaseActivity) {
            // Each call creates a new fragment. Adding it to the back stack lets the system back
            // button pop it.
            mSearchFragment = new SearchAppFragment();
            mFragmentManager = ((BaseActivity) mContext).getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = mFragmentManager.beginTransaction();
            fragmentTransaction.add(mViewId, mSearchFragment);
            fragmentTransaction.addToBackStack(null);
            CursorUtils.commit(fragmentTransaction);
        }
    }


    public void setFragmentContainerViewId(int viewId) {
        mViewId = viewId;
    }

    public void setMode(int mode) {
        mCurrentMode = mode;
        // When there is no default market, both views are hidden whatever the mode.
        if (TextUtils.isEmpty(MarketHelper.getDefaultMarket())) {
            mSearchTipView.setVisibility(GONE);
            mSearchView.setVisibility(GONE);
        } else {
            if (mCurrentMode == NORMAL_MODE) {//显示提示框
                mSearchTipView.setVisibility(VISIBLE);
                mSearchView.setVisibility(GONE);
                mSearchEt.clearFocus();
            } else if (mCurrentMode == INPUT_MODE) {//显示搜索框，不显示提示框
                mSearchTipView.setVisibility(GONE);
                mSearchView.setVisibility(VISIBLE);
                mSearchEt.setFocusableInTouchMode(true);
                mSearchEt.setFocusable(true);
                mSearchEt.requestFocus();
                mSearchEt.setCursorVisible(true);
                InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                // toggleSoftInput switches the keyboard state rather than forcing it open, so the
                // result depends on whether the keyboard is already showing.
                imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    /**
     * Expects addSearchFragment to have run first, so that mSearchFragment refers to the fragment
     * that was added.
     */
    public void detachFragment() {
        if (mContext instanceof BaseActivity) {
            mFragmentManager = ((BaseActivity) mContext).getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = mFragmentManager.beginTransaction();
            mFragmentManager.popBackStack();
            fragmentTransaction.remove(mSearchFragment);
            CursorUtils.commit(fragmentTransaction);
        }
    }

    public void setSearchTipLineVisibility(boolean show) {
        if (show) {
            mSearchTipLineTv.setVisibility(VISIBLE);
        } else {
            mSearchTipLineTv.setVisibility(GONE);
        }
    }

    /**
     * Notified only when the tip row opens the search fragment.
     */
    public interface OnAppSearchListener {
        void onSearchOpened();
    }
}
