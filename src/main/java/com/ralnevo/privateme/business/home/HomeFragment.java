/*
 * Runs the home grid that lists the user's apps alongside browser, speed-up and ad tool entries,
 * and lets the user drag an app onto a delete area to remove it. The app list loads on a
 * background task, and its result is posted back to the main thread. Drag events move through the
 * touch listener, drag controller and ItemTouchHelper into onStartDrag, updateDeleteHover, then
 * either cancelDrag or animateDelete. A confirmed delete then runs playDeleteAnimation. Package
 * broadcasts, content-observer changes and EventBus events trigger reloads. The home ads are
 * released after a long stop or on destroy.
 */
package com.ralnevo.privateme.business.home;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.ContentObserver;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ralnevo.privateme.R;
import com.ralnevo.privateme.ad.AdConfig;
import com.ralnevo.privateme.ad.AdManager;
import com.ralnevo.privateme.ad.AdSlot;
import com.ralnevo.privateme.browser.BrowserPreferences;
import com.ralnevo.privateme.browser.component.BrowserHomeActivity;
import com.ralnevo.privateme.browser.db.WebpageCollectionTable;
import com.ralnevo.privateme.browser.db.WebpageHistoryTable;
import com.ralnevo.privateme.business.AppModel;
import com.ralnevo.privateme.business.TaskRunner;
import com.ralnevo.privateme.business.compat.CompatRules;
import com.ralnevo.privateme.business.display.AppUtils;
import com.ralnevo.privateme.business.display.DialogUtils;
import com.ralnevo.privateme.business.display.NetworkChecker;
import com.ralnevo.privateme.business.event.FlaggedInt;
import com.ralnevo.privateme.business.event.IntHolder;
import com.ralnevo.privateme.business.pstep.SpeedUpActivity;
import com.ralnevo.privateme.business.view.CommonToolbar;
import com.ralnevo.privateme.client.AppInterface;
import com.ralnevo.privateme.client.local.DataManager;
import com.ralnevo.privateme.helper.proto.AppSetting;
import com.ralnevo.privateme.helper.proto.InstallResult;
import com.ralnevo.privateme.helper.utils.IndexedMap;
import com.ralnevo.privateme.helper.utils.Logger;
import com.ralnevo.privateme.helper.utils.PackageUtils;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.ralnevo.privateme.sdk.Analytics;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HomeFragment extends BaseFragment implements HomeAdapter.AdBindListener, CommonToolbar.OptionClickListener {
    /**
     * Thirty minutes in milliseconds (30 * 60 * 1000 = 1,800,000). onStop compares this against
     * the time since the stop recorded in lastStopTime.
     */
    static final long EXIT_AD_INTERVAL = 30 * 60 * 1000;
    static final String TAG = HomeFragment.class.getSimpleName();
    Dialog lockTipDialog;
    RecyclerView recyclerView;
    AppLayoutManager layoutManager;
    HomeAdapter adapter;
    private View rootView;
    AlertDialog deleteDialog;
    ProgressBar loadingProgress;
    private ItemTouchHelper itemTouchHelper;
    private com.nostra13.universalimageloader.core.DisplayImageOptions imageOptions;
    private com.nostra13.universalimageloader.core.ImageLoader imageLoader;
    View deleteFrame;
    private View deleteBackground;
    ImageView deleteButton;
    View dragView;
    ImageView appIcon;
    TextView appTitle;
    /**
     * Bounds passed to the last updateDeleteHover call. animateDelete uses them as the start point
     * of the drag view's flight, and skips the animation while this is still null.
     */
    private Rect lastDropRect;
    /**
     * Whether the dragged item last covered the delete frame. It is compared in updateDeleteHover
     * so the delete button only animates when this state flips.
     */
    private boolean overDeleteArea;
    HomeDragController dragController;
    /**
     * Set by a value-0 IntHolder event and consumed in the next onResume, which may show the cover
     * tip dialog.
     */
    private boolean pendingBrowseCover;
    /**
     * Zero means no stop recorded yet. onCreate resets it, and onStop sets it on the first stop
     * and again each time it releases the ads.
     */
    long lastStopTime = 0;
    long adLoadTime = 0;
    List<AppModel> apps = new ArrayList<>();
    private BroadcastReceiver packageReceiver = new AppPackageReceiver(this);
    /**
     * Set to true in onViewCreated just before the first loadApps call.
     */
    boolean needsReload = false;
    private ContentObserver bookmarkObserver = new HomeContentObserver(this, new Handler());
    /**
     * One instance is created per fragment. onViewCreated adds it to the list only once, because
     * that work is guarded by recyclerView being null.
     */
    private final RecyclerView.OnItemTouchListener dragTouchListener = new HomeTouchListener(this);
    
    /**
     * Returns the drag view, delete frame, delete button and the dragged item to their idle look.
     * This covers visibility, translation, scale 1, item background and the delete mask. A null
     * holder or item view leaves everything untouched.
     */
    void resetDragState(RecyclerView.ViewHolder holder) {
        if (holder != null && holder.itemView != null) {
            dragView.setVisibility(View.INVISIBLE);
            dragView.setTranslationX(0);
            dragView.setTranslationY(0);
            dragView.setScaleX(1);
            dragView.setScaleY(1);
            deleteFrame.setVisibility(View.INVISIBLE);
            holder.itemView.setBackgroundResource(R.drawable.home_item_bg);
            holder.itemView.setVisibility(View.VISIBLE);
            holder.itemView.setScaleX(1);
            holder.itemView.setScaleY(1);
            ((HomeAdapter.HomeViewHolder) holder).iconDelMask.setVisibility(View.INVISIBLE);
            deleteFrame.setVisibility(View.INVISIBLE);
            deleteButton.setImageResource(R.mipmap.ic_delete);
        }
    }
    
    void showDeleteDialog(AppModel model, RecyclerView.ViewHolder holder, HomeAdapter.ListItem listItem) {
        // Any earlier delete dialog is dismissed first, so at most one is tracked in deleteDialog.
        dismissDialog(deleteDialog);
        String title = getAppResources().getString(R.string.del_dlg_title);
        String content = getAppResources().getString(R.string.del_dlg_content, model.getLabel());
        String confirm = getAppContext().getString(R.string.dlg_confirm);
        String cancel = getAppContext().getString(R.string.dlg_cancel);
        DeleteCancelClickListener cancelListener = new DeleteCancelClickListener(this, holder);
        if (!PackageUtils.isInstalled(getAppContext(), model.packageName)) {
            // Offer to put the app back into the system when it is no longer installed there.
            View checkView = LayoutInflater.from(getAppContext()).inflate(R.layout.del_reinstall_cb, null);
            CheckBox reinstallBox = (CheckBox) checkView.findViewById(R.id.reinstall_checkbox);
            reinstallBox.setOnCheckedChangeListener(new InstallToSystemCheckListener(this));
            // The confirm listener keeps a reference to the checkbox so it can read the choice
            // when the dialog is confirmed. In the installed branch it gets null instead.
            DeleteConfirmListener confirmListener = new DeleteConfirmListener(model, holder, listItem, reinstallBox);
            deleteDialog = DialogUtils.showDialogWithView(getHostActivity(), title, content, confirm, cancel,
                    confirmListener, cancelListener, checkView);
            Analytics.logEvent(getAppContext(), "instaltosys", "dia");
        } else {
            DeleteConfirmListener confirmListener = new DeleteConfirmListener(model, holder, listItem, null);
            deleteDialog = DialogUtils.showDialog(getHostActivity(), title, content, confirm, cancel,
                    confirmListener, cancelListener);
        }
        // Back-key handling and the blocked outside-touch cancel mean the dialog only closes
        // through its buttons or the back key. Each of these listeners is given the dragged
        // holder.
        deleteDialog.setOnKeyListener(new DeleteDialogBackKeyListener(this, holder));
        deleteDialog.setCanceledOnTouchOutside(false);
    }
    
    /**
     * Called from the background load with its result. Posting to the main handler keeps the
     * adapter update on the UI thread.
     */
    void postAppList(List appList) {
        TaskRunner.getMainHandler().post(new LoadAppsFinishedRunnable(this, appList));
    }
    
    /**
     * Runs in two stages. First, the drag view moves to the vertical centre of the delete frame
     * while shrinking from 0.5 to 0 over 80 ms, and the delete background shrinks to 0.8 over 250
     * ms at the same time. Second, the frame slides down by its own height over 400 ms. The 0.5
     * starting scale matches the scale that animateDelete leaves on the drag view.
     */
    void playDeleteAnimation(RecyclerView.ViewHolder holder) {
        // Drag view shrink.
        PropertyValuesHolder py = PropertyValuesHolder.ofFloat(View.Y, dragView.getY(),
                (deleteFrame.getTop() + deleteFrame.getBottom()) / 2);
        PropertyValuesHolder sx = PropertyValuesHolder.ofFloat(View.SCALE_X, 0.5f, 0);
        PropertyValuesHolder sy = PropertyValuesHolder.ofFloat(View.SCALE_Y, 0.5f, 0);
        Animator a1 = ObjectAnimator.ofPropertyValuesHolder(dragView, py, sx, sy);
        a1.setDuration(80);
        // Delete button shrink.
        PropertyValuesHolder sx2 = PropertyValuesHolder.ofFloat(View.SCALE_X, 1, 0.8f);
        PropertyValuesHolder sy2 = PropertyValuesHolder.ofFloat(View.SCALE_Y, 1, 0.8f);
        Animator a2 = ObjectAnimator.ofPropertyValuesHolder(deleteBackground, sx2, sy2);
        a2.setDuration(250);
        a2.addListener(new DeleteIconAnimStartListener(this));
        
        AnimatorSet s1 = new AnimatorSet();
        s1.playTogether(a1, a2);
        
        // Slide the delete area out.
        PropertyValuesHolder frameY = PropertyValuesHolder.ofFloat(View.TRANSLATION_Y, 0, deleteFrame.getHeight());
        Animator a3 = ObjectAnimator.ofPropertyValuesHolder(deleteFrame, frameY);
        a3.setDuration(400);
        // The end listener receives the holder, so work on that item happens only after the frame
        // has slid out.
        a3.addListener(new DeleteAnimEndListener(this, holder));
        
        
        AnimatorSet animSet = new AnimatorSet();
        animSet.playSequentially(s1, a3);
        animSet.start();
    }
    
    /**
     * Time of the last home ad load; 0 lets the next load run at once.
     */
    void setAdLoadTime(long time) {
        adLoadTime = time;
    }
    
    /**
     * The flag is written by installRecommendApps. It is set even when no recommended app
     * qualified, so the recommended apps are tried at most once per stored flag.
     */
    boolean hasCreatedRecommendApps() {
        return DataManager.getInstance().getBoolean("have_created_recommed");
    }
    
    /**
     * Picks candidates in the order given by RecommendedApps.packageNames(). A package is skipped
     * when it is missing from the device (the lookup exception is logged), already added to the
     * app interface, or caught by a compat rule. Collection stops at two candidates, and they are
     * installed from the last collected to the first.
     */
    void installRecommendApps() {
        List<String> packages = RecommendedApps.packageNames();
        AppInterface appInterface = AppInterface.getInstance();
        PackageManager packageManager = appInterface.getPackageManager();
        IndexedMap<String, ApplicationInfo> candidates = new IndexedMap<>();
        for (String pkg : packages) {
            try {
                PackageInfo packageInfo = packageManager.getPackageInfo(pkg, 0);
                if (packageInfo == null || AppInterface.getInstance().isAppInstalled(pkg)) {
                    continue;
                }
                if (CompatRules.isCompatRuleApplied(new AppModel(packageInfo))) {
                    Logger.debug(TAG, "installRecommendApps, unsuport pkg: %s, so continue.", pkg);
                    continue;
                }
                candidates.put(pkg, packageManager.getApplicationInfo(pkg, 0));
                // At most two recommended apps are installed.
                if (candidates.size() >= 2) {
                    break;
                }
            } catch (PackageManager.NameNotFoundException e) {
                Logger.error(TAG, "installRecommendApps, ex, pkg: %s not found.", pkg);
            }
        }
        // Iterating downward means the second candidate is installed before the first.
        for (int i = candidates.size() - 1; i >= 0; i--) {
            String pkg = candidates.keyAt(i);
            InstallResult result = appInterface.installApp(candidates.get(pkg).sourceDir, 64);
            Analytics.logEvent(getHostActivity(), "creatbysuggest", "show_" + pkg);
            Logger.debug(TAG, "installRecommendApps, pkg: %s, ir: %s", pkg, result);
        }
        DataManager.getInstance().putBoolean("have_created_recommed", true);
    }
    
    /**
     * A load starts only when the HOME_APP ad type is enabled and either the connectivity check or
     * the active network's Wi-Fi type says a network is up. The listener is given this fragment.
     */
    void loadHomeAd() {
        boolean networkAvailable = NetworkChecker.isNetworkConnected(getAppContext());
        ConnectivityManager connectivityManager = (ConnectivityManager) getAppContext().getSystemService("connectivity");
        NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
        boolean wifiAvailable = activeNetwork != null && activeNetwork.getType() == ConnectivityManager.TYPE_WIFI;
        boolean adEnabled = AdConfig.getInstance().isAdTypeEnabled(AdConfig.AdType.HOME_APP);
        Logger.info(TAG,
                "load ad:networkAvailable--" + networkAvailable + ",wifiAvailable--" + wifiAvailable + ",isAdEnable--" + adEnabled);
        if (adEnabled && (networkAvailable || wifiAvailable)) {
            AdManager.getInstance().loadAd(AdConfig.AdType.HOME_APP, new HomeAdListener(this));
        }
    }
    
    /**
     * Holds a single entry that opens the browser's home screen.
     */
    List buildBrowserItems() {
        List items = new ArrayList<>();
        items.add(new HomeAdapter.ToolItem(BrowserHomeActivity.newIntent(getAppContext()),
                getAppResources().getDrawable(R.drawable.br_browser_logo),
                getAppResources().getString(R.string.br_app_name)));
        return items;
    }
    
    /**
     * The speed-up entry is always first. An ad entry is added second only when the HOME_APP ad
     * has a title and an icon, so the list has one or two items.
     */
    List buildStepItems() {
        HomeAdapter.ToolItem adItem = null;
        List items = new ArrayList<>();
        items.add(new HomeAdapter.ToolItem(SpeedUpActivity.getHomeIntent(), getAppResources().getDrawable(R.mipmap.ic_step_speedup),
                getAppResources().getString(R.string.pstep_speedup)));
        AdSlot ad = AdManager.getInstance().getAd(AdConfig.AdType.HOME_APP);
        if (ad != null && ad.getTitle() != null) {
            Bitmap bitmap = ad.getIcon();
            Drawable icon;
            // The ad's bitmap is preferred. A positive icon resource id is used as the fallback,
            // and an ad with neither gets no entry.
            if (bitmap != null) {
                icon = new BitmapDrawable(bitmap);
            } else {
                icon = null;
            }
            if (icon == null) {
                int iconRes = ad.getIconRes();
                if (iconRes > 0) {
                    icon = getAppResources().getDrawable(iconRes);
                }
            }
            if (icon != null) {
                adItem = new HomeAdapter.ToolItem(ad, icon, ad.getTitle());
                ad.onDestroy();
            }
        }
        if (adItem != null) {
            items.add(adItem);
        }
        return items;
    }
    
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment must stay registered on EventBus so onAppEvent and onBrowseCoverEvent
        // receive events. onDestroy unregisters it.
        EventBus.getDefault().register(this);
        IntentFilter packageIntent = new IntentFilter();
        packageIntent.addAction(Intent.ACTION_PACKAGE_ADDED);
        packageIntent.addAction(Intent.ACTION_PACKAGE_CHANGED);
        packageIntent.addAction(Intent.ACTION_PACKAGE_REMOVED);
        // A filter with a data scheme only matches intents that carry matching data. The
        // notification action therefore needs its own filter without a scheme, even though it uses
        // the same receiver.
        packageIntent.addDataScheme("package");
        getAppContext().registerReceiver(packageReceiver, packageIntent);
        IntentFilter bgAppIntent = new IntentFilter("com.ralnevo.privateme.NOTIFICATION_RECEIVE");
        getAppContext().registerReceiver(packageReceiver, bgAppIntent);
        // The same observer watches both the history and collection tables, so a change to either
        // one notifies this fragment.
        getAppContext().getContentResolver().registerContentObserver(WebpageHistoryTable.CONTENT_URI, false, bookmarkObserver);
        getAppContext().getContentResolver().registerContentObserver(WebpageCollectionTable.CONTENT_URI, false, bookmarkObserver);
        lastStopTime = 0;
    }
    
    @Override
    public void onResume() {
        super.onResume();
        if (adapter != null) {
            // The adapter is null until onViewCreated has built the list.
            adapter.refresh();
        }
        // The cover tip is shown only when none of the calculator, lock or dialer switches is on
        // and the tip has not been shown before. The dialog is built once and reshown afterwards.
        // The pending flag is cleared whether or not the dialog appears.
        if (pendingBrowseCover) {
            boolean hiddenCalcul = DataManager.getInstance().getBoolean("key_calcul_switch_status");
            boolean hiddenLock = DataManager.getInstance().getBoolean("key_lock_switch");
            boolean dialpad = DataManager.getInstance().getBoolean("key_dialer_switch_status");
            boolean shown = DataManager.getInstance().getBoolean("key_showed_cover_tip");
            BaseActivity activity = getHostActivity();
            if (activity != null && !hiddenCalcul && !hiddenLock && !dialpad && !shown) {
                if (lockTipDialog == null) {
                    String title = getString(R.string.lock_tip_title);
                    String desc = getString(R.string.cover_tip_content);
                    String cancel = getString(R.string.dlg_cancel);
                    String bok = getString(R.string.dlg_confirm);
                    lockTipDialog = DialogUtils.showDialog(getHostActivity(), title, desc, bok, cancel, new TabActivityDismissListener(this, activity), new FragmentDismissClickListener(this));
                    lockTipDialog.setOnDismissListener(new CoverTipDismissListener(this));
                } else {
                    lockTipDialog.show();
                }
            }
            pendingBrowseCover = false;
        }
    }
    
    @Override
    public void onStop() {
        super.onStop();
        long tm = System.currentTimeMillis();
        // The timer is measured from the first recorded stop or the last release, not from the
        // previous stop. For example, with a first stop at T, a stop at T+10 min does nothing,
        // while a stop at T+31 min releases both home ads, clears the adapter's ad and restarts
        // the timer.
        if (lastStopTime < 1l) {
            lastStopTime = tm;
        }
        if (tm - lastStopTime > EXIT_AD_INTERVAL) {
            lastStopTime = tm;
            AdManager.getInstance().releaseAd(AdConfig.AdType.HOME_APP);
            AdManager.getInstance().releaseAd(AdConfig.AdType.HOME_BANNER);
            adapter.clearAd();
        }
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Logger.debug(TAG, "onCreateView....");
        // The root view is inflated once and reused, so a recreated view hierarchy gets the same
        // instance. The image options and loader are also set up only on that first pass.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fg_tab_app, null);
            imageOptions = new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder().showImageOnLoading(R.mipmap.img_vid_loading).showImageForEmptyUri(R.mipmap.img_vid_loading)
                    .showImageOnFail(R.mipmap.img_vid_loading).cacheInMemory(false).cacheOnDisk(true).considerExifParams(true).resetViewBeforeLoading(true).bitmapConfig(Bitmap.Config.RGB_565)
                    .imageScaleType(ImageScaleType.EXACTLY_STRETCHED).build();
            imageLoader = com.nostra13.universalimageloader.core.ImageLoader.getInstance();
        }
        return rootView;
    }
    
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Logger.debug(TAG, "onViewCreated....");
        // Setup runs only on the first view creation. Later calls only rebind the existing
        // adapter. The grid has three columns, and HomeSpanSizeLookup decides how wide each item
        // is.
        if (recyclerView == null) {
            deleteFrame = view.findViewById(R.id.home_delete_fl);
            deleteBackground = view.findViewById(R.id.home_delete_bg);
            deleteButton = (ImageView) view.findViewById(R.id.home_delete_btn);
            dragView = view.findViewById(R.id.app_del_rr);
            appTitle = (TextView) view.findViewById(R.id.app_title_tv);
            appIcon = (ImageView) view.findViewById(R.id.app_icon_iv);
            recyclerView = (RecyclerView) view.findViewById(R.id.tab_app_rv);
            layoutManager = new AppLayoutManager(getAppContext(), 3, GridLayoutManager.VERTICAL, false);
            layoutManager.setSpanSizeLookup(new HomeSpanSizeLookup(this));
            recyclerView.setHasFixedSize(true);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.addOnItemTouchListener(dragTouchListener);
            adapter = new HomeAdapter(getAppContext(), this);
            adapter.setHasStableIds(true);
            recyclerView.setAdapter(adapter);
            dragController = new HomeDragController(this, adapter);
            loadingProgress = (ProgressBar) view.findViewById(R.id.home_loading_progress);
            needsReload = true;
            // The first background load starts here, and its result returns through postAppList.
            loadApps();
            // The callback gets both the adapter and this fragment, so drag moves reach the
            // adapter and drag end states reach cancelDrag or animateDelete.
            itemTouchHelper = new ItemTouchHelper(new DragSortCallback(adapter, this));
            itemTouchHelper.attachToRecyclerView(recyclerView);
            adapter.setActivity((BaseActivity) getActivity());
        } else {
            adapter.notifyDataSetChanged();
        }
    }
    
    @Override
    protected final boolean handleBackPress() {
        // On back, dragging is turned off. The scroll back to the top is delayed by
        // 500 ms and skipped when no list exists yet.
        dragController.setActive(false);
        if (recyclerView != null) {
            TaskRunner.getMainHandler().postDelayed(new ScrollToTopRunnable(this), 500);
        }
        return super.handleBackPress();
    }
    
    final void dispatchItemPosition(RecyclerView.ViewHolder holder, int position) {
        // Passes each bound item's position to the drag controller.
        dragController.dispatchPosition(holder, position);
    }
    
    protected final void loadApps() {
        TaskRunner.runInBackground(new StartLoadAppsRunnable(this));
    }
    
    @Override
    public void reload() {
        // The base reload runs before the app list is reloaded in the background.
        super.reload();
        loadApps();
    }
    
    /**
     * Only items tagged as HomeAdapter.AppItem can be dragged. List scrolling stays off until
     * cancelDrag or animateDelete turns it back on.
     */
    public void onStartDrag(RecyclerView.ViewHolder viewHolder) {
        HomeAdapter.HomeViewHolder holder = (HomeAdapter.HomeViewHolder) viewHolder;
        Object tag = holder.itemView.getTag();
        Logger.debug(TAG, "onStartDrag, tag: %s", tag);
        if (tag != null && tag instanceof HomeAdapter.AppItem) {
            itemTouchHelper.startDrag(viewHolder);
            layoutManager.setScrollEnabled(false);
            holder.itemView.setScaleX(1.1f);
            holder.itemView.setScaleY(1.1f);
            holder.itemView.setBackgroundResource(android.R.color.transparent);
            // The delete frame slides up from one frame height below into place over 200 ms. The
            // start listener is passed this fragment.
            PropertyValuesHolder frameY = PropertyValuesHolder.ofFloat(View.TRANSLATION_Y, deleteFrame.getHeight(), 0);
            ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(deleteFrame, frameY);
            animator.setDuration(200);
            animator.addListener(new ShowAnimStartListener(this));
            animator.start();
        }
    }
    
    /**
     * Saves the current adapter order as descending weights, but only when there is more than one
     * app. For three apps, the first gets 10000, the second 9999 and the third 9998. Scrolling is
     * turned back on, and the delete frame slides away over 200 ms before the end listener handles
     * the holder.
     */
    final void cancelDrag(RecyclerView.ViewHolder viewHolder) {
        final List<AppSetting> settings = new ArrayList<>();
        final List<AppModel> apps = adapter.getAppModels();
        if (apps.size() > 1) {
            long weight = 10000l;
            for (int i = 0; i < apps.size(); i++) {
                AppModel model = apps.get(i);
                AppSetting setting = new AppSetting();
                setting.packageName = model.packageName;
                setting.time = weight;
                Logger.debug(TAG, "onCancelDrag, pkg: %s, time: %d", setting.packageName, setting.time);
                --weight;
                settings.add(setting);
            }
        }
        if (!settings.isEmpty()) {
            AppInterface.getInstance().saveAppSettings(settings);
        }
        layoutManager.setScrollEnabled(true);
        PropertyValuesHolder frameY = PropertyValuesHolder.ofFloat(View.TRANSLATION_Y, 0, deleteFrame.getHeight());
        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(deleteFrame, frameY);
        animator.setDuration(200);
        animator.addListener(new RemoveItemAnimEndListener(this, viewHolder));
        animator.start();
    }
    
    final void animateDelete(final RecyclerView.ViewHolder holder) {
        // Scrolling is re-enabled first, so it returns even when no activity is attached or the
        // item is not an app.
        layoutManager.setScrollEnabled(true);
        if (getHostActivity() != null) {
            Object tag = holder.itemView.getTag();
            if (tag != null && HomeAdapter.AppItem.class.isInstance(tag)) {
                holder.itemView.setBackgroundResource(R.drawable.home_item_bg);
                holder.itemView.setVisibility(View.INVISIBLE);
                HomeAdapter.AppItem appItem = (HomeAdapter.AppItem) tag;
                final AppModel appModel = appItem.appModel;
                if (lastDropRect != null) {
                    // The drag view flies from the last drop position to its own laid-out left
                    // edge and vertical midpoint, shrinking to 0.5 over 400 ms. The listener then
                    // receives the app model, holder and item for the delete flow.
                    PropertyValuesHolder px = PropertyValuesHolder.ofFloat(View.X, lastDropRect.left, dragView.getLeft());
                    PropertyValuesHolder py = PropertyValuesHolder.ofFloat(View.Y, lastDropRect.top, dragView.getTop() + dragView.getHeight() / 2);
                    PropertyValuesHolder sx = PropertyValuesHolder.ofFloat(View.SCALE_X, 1, 0.5f);
                    PropertyValuesHolder sy = PropertyValuesHolder.ofFloat(View.SCALE_Y, 1, 0.5f);
                    Animator animator = ObjectAnimator.ofPropertyValuesHolder(dragView, px, py, sx, sy);
                    animator.setDuration(400);
                    animator.setInterpolator(new DecelerateInterpolator());
                    animator.addListener(new ItemAppearAnimListener(this, appModel, holder, appItem));
                    animator.start();
                }
                Analytics.logEvent(getHostActivity(), "appdeletetimes", "delete_start");
            }
        }
    }
    
    /**
     * Tests the dragged item's bounds, shrunk to the icon size, against the delete frame. For
     * example, with a 150 px wide rect and a 120 px icon size, padding is 30, so 30 px comes off
     * each side and the tested width is 90. Covering the frame shows the delete mask and the
     * deleting icon. The result is returned and the rect is stored for animateDelete.
     */
    final boolean updateDeleteHover(final RecyclerView.ViewHolder viewHolder, Rect dropRect) {
        HomeAdapter.HomeViewHolder holder = (HomeAdapter.HomeViewHolder) viewHolder;
        int padding = dropRect.width() - getAppResources().getDimensionPixelSize(R.dimen.app_size);
        Rect rect = new Rect(dropRect);
        rect.inset(padding, padding);
        PropertyValuesHolder sx;
        PropertyValuesHolder sy;
        boolean aboveDeleteArea;
        if (rect.intersects(deleteFrame.getLeft(), deleteFrame.getTop(), deleteFrame.getRight(), deleteFrame.getBottom())) {
            holder.iconDelMask.setVisibility(View.VISIBLE);
            deleteButton.setImageResource(R.mipmap.ic_deleting);
            aboveDeleteArea = true;
            sx = PropertyValuesHolder.ofFloat(View.SCALE_X, 0.8f, 1);
            sy = PropertyValuesHolder.ofFloat(View.SCALE_Y, 0.8f, 1);
        } else {
            holder.iconDelMask.setVisibility(View.INVISIBLE);
            deleteButton.setImageResource(R.mipmap.ic_delete);
            aboveDeleteArea = false;
            sx = PropertyValuesHolder.ofFloat(View.SCALE_X, 1, 0.8f);
            sy = PropertyValuesHolder.ofFloat(View.SCALE_Y, 1, 0.8f);
        }
        if (overDeleteArea != aboveDeleteArea) {
            overDeleteArea = aboveDeleteArea;
            // The scale animation starts through the main handler only when the hover state
            // changes, so repeated moves over the same area do not restart it.
            Animator animator = ObjectAnimator.ofPropertyValuesHolder(deleteBackground, sx, sy);
            animator.setDuration(300);
            TaskRunner.getMainHandler().post(new StartAnimatorRunnable(this, animator));
        }
        lastDropRect = dropRect;
        return overDeleteArea;
    }
    
    public void setSelectMarketDelegate(SelectMarketDelegate delegate) {
    }
    
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Both dialogs are dismissed so they do not outlive the fragment.
        dismissDialog(deleteDialog);
        dismissDialog(lockTipDialog);
        EventBus.getDefault().unregister(this);
        // A single unregister removes the receiver from both filters it was registered with in
        // onCreate.
        if (packageReceiver != null)
            getAppContext().unregisterReceiver(packageReceiver);
        // The exit ads are released on destroy whatever the interval, matching the timed case in
        // onStop.
        AdManager.getInstance().releaseAd(AdConfig.AdType.HOME_APP);
        AdManager.getInstance().releaseAd(AdConfig.AdType.HOME_BANNER);
        imageLoader.clearMemoryCache();
        if (adapter != null) {
            // Clearing the listener stops the adapter from calling back into this destroyed
            // fragment.
            adapter.setAdListener((HomeAdapter.AdBindListener) null);
        }
        // One call is enough, because the same observer was registered for both tables.
        getAppContext().getContentResolver().unregisterContentObserver(bookmarkObserver);
    }
    
    public void installApp(AppModel model, boolean quiet) {
        if (getHostActivity() != null && getHostActivity() instanceof AddHideBaseActivity) {
            HomeTabActivity tabActivity = (HomeTabActivity) getHostActivity();
            tabActivity.showAddAppFlow(model);
            Analytics.logEvent(getAppContext(), "laterhidegp", "later_click");
        }
    }
    
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAppEvent(FlaggedInt holder) {
        // The && binds tighter than ||, so a reload runs for value 0, or for value 1 when enabled
        // is set.
        if (holder.value == 0 || holder.value == 1 && holder.enabled)
            loadApps();
        if (holder.value == 3) {
            if (getHostActivity() != null)
                HomeTabActivity.noOp();
        }
    }
    
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBrowseCoverEvent(IntHolder holder) {
        // Value 0 defers the cover tip to the next onResume. Value 1 refreshes the browser entries
        // at once.
        if (holder.value == 0)
            pendingBrowseCover = true;
        else if (holder.value == 1)
            refreshBrowseEntries();
    }
    
    @Override
    public void onMenuClick(View v, int id) {
        // Only menu id 1 has an action: it opens the add-hidden-app screen and logs two events.
        // Any other id does nothing.
        switch (id) {
            case 1: {
                Intent intent = new Intent(getHostActivity(), AddHideAppActivity.class);
                getHostActivity().startActivity(intent);
                Analytics.logEvent(getAppContext(), "home", "creat");
                Analytics.logEvent(getAppContext(), "home", "appadd");
                break;
            }
            default:
                break;
        }
    }
    
    final void refreshBrowseEntries() {
        // Both preferences default to true. The loader runs off the main thread: from the main
        // thread it is moved to the background, and from any other thread it runs inline. When
        // both are off, the list is cleared on the main thread.
        boolean showFavInHome = BrowserPreferences.getBoolean("fav_show_in_home", true);
        boolean showHisInHome = BrowserPreferences.getBoolean("history_show_in_home", true);
        if (showFavInHome || showHisInHome) {
            Runnable load = new LoadHistoryRunnable(this, showFavInHome, showHisInHome);
            if (TaskRunner.isMainThread()) {
                TaskRunner.runInBackground(load);
            } else {
                load.run();
            }
        } else {
            TaskRunner.getMainHandler().post(new ClearHomeListRunnable(this));
        }
    }
    
    public RecyclerView getRecyclerView() {
        return recyclerView;
    }
    
    @Override
    public void onAdViewBinded(HomeAdapter.HomeViewHolder holder) {
        // Each time an ad item is bound, its view is handed to the ad manager for the HOME_APP
        // slot.
        AdManager.getInstance().prepareView(AdConfig.AdType.HOME_APP, holder.itemView);
    }
    
    /**
     * Built by showDeleteDialog. The checkbox is null when the app is still installed on the
     * device.
     */
    final class DeleteConfirmListener implements DialogInterface.OnClickListener {
        AppModel app;
        private RecyclerView.ViewHolder holder;
        private HomeAdapter.ListItem listItem;
        CheckBox reinstallCheckBox;
        
        public DeleteConfirmListener(AppModel app, RecyclerView.ViewHolder holder, HomeAdapter.ListItem listItem, CheckBox reinstallCheckBox) {
            this.app = app;
            this.holder = holder;
            this.listItem = listItem;
            this.reinstallCheckBox = reinstallCheckBox;
        }
        
        @Override
        public final void onClick(DialogInterface dialogInterface, int i) {
            // Nothing happens unless the holder, the adapter and the app are all present.
            if (holder != null && adapter != null && app != null) {
                playDeleteAnimation(holder);
                adapter.removeItem(listItem);
                int position = recyclerView.getChildAdapterPosition(holder.itemView);
                // The item is removed from the adapter data, then the list is told which position
                // was removed, so the grid animates the gap.
                adapter.notifyItemRemoved(position);
                Analytics.logEvent(getAppContext(), "appdeletetimes", "delete_yes");
                // Report which kind of app was deleted.
                AppSetting setting = AppInterface.getInstance().getAppSetting(app.packageName);
                // Deletes are reported under the first matching kind: recommended when the stored
                // setting says so, hidden when the hidden-app check matches, and clone otherwise.
                if (setting != null && setting.recommended)
                    Analytics.logEvent(getAppContext(), "appdeletename", "suggest_" + app.packageName);
                else if (AppUtils.isHiddenApp(getAppContext(), app.packageName))
                    Analytics.logEvent(getAppContext(), "appdeletename", "hide_" + app.packageName);
                else
                    Analytics.logEvent(getAppContext(), "appdeletename", "clone_" + app.packageName);
                // The setting passed here may be null when the app interface holds none for the
                // package.
                TaskRunner.runInBackground(new ApkInstallRunnable(this, setting));
            }
        }
    }
}
