/*
 * Screen where the user picks an installed app to hide. It shows a sticky-header app list with an
 * ad view, search box and toolbar, and reloads the list in the background on every onStart.
 * Choosing an app either opens an unsupported-app dialog or starts the create-app loading flow,
 * unless the PStepStatus check sends the user through that step first. onProgressStep installs the
 * selected APK through AppInterface and refreshes the list. The base class's onResume then calls
 * onHideAppReady, which logs and moves to HomeTabActivity, or onHideAppNotReady.
 */
package com.ralnevo.privateme.business.home;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.ralnevo.privateme.PrivateApp;
import com.ralnevo.privateme.R;
import com.ralnevo.privateme.ad.AdManager;
import com.ralnevo.privateme.business.AppModel;
import com.ralnevo.privateme.business.TaskRunner;
import com.ralnevo.privateme.business.event.FlaggedInt;
import com.ralnevo.privateme.business.inappbilling.BillingManager;
import com.ralnevo.privateme.business.profile.SharePrivateMeFragment;
import com.ralnevo.privateme.business.pstep.PStepStatus;
import com.ralnevo.privateme.business.display.DialogUtils;
import com.ralnevo.privateme.business.view.CommonToolbar;
import com.ralnevo.privateme.business.view.sticky.LayoutManager;
import com.ralnevo.privateme.client.AppInterface;
import com.ralnevo.privateme.client.local.DataManager;
import com.ralnevo.privateme.helper.proto.InstallResult;
import com.ralnevo.privateme.helper.utils.Logger;
import com.ralnevo.privateme.imageloader.utils.CursorUtils;
import com.ralnevo.privateme.sdk.Analytics;

import java.util.ArrayList;
import java.util.List;

public class AddHideAppActivity extends AddHideBaseActivity implements
        View.OnClickListener, AppSearchView.OnAppSearchListener,
        HideAdView.UiThreadPoster, HideProgressView.ProgressTaskHandler, HideResultDialog.ActionListener,
        RefreshListener, AppModelCallback, CommonToolbar.OptionClickListener {

    private final static String TAG = AddHideAppActivity.class.getSimpleName();

    private FrameLayout drawerMaskLayer;
    private RecyclerView appList;
    private CommonToolbar toolbar;

    AppSelectAdapter appAdapter;
    List<AppModel> appModels = new ArrayList<>();
    /**
     * Set by postWhenIdle while the list is scrolling; holds at most one action, so a later call
     * overwrites an earlier one.
     */
    Runnable pendingScrollAction;
    private ObjectAnimator searchAnimator;

    // AD stuff
    HideAdView adView;
    ProgressBar progressBar;
    /**
     * Set in onCreate and cleared by the first onStart, so the spinner is shown only on the first
     * start after creation, not when the screen returns from the background.
     */
    private boolean needShowProgress;
    private SharePrivateMeFragment shareFragment;
    CreateAppLoadingHelper createAppDialog;
    private UnsupportDialogProxy localAppHandler;
    private SelectMarketDelegate marketDelegate;
    private int headerDisplayCount;
    private HideResultDialog installResultHandler;
    private AlertDialog installDialog;
    int pendingIndex;

    private AlertDialog confirmDialog;
    protected AlertDialog alertDialog;

    AppSearchView searchView;

    private View rootView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_app);
        rootView = findViewById(R.id.add_hide_activty);
        toolbar = (CommonToolbar) findViewById(R.id.add_hide_tool_bar);
        // The toolbar and the create-app container are raised above the list so they stay visible
        // over it.
        toolbar.bringToFront();
        toolbar.setLeftMenuImageEnable(true);
        toolbar.setOptionMenuVisible(true);
        toolbar.setOptionMenuResource(R.mipmap.ic_hide_tips_help);
        toolbar.setToolbarTitleVisiblity(false);
        toolbar.setNavigationTitle(getString(R.string.create_app_title));
        toolbar.setNavigationTitleEnable(true);
        toolbar.setOptionClickListener(this);

        View createView = findViewById(R.id.add_hide_create_app);
        createView.bringToFront();

        progressBar = (ProgressBar) findViewById(R.id.add_hide_progress);
        RelativeLayout.LayoutParams progressParams = (RelativeLayout.LayoutParams) progressBar.getLayoutParams();
        // Places the spinner's top at 47% of the screen height; for example, 1000 px gives a top
        // margin of 470 px after the cast truncates.
        progressParams.topMargin = (int) (PrivateApp.screenHeight * 0.47f);
        progressBar.setLayoutParams(progressParams);


        adView = (HideAdView) findViewById(R.id.search_hide_ad_view);
        adView.setIdlePoster(this);
        adView.setShareWindowHandler(this);
        adView.setHostActivity(this);

        appList = (RecyclerView) findViewById(R.id.list_recycler_view);
        appList.setLayoutManager(new LayoutManager(this));

        // The same header count goes to both the adapter constructor and setHeaderDisplay.
        headerDisplayCount = getResources().getInteger(R.integer.default_header_display);
        appAdapter = new AppSelectAdapter(this, headerDisplayCount, this);
        appAdapter.setCompact(true);
        appAdapter.setHeaderDisplay(headerDisplayCount);

        appList.setAdapter(appAdapter);

        // The list's top padding depends on ad state. An ad blocker takes the no-ad dimension;
        // failing that, a failed billing setup takes its own dimension; otherwise the layout's
        // padding is kept.
        if (AdManager.getInstance().hasBlocker()) {
            int padding = getResources().getDimensionPixelSize(R.dimen.add_app_recycle_top_noad);
            appList.setPadding(appList.getPaddingLeft(), padding, appList.getPaddingRight(), appList.getPaddingBottom());
        } else if (!BillingManager.getInstance().isSetupSucceeded()) {
            int padding = getResources().getDimensionPixelSize(R.dimen.add_app_recycle_top_billing_failed);
            appList.setPadding(appList.getPaddingLeft(), padding, appList.getPaddingRight(), appList.getPaddingBottom());
        }
        // Without clipping, rows scroll through the padded area instead of being cut off at its
        // edge.
        appList.setClipToPadding(false);

        appList.setOnScrollListener(new HideAppScrollListener(this));

        needShowProgress = true;

        marketDelegate = new SelectMarketDelegate(this);

        searchView = (AppSearchView) findViewById(R.id.search_rt);
        searchView.setOnAppSearchListener(this);
        searchView.setFragmentContainerViewId(R.id.add_hide_create_app);
        searchView.requestFocusable(false);
        searchView.setMode(AppSearchView.NORMAL_MODE);

        drawerMaskLayer = (FrameLayout) findViewById(R.id.drawer_mask_layer);

        localAppHandler = new UnsupportDialogProxy(this);

        // The tips screen opens only once. The flag is saved right after launching it, so later
        // creations skip it.
        if (!DataManager.getInstance().getBoolean("ever_show_hide_tips")) {
            startActivity(new Intent(this, HideAppTipsActivity.class));
            DataManager.getInstance().putBoolean("ever_show_hide_tips", true,
                    new DataManager.DATA_FILES[0]);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (needShowProgress) {
            progressBar.setVisibility(View.VISIBLE);
            needShowProgress = false;
        }
        // Runs on every onStart, so apps installed or removed while the screen was hidden show up
        // when it returns.
        loadAppList();
    }

    private void loadAppList() {
        // The app list is built off the UI thread by TaskRunner.
        TaskRunner.runInBackground(new AppListLoader(this));
    }

    @Override
    protected final void onHideAppNotReady() {
    }

    @Override
    protected final void onHideAppReady(AppModel appModel) {
        // The event label joins "local_" with the package name. Starting HomeTabActivity and then
        // finishing means back does not return to this screen.
        Analytics.logEvent(this, "addhide", "local_" + appModel.packageName);
        startActivity(new Intent(this, HomeTabActivity.class));
        finish();
    }

    @Override
    public final void onAppSelected(AppModel appModel) {
        Logger.debug(TAG, "clickAppModel, model: %s", appModel);
        // The static passed flag is checked first, and isPassed(this) only when it is false. If
        // neither holds, the step flow starts and this selection is dropped.
        if (!PStepStatus.passed && !PStepStatus.isPassed(this)) {
            PStepStatus.start(this);
            return;
        }
        if (appModel != null) {
            // A checked model goes to the unsupported dialog. Otherwise the loading view is shown
            // in the add_hide_create_app container for the adapter's current selection rather than
            // for the appModel argument.
            if (appModel.checked) {
                localAppHandler.showUnsupportDialog(appModel);
            } else {
                // The helper is created once and then reused. onBackPressed treats a non-null
                // helper as owning the back stack.
                if (createAppDialog == null) {
                    createAppDialog = new CreateAppLoadingHelper(this, 0);
                }
                createAppDialog.showLoading(R.id.add_hide_create_app,
                        appAdapter.getSelectedApp(), CreatePrivateAppView.ADD_APP_LIST_ID);
                Analytics.logEvent(this, "addhidepath", "local");
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Teardown order: market dialog, install dialog, alert dialog, ad view, unsupported
        // dialog.
        marketDelegate.dismissDialog();

        if (installDialog != null && installDialog.isShowing()) {
            // Any exception from dismiss is swallowed so the rest of the teardown still runs.
            try {
                installDialog.dismiss();
            } catch (Exception e) {

            }

        }

        if (alertDialog != null && alertDialog.isShowing()) {
            try {
                alertDialog.dismiss();
            } catch (Exception e) {

            }

        }

        adView.release();
        localAppHandler.dismissDialog();
    }

    @Override
    public void onClick(View v) {
        // Clicks with no selected app do nothing. The PStepStatus gate works as in onAppSelected.
        if (appAdapter.getSelectedApp() != null) {
            if (!PStepStatus.passed && !PStepStatus.isPassed(this)) {
                PStepStatus.start(this);

            } else {
                String installWarning = getResources().getString(R.string.create_app_dlg_content,
                        appAdapter.getSelectedApp().getLabel());
                // The confirm dialog is built once with the create and cancel listeners. Later
                // clicks only swap in a message with the current app's label before showing it
                // again.
                if (confirmDialog == null) {
                    confirmDialog = DialogUtils.showDialog(
                            this, getResources()
                                    .getString(R.string.create_app_dlg_title),
                            installWarning, getResources().getString(
                                    R.string.dlg_confirm), getResources()
                                    .getString(R.string.dlg_cancel),
                            new AddHideCreateClickListener(this),
                            new AddHideAppCancelListener(this));
                }
                confirmDialog.setMessage(installWarning);
                confirmDialog.show();
            }

        }
    }

    @Override
    public final boolean onProgressStep(int stage) {
        if (appAdapter.getSelectedApp() != null) {
            // Installs the currently selected APK. The result goes to installResultHandler only if
            // one is set.
            InstallResult result = AppInterface.getInstance()
                    .installApp(appAdapter.getSelectedApp().apkPath, 4);
            if (installResultHandler != null) {
                installResultHandler.setResult(result);
            }
            // A successful install posts FlaggedInt(0) on the EventBus. Then, whatever the result,
            // the list is reloaded in the background and an adapter refresh is posted to the UI
            // thread.
            if (result.isSuccess()) {
                org.greenrobot.eventbus.EventBus.getDefault().post(new FlaggedInt(0));
            }
            loadAppList();
            TaskRunner.runOnUiThread(new AdapterRefreshRunnable(this));
        }

        // Returns false on every path, including when no app is selected.
        return false;
    }

    /**
     * Arms the one-shot check that AddHideBaseActivity.onResume runs on the next resume.
     */
    public final void setNeedCheckOnResume(boolean need) {
        needResumeCheck = true;
    }

    /**
     * The model that the next resume check looks up by package name; that check clears it
     * afterwards.
     */
    public final void setPendingModel(AppModel model) {
        pendingModel = model;
    }

    @Override
    public final void onConfirm() {
        // Confirming and cancelling the result dialog both clear the adapter's selection.
        appAdapter.clearSelection(null);
    }

    @Override
    public final void onCancel() {
        appAdapter.clearSelection(null);
    }

    @Override
    public void onBackPressed() {
        // With fragments on the back stack, an existing loading helper only logs, so the press is
        // consumed without popping. Otherwise an open share window is closed, or else the search
        // fragment is detached. Only an empty back stack gets the default behaviour.
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {

            if (createAppDialog != null) {
                Logger.debug(TAG, "create loading back");
            } else if (shareFragment != null) {
                Logger.debug(TAG, "dismissShareWindow");
                closeShareWindow();
            } else {
                searchView.detachFragment();
                Logger.debug(TAG, "search back");
            }

        } else {
            super.onBackPressed();
        }
    }

    @Override
    public final void onSearchOpened() {
        if (searchAnimator == null) {
            // Built on the first open and reused. It moves the search view in X and Y from 0 to
            // minus the add_app_recycle_top dimension, linearly over 208 ms, with no repeat.
            float top = getResources().getDimension(R.dimen.add_app_recycle_top);

            PropertyValuesHolder t1 = PropertyValuesHolder.ofFloat("translationX", 0, -top);
            PropertyValuesHolder t2 = PropertyValuesHolder.ofFloat("translationY", 0, -top);

            searchAnimator = ObjectAnimator.ofPropertyValuesHolder(searchView, t1, t2);
            searchAnimator.setDuration(208);
            searchAnimator.setRepeatCount(0);
            searchAnimator.setInterpolator(new LinearInterpolator());
            searchAnimator.addListener(new SearchTipAnimListener(this));
        } else {
            // Later opens cancel any running animation first, so start() replays it from the
            // beginning.
            searchView.clearAnimation();
            searchAnimator.cancel();
        }

        searchAnimator.start();
    }

    public final void closeShareWindow() {
        if (shareFragment != null) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction ft = fragmentManager.beginTransaction();
            // popBackStack is queued ahead of the removal, and commitAllowingStateLoss lets this
            // also run after the activity's state has been saved.
            fragmentManager.popBackStack();
            ft.remove(shareFragment);
            ft.commitAllowingStateLoss();
            if (drawerMaskLayer != null) {
                drawerMaskLayer.setVisibility(View.GONE);
            }
            // Clearing the field lets onBackPressed fall through to search handling and makes the
            // next openShareWindow build a new fragment.
            shareFragment = null;
        }
    }

    /**
     * Runs the action right away when the list is idle, otherwise keeps it until scrolling stops.
     */
    @Override
    public final void postWhenIdle(Runnable runnable) {
        // When the list is idle, the runnable runs right away on the calling thread.
        if (appList.getScrollState() == RecyclerView.SCROLL_STATE_IDLE) {
            runnable.run();
        } else {
            pendingScrollAction = runnable;
        }
    }

    @Override
    public final void openShareWindow() {
        Analytics.logEvent(this, "home", "shareincreat");
        FragmentTransaction ft = getSupportFragmentManager()
                .beginTransaction();
        // An existing fragment is reused. Adding it to the back stack is what makes onBackPressed
        // route the next back press to closeShareWindow.
        if (shareFragment == null) {
            shareFragment = new SharePrivateMeFragment();
        }
        // The fragment slides up on enter and down on pop exit; the other two transitions have no
        // animation.
        ft.setCustomAnimations(R.anim.anim_down_to_up, 0, 0,
                R.anim.anim_up_to_down);
        ft.add(R.id.drawer_share_container, shareFragment);
        ft.addToBackStack(null);
        CursorUtils.commit(ft);

        if (drawerMaskLayer != null) {
            drawerMaskLayer.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onMenuClick(View v, int id) {
        // Only option id 1 is handled, by opening the tips screen; any other id is ignored.
        switch (id) {
            case 1:
                startActivity(new Intent(AddHideAppActivity.this, HideAppTipsActivity.class));
                break;
        }
    }
}
