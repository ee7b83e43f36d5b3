/*
 * Feeds the home screen's RecyclerView from one flat list of ListItem rows, which rebuildItems
 * assembles from the app, tool, bookmark, history and banner-ad data the owner passes in.
 * getItemViewType maps each row to a numeric type. onCreateViewHolder inflates the layout for that
 * type, HomeViewHolder looks up the views that layout holds, and onBindViewHolder fills them.
 * Clicks on tool and app rows come back through onClick, which reads the row from the view's tag,
 * and dragging app rows reorders items in place through onItemMove. setActivity must be called
 * before rebuildItems runs with bookmarks, history or a ready banner ad, because those sections
 * read their strings through the activity.
 */
package com.ralnevo.privateme.business.home;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralnevo.privateme.PrivateApp;
import com.ralnevo.privateme.R;
import com.ralnevo.privateme.ad.AdConfig;
import com.ralnevo.privateme.ad.AdData;
import com.ralnevo.privateme.ad.AdManager;
import com.ralnevo.privateme.ad.AdSlot;
import com.ralnevo.privateme.browser.model.BookmarkItem;
import com.ralnevo.privateme.browser.model.HistoryInfo;
import com.ralnevo.privateme.browser.text.DateFormatUtils;
import com.ralnevo.privateme.browser.text.LogoUtils;
import com.ralnevo.privateme.browser.text.UrlHelper;
import com.ralnevo.privateme.business.AppModel;
import com.ralnevo.privateme.business.HideAwayChecker;
import com.ralnevo.privateme.business.display.AppUtils;
import com.ralnevo.privateme.business.display.DensityUtils;
import com.ralnevo.privateme.business.display.DialogUtils;
import com.ralnevo.privateme.business.display.VersionStore;
import com.ralnevo.privateme.business.event.IntHolder;
import com.ralnevo.privateme.business.pstep.PStepStatus;
import com.ralnevo.privateme.business.privateimage.PrivateImageActivity;
import com.ralnevo.privateme.business.settings.notification.NotificationSettingActivity;
import com.ralnevo.privateme.business.settings.process.ProcessSettingActivity;
import com.ralnevo.privateme.business.view.ItemMoveListener;
import com.ralnevo.privateme.business.view.ScrollTextView;
import com.ralnevo.privateme.client.AppInterface;
import com.ralnevo.privateme.client.ClientConstants;
import com.ralnevo.privateme.client.local.DataManager;
import com.ralnevo.privateme.client.local.PackageVisibility;
import com.ralnevo.privateme.helper.proto.AppSetting;
import com.ralnevo.privateme.helper.utils.Logger;
import com.ralnevo.privateme.helper.utils.PackageUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.download.ImageDownloader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.ralnevo.privateme.sdk.Analytics;
import com.ralnevo.privateme.server.am.AmHelper;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Row view types used throughout: 0 app, 1 header, 2 large ad, 4 ordinary tool, 5 fixed tool, 6
 * bottom spacer, 7 bookmark pair, 8 history entry, 9 banner ad. The adapter is its own click and
 * long-click listener for tool and app rows, and it implements ItemMoveListener so drag gestures
 * can reorder app rows.
 */
public class HomeAdapter extends RecyclerView.Adapter implements View.OnClickListener, View.OnLongClickListener, ItemMoveListener {
    static final String TAG = HomeAdapter.class.getSimpleName();
    /**
     * Optional hook that lets the owner customise large-ad rows each time one is bound; it may
     * stay null.
     */
    private AdBindListener adListener;
    /**
     * The banner section is shown only when bannerAd, logoBitmap and bannerBitmap are all
     * non-null, so these three fields are set and cleared together.
     */
    private Bitmap logoBitmap;
    private Bitmap bannerBitmap;
    /**
     * The flat list the RecyclerView shows. It is rebuilt from the source lists below by
     * rebuildItems and then reordered in place by drags, so a rebuild discards any drag order.
     */
    private List<ListItem> items = new ArrayList<>();
    /**
     * Source lists are owned by the adapter. The setters copy the caller's contents into them
     * instead of keeping the caller's list.
     */
    private List<BookmarkItem> collectionItems = new ArrayList<>();
    private List<HistoryInfo> historyItems = new ArrayList<>();
    private List<AppModel> apps = new ArrayList<>();
    private List<ToolItem> favItems = new ArrayList<>();
    private List<ToolItem> footerItems = new ArrayList<>();
    /**
     * Optional large-ad row placed after the footer tools. clearExtra and clearAd reset it, and no
     * shown method sets it.
     */
    private LargeAdItem extraItem = null;
    private AdData bannerAd;
    /**
     * loadAdIfNeeded checks this flag to avoid starting a second load while one is pending.
     */
    private boolean adLoading = false;
    /**
     * Set only after the first setApps, so no banner ad is requested before the app grid has data.
     */
    private boolean dataLoaded = false;
    Context context;
    /**
     * Host activity supplied by setActivity. rebuildItems, onClick and showHideAppTip depend on
     * it, and the adapter does not set it itself.
     */
    BaseActivity activity;
    /**
     * Holds the most recent hide-app tip dialog shown by showHideAppTip.
     */
    AlertDialog dialog;
    private HomeFragment fragment;
    private ImageLoader imageLoader;
    /**
     * Image options for bookmark and history site icons, built once in the constructor and reused
     * for every bind.
     */
    private DisplayImageOptions largeOptions;

    public static interface AdBindListener {
        /**
         * Called at the start of each large-ad bind, before the ad icon and title are set, with
         * the holder for that row.
         */
        void onAdViewBinded(HomeViewHolder holder);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder rawHolder, int position) {
        HomeViewHolder homeViewHolder = (HomeViewHolder) rawHolder;
        // Positions outside items are ignored rather than allowed to throw. This can happen if a
        // bind is requested for a position that is no longer in the list.
        if (position < 0 || position > this.items.size() - 1) {
            return;
        }
        ListItem listItem = this.items.get(position);
        if (listItem != null) {
            if (listItem.isHeader()) {
                // The "empty" header is the bottom spacer. Its holder wraps a plain View with no
                // title views, so those fields are null and must not be touched.
                if (!"empty".equals(listItem.label)) {
                    homeViewHolder.appTitle.setText(listItem.label);
                    homeViewHolder.appTitleWhite.setText(listItem.label);
                    HeaderItem headerItem = (HeaderItem) listItem;
                    homeViewHolder.labelMore.setVisibility(headerItem.showsMore ? View.VISIBLE : View.INVISIBLE);
                    // The listener is attached to every header, but it is only reachable when
                    // showsMore made the arrow visible. That happens only for the bookmark and
                    // history headers built with a target type.
                    homeViewHolder.labelMore.setOnClickListener(new HistoryOrCollectionClickListener(this, headerItem));
                }
            } else if (listItem.isAd()) {
                if (adListener != null) {
                    adListener.onAdViewBinded(homeViewHolder);
                }
                LargeAdItem largeAdItem = (LargeAdItem) listItem;
                homeViewHolder.adIcon.setImageBitmap(largeAdItem.adBitmap);
                homeViewHolder.appTitle.setText(largeAdItem.adTitle);
                homeViewHolder.itemView.setOnLongClickListener(null);
            } else if (listItem.isTool()) {
                ToolItem toolItem = (ToolItem) listItem;
                homeViewHolder.appIcon.setImageDrawable(toolItem.drawable);
                homeViewHolder.appTitle.setText(toolItem.title);
                if (homeViewHolder.unreadText != null) {
                    homeViewHolder.unreadText.setVisibility(View.INVISIBLE);
                    homeViewHolder.newBadge.setVisibility(View.INVISIBLE);
                    // The "new" badge on a tool is shown only when the tool has an intent, the
                    // br_new_tip preference is false, and the intent targets a class whose name
                    // contains BrowserHomeActivity. Both badge views are first reset to invisible,
                    // so a recycled holder does not keep a stale badge.
                    if (!(toolItem.intent == null || DataManager.getInstance().getBoolean("br_new_tip"))) {
                        ComponentName componentName = toolItem.intent.getComponent();
                        if (componentName != null) {
                            String className = componentName.getClassName();
                            if (className != null && className.contains("BrowserHomeActivity")) {
                                homeViewHolder.newBadge.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                }
                // The background frame is chosen by tool kind. Fixed tools have it cleared,
                // native-ad tools get the advertising frame, and other tools get the normal
                // app-icon frame. Each branch sets the background, so a recycled view never keeps
                // the previous row's frame.
                if (toolItem.fixedTool) {
                    try {
                        homeViewHolder.appIcon.setBackgroundResource(0);
                    } catch (Throwable th) {
                    }
                } else if (toolItem.nativeAd != null) {
                    homeViewHolder.appIcon.setBackgroundResource(R.mipmap.ic_app_advertiting_normal);
                } else {
                    homeViewHolder.appIcon.setBackgroundResource(R.mipmap.ic_app_icon);
                }
                // The row is stored in the tag so onClick can tell which item was tapped. Tools
                // clear the long-click listener, so only app rows can start a drag.
                homeViewHolder.itemView.setTag(listItem);
                homeViewHolder.itemView.setOnLongClickListener(null);
                homeViewHolder.itemView.setOnClickListener(this);
            } else if (listItem.viewType == 7) {
                // A bookmark row holds up to two bookmarks, left and right, and each side is
                // filled the same way.
                BrowserItem browserItem = (BrowserItem) listItem;
                String displayTitle;
                File iconFile;
                if (browserItem.leftItem != null) {
                    BookmarkItem bookmarkItem = browserItem.leftItem;
                    String title = bookmarkItem.title;
                    // A bookmark with an empty title is labelled with the host of its URL instead.
                    if (TextUtils.isEmpty(title)) {
                        displayTitle = UrlHelper.getHost(bookmarkItem.url);
                    } else {
                        displayTitle = title;
                    }
                    homeViewHolder.browserTitleLeft.setText(displayTitle);
                    homeViewHolder.browserUrlLeft.setText(bookmarkItem.url);
                    iconFile = UrlHelper.getIconFile(bookmarkItem.url);
                    // Without a cached icon file on disk, the side shows the URL's initial in the
                    // colour picked for its slot and hides the image. Otherwise the file is loaded
                    // through the image loader and the initial is hidden. Both views are set in
                    // each case because the holder may be recycled.
                    if (iconFile == null || !iconFile.exists()) {
                        homeViewHolder.browserIconLeftText.setVisibility(View.VISIBLE);
                        homeViewHolder.browserIconLeftText.setText(LogoUtils.getLogoInitial(bookmarkItem.url));
                        homeViewHolder.browserIconLeftText.setTextColor(browserItem.leftTextColor);
                        homeViewHolder.browserIconLeft.setVisibility(View.INVISIBLE);
                    } else {
                        // largeOptions resets the view before loading, so a recycled ImageView
                        // shows the placeholder instead of the previous site's icon while the file
                        // loads.
                        this.imageLoader.displayImage(ImageDownloader.Scheme.FILE.wrap(iconFile.getAbsolutePath()), homeViewHolder.browserIconLeft, largeOptions);
                        homeViewHolder.browserIconLeftText.setVisibility(View.INVISIBLE);
                        homeViewHolder.browserIconLeft.setVisibility(View.VISIBLE);
                    }
                    homeViewHolder.leftShadow.setBackgroundResource(browserItem.leftShadowRes);
                    homeViewHolder.leftClickView.setBackgroundResource(browserItem.leftIconRes);
                    homeViewHolder.leftShadow.setOnClickListener(new FavoriteClickListener(this, bookmarkItem));
                }
                // The right half is empty when the collection has an odd count. For example, with
                // three bookmarks the second row has only a left item.
                if (browserItem.rightItem != null) {
                    BookmarkItem url = browserItem.rightItem;
                    String title = url.title;
                    if (TextUtils.isEmpty(title)) {
                        displayTitle = UrlHelper.getHost(url.url);
                    } else {
                        displayTitle = title;
                    }
                    homeViewHolder.browserTitleRight.setText(displayTitle);
                    homeViewHolder.browserUrlRight.setText(url.url);
                    iconFile = UrlHelper.getIconFile(url.url);
                    if (iconFile == null || !iconFile.exists()) {
                        homeViewHolder.browserIconRightText.setVisibility(View.VISIBLE);
                        homeViewHolder.browserIconRightText.setText(LogoUtils.getLogoInitial(url.url));
                        homeViewHolder.browserIconRightText.setTextColor(browserItem.rightTextColor);
                        homeViewHolder.browserIconRight.setVisibility(View.INVISIBLE);
                    } else {
                        this.imageLoader.displayImage(ImageDownloader.Scheme.FILE.wrap(iconFile.getAbsolutePath()), homeViewHolder.browserIconRight, largeOptions);
                        homeViewHolder.browserIconRightText.setVisibility(View.INVISIBLE);
                        homeViewHolder.browserIconRight.setVisibility(View.VISIBLE);
                    }
                    homeViewHolder.rightClickView.setBackgroundResource(browserItem.rightIconRes);
                    homeViewHolder.rightShadow.setBackgroundResource(browserItem.rightShadowRes);
                    // Visibility is restored explicitly because this holder may last have shown a
                    // row with no right bookmark, which hid it.
                    homeViewHolder.rightShadow.setVisibility(View.VISIBLE);
                    homeViewHolder.rightShadow.setOnClickListener(new FavoriteCardClickListener(this, url));
                } else {
                    // The click listener is cleared as well as the view hidden, so the hidden half
                    // cannot open the previous row's bookmark.
                    homeViewHolder.rightShadow.setVisibility(View.INVISIBLE);
                    homeViewHolder.rightShadow.setOnClickListener(null);
                }
            } else if (listItem.viewType == 8) {
                HistoryInfo historyInfo = ((HistoryItem) listItem).historyInfo;
                // A history row shows the URL's host as its title, the full URL beneath it, and
                // the visit time formatted relative to now.
                homeViewHolder.newsTitle.setText(UrlHelper.getHost(historyInfo.url));
                homeViewHolder.newsContent.setText(historyInfo.url);
                homeViewHolder.historyTime.setText(DateFormatUtils.formatRelativeDate(PrivateApp.getContext(), historyInfo.time));
                File iconFile = UrlHelper.getIconFile(historyInfo.url);
                // With no cached icon file, a generated logo drawable is shown with the URL's
                // initial laid over it. Otherwise the file image is loaded and the initial is
                // hidden.
                if (iconFile == null || !iconFile.exists()) {
                    homeViewHolder.newsImage.setImageDrawable(LogoUtils.getLogoDrawable(PrivateApp.getContext(), historyInfo.url));
                    homeViewHolder.historyLogo.setVisibility(View.VISIBLE);
                    homeViewHolder.historyLogo.setText(LogoUtils.getLogoInitial(historyInfo.url));
                } else {
                    this.imageLoader.displayImage(ImageDownloader.Scheme.FILE.wrap(iconFile.getAbsolutePath()), homeViewHolder.newsImage, largeOptions);
                    homeViewHolder.historyLogo.setVisibility(View.INVISIBLE);
                }
                homeViewHolder.itemView.setOnClickListener(new HistoryItemClickListener(this, historyInfo));
            } else if (listItem.viewType == 9) {
                // The banner row is filled only when the ad data and both bitmaps are present.
                // Otherwise the holder is left as it is, and rebuildItems does not add this row in
                // that state anyway.
                if (!(this.bannerAd == null || this.logoBitmap == null || this.bannerBitmap == null)) {
                    homeViewHolder.bannerTitle.setText(this.bannerAd.getTitle());
                    homeViewHolder.bannerSummary.setText(this.bannerAd.getSummary());
                    homeViewHolder.bannerLogo.setImageBitmap(this.logoBitmap);
                    homeViewHolder.bannerImage.setImageBitmap(this.bannerBitmap);
                    homeViewHolder.bannerAction.setText(this.bannerAd.getActionText());
                    // The banner's click frame is handed to AdManager for the HOME_BANNER type
                    // after the visible fields are set.
                    AdManager.getInstance().prepareView(AdConfig.AdType.HOME_BANNER, homeViewHolder.itemView.findViewById(R.id.hbb_large_click_fl));
                }
            } else {
                // Any row not caught by the earlier branches is cast to AppItem. A new row type
                // therefore needs its own branch here, or the cast fails.
                AppModel appModel = ((AppItem) listItem).appModel;
                homeViewHolder.appIcon.setImageDrawable(appModel.getIcon());
                homeViewHolder.appTitle.setText(appModel.getLabel());
                homeViewHolder.itemView.setTag(listItem);
                homeViewHolder.itemView.setOnClickListener(this);
                homeViewHolder.itemView.setOnLongClickListener(this);
                homeViewHolder.appIcon.setBackgroundResource(R.mipmap.ic_app_icon);
                // The "new" badge shows for apps that are neither running according to AmHelper
                // nor marked selected.
                boolean isNew = !AmHelper.isRunning(appModel.packageName) && !appModel.selected;
                homeViewHolder.newBadge.setVisibility(isNew ? View.VISIBLE : View.GONE);
                int count = PackageVisibility.getInstance().getUnreadCount(appModel.packageName, 0);
                homeViewHolder.unreadText.setVisibility(count <= 0 ? View.GONE : View.VISIBLE);
                String unreadLabel;
                // Unread counts above nine are capped in the label. For example, 12 shows "9+", 3
                // shows "3", and 0 or less hides the counter.
                if (count > 9) {
                    unreadLabel = "9+";
                } else {
                    unreadLabel = String.valueOf(count);
                }
                homeViewHolder.unreadText.setText(unreadLabel);
            }
            // Every non-null row, whatever its type, is reported to the fragment with its position
            // after binding.
            fragment.dispatchItemPosition(homeViewHolder, position);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        if (viewType == 0 || viewType == 4) {
            view = LayoutInflater.from(context).inflate(R.layout.fg_tab_app_item, null);
        } else if (viewType == 2) {
            view = LayoutInflater.from(context).inflate(R.layout.fg_tab_ad_item, null);
        } else if (viewType == 5) {
            view = LayoutInflater.from(context).inflate(R.layout.fg_tab_tools_item, null);
        } else if (viewType == 6) {
            // blank spacer at the end of the list
            view = new View(context);
            // The spacer is 1 pixel wide and 90 dp tall, giving empty room below the last real
            // row.
            view.setLayoutParams(new ViewGroup.LayoutParams(1, DensityUtils.dpToPx(context, 90.0f)));
        } else if (viewType == 7) {
            view = LayoutInflater.from(context).inflate(R.layout.fg_tab_app_fav, null);
        } else if (viewType == 8) {
            view = LayoutInflater.from(context).inflate(R.layout.fg_tab_app_history, null);
        } else if (viewType == 9) {
            view = LayoutInflater.from(context).inflate(R.layout.home_ad_banner, null);
        } else {
            view = LayoutInflater.from(context).inflate(R.layout.fg_tab_label_item, null);
        }
        // The view type is passed to the holder so it looks up only the views that this layout
        // holds.
        return new HomeViewHolder(view, viewType);
    }

    public HomeAdapter(Context context, HomeFragment fragment) {
        this.context = context;
        this.fragment = fragment;
        // Site icons use the default website image while loading, for an empty URI and on failure.
        // They are drawn with 5 dp rounded corners, cached on disk only, and stretched exactly to
        // the view.
        this.largeOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.br_icon_browser_website).showImageForEmptyUri(R.drawable.br_icon_browser_website).showImageOnFail(R.drawable.br_icon_browser_website).displayer(new RoundedBitmapDisplayer(DensityUtils.dpToPx(PrivateApp.getContext(), 5.0f))).cacheInMemory(false).cacheOnDisk(true).considerExifParams(true).resetViewBeforeLoading(true).bitmapConfig(Bitmap.Config.ARGB_8888).imageScaleType(ImageScaleType.EXACTLY_STRETCHED).build();
        this.imageLoader = ImageLoader.getInstance();
    }

    public final void setAdListener(AdBindListener listener) {
        this.adListener = listener;
    }

    /**
     * Redraws every row and then starts a banner-ad load if loadAdIfNeeded finds one is due.
     */
    public final void refresh() {
        notifyDataSetChanged();
        loadAdIfNeeded();
    }

    protected final void loadAdIfNeeded() {
        // A load starts only when the banner data is incomplete (the ad or either bitmap is null),
        // no load is already marked as running, and setApps has delivered data at least once.
        if (!((this.bannerAd != null && this.bannerBitmap != null && this.logoBitmap != null) || this.adLoading || !this.dataLoaded)) {
            reloadAd();
        }
    }

    /**
     * Does nothing when the HOME_BANNER type is disabled in AdConfig. Otherwise the result goes to
     * a LargeBannerAdListener bound to this adapter.
     */
    final void reloadAd() {
        boolean is_home_banner_ad_enable = AdConfig.getInstance().isAdTypeEnabled(AdConfig.AdType.HOME_BANNER);
        Logger.debug(TAG, "reloadAd is large banner ad enable: %s", is_home_banner_ad_enable);
        if (is_home_banner_ad_enable) {
            Logger.debug(TAG, "start dialog load ad.");
            AdManager.getInstance().loadAd(AdConfig.AdType.HOME_BANNER, new LargeBannerAdListener(this));
        }
    }

    /**
     * All three lists are replaced together and the rows are rebuilt before dataLoaded is set. As
     * a result, the first call allows banner loading from then on.
     */
    public final void setApps(List<AppModel> allApps, List<ToolItem> favItems, List<ToolItem> footerItems) {
        this.apps.clear();
        this.apps.addAll(allApps);
        this.favItems.clear();
        this.favItems.addAll(favItems);
        this.footerItems.clear();
        this.footerItems.addAll(footerItems);
        rebuildItems();
        this.dataLoaded = true;
    }

    /**
     * Replacing bookmarks or history rebuilds the rows. A non-empty list here needs activity to be
     * set, because rebuildItems reads these section titles through it.
     */
    public final void setBrowserData(List<BookmarkItem> collection, List<HistoryInfo> history) {
        this.collectionItems.clear();
        this.collectionItems.addAll(collection);
        this.historyItems.clear();
        this.historyItems.addAll(history);
        rebuildItems();
    }

    /**
     * Drops only the large-ad row. Banner data is kept, so the banner section survives the
     * rebuild.
     */
    public final void clearExtra() {
        this.extraItem = null;
        rebuildItems();
    }

    /**
     * Drops the large-ad row and all banner data, so the rebuild leaves out the recommendation
     * section.
     */
    public final void clearAd() {
        this.extraItem = null;
        this.bannerAd = null;
        this.logoBitmap = null;
        this.bannerBitmap = null;
        rebuildItems();
    }

    /**
     * Builds rows in a fixed order: tools header, three fixed tools, apps header, favourite tools,
     * one AppItem per app, footer tools, optional extra ad, bookmark section, history section,
     * optional banner section, then the spacer. Positions derived from earlier lists, such as drag
     * targets, are invalid after this runs.
     */
    private synchronized void rebuildItems() {
        this.items.clear();
        HeaderItem headerItem0 = new HeaderItem(this.context.getResources().getString(R.string.home_tools_label));
        this.items.add(headerItem0);
        Intent intent1 = new Intent(this.context, NotificationSettingActivity.class);
        // The new-task flag is needed because these intents are started from the adapter's
        // context, which may not be an activity.
        intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The three built-in tools are identified in onClick by iconRes, so iconRes must be set to
        // the same drawable used for each tool's icon.
        ToolItem toolItem1 = new ToolItem(intent1, this.context.getResources().getDrawable(R.mipmap.ic_service_notification), this.context.getString(R.string.prf_opt_notif), true);
        toolItem1.iconRes = R.mipmap.ic_service_notification;
        this.items.add(toolItem1);
        Intent intent2 = new Intent(this.context, PrivateImageActivity.class);
        intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ToolItem toolItem2 = new ToolItem(intent2, this.context.getResources().getDrawable(R.mipmap.ic_service_albums), this.context.getString(R.string.home_tools_image), true);
        toolItem2.iconRes = R.mipmap.ic_service_albums;
        this.items.add(toolItem2);
        Intent intent3 = new Intent(this.context, ProcessSettingActivity.class);
        intent3.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ToolItem toolItem3 = new ToolItem(intent3, this.context.getResources().getDrawable(R.mipmap.ic_service_manage), this.context.getString(R.string.task_manager), true);
        toolItem3.iconRes = R.mipmap.ic_service_manage;
        this.items.add(toolItem3);
        HeaderItem headerItem1 = new HeaderItem(this.context.getString(R.string.home_app_label));
        this.items.add(headerItem1);
        this.items.addAll(this.favItems);
        for (AppModel app : this.apps) {
            this.items.add(new AppItem(app));
        }
        this.items.addAll(this.footerItems);
        if (this.extraItem != null) {
            this.items.add(this.extraItem);
        }
        // The bookmark and history sections, with their headers, are added only when they have
        // entries. Their headers carry the target type, which turns on the "more" arrow.
        if (!this.collectionItems.isEmpty()) {
            this.items.add(new HeaderItem(this.activity.getResources().getString(R.string.home_br_collection_title), 7));
            Iterator<BookmarkItem> iterator = this.collectionItems.iterator();
            int num = 0;
            // bookmarks are shown two per row
            while (iterator.hasNext()) {
                BookmarkItem left = iterator.next();
                // Slot styles are taken by a running index across all bookmarks, not per row. For
                // example, with three bookmarks, row one uses indexes 0 and 1 and row two uses
                // index 2 on the left.
                int left_icon = HomeFavResources.getFavBgId(num);
                int left_shadow_res = HomeFavResources.getFavShadowId(num);
                int left_color = HomeFavResources.getFavColor(num);
                num++;
                int right_color = -1;
                int right_icon;
                int right_shadow_res;
                BookmarkItem right;
                if (iterator.hasNext()) {
                    right = iterator.next();
                    right_icon = HomeFavResources.getFavBgId(num);
                    right_shadow_res = HomeFavResources.getFavShadowId(num);
                    right_color = HomeFavResources.getFavColor(num);
                    num++;
                } else {
                    // An empty right slot gets resource 0 and colour -1. These values are never
                    // read, because binding hides the right half when the right bookmark is null.
                    right_shadow_res = 0;
                    right_icon = 0;
                    right = null;
                }
                this.items.add(new BrowserItem(left, right, left_icon, right_icon, left_shadow_res, right_shadow_res, left_color, right_color));
            }
        }
        if (!this.historyItems.isEmpty()) {
            this.items.add(new HeaderItem(this.activity.getResources().getString(R.string.home_br_history_title), 8));
            for (HistoryInfo historyInfo : this.historyItems) {
                this.items.add(new HistoryItem(historyInfo));
            }
        }
        // When AdManager reports a blocker, the banner data is discarded rather than just hidden,
        // so loadAdIfNeeded treats the ad as missing on the next refresh.
        if (AdManager.getInstance().hasBlocker()) {
            this.bannerAd = null;
            this.bannerBitmap = null;
            this.logoBitmap = null;
        } else if (!(this.bannerAd == null || this.bannerBitmap == null || this.logoBitmap == null)) {
            this.items.add(new HeaderItem(this.activity.getResources().getString(R.string.home_br_recommend_title)));
            this.items.add(new AdBannerItem());
        }
        // The "empty" header is always the last row and becomes the spacer, view type 6, in
        // getItemViewType.
        this.items.add(new HeaderItem("empty"));
        notifyDataSetChanged();
    }

    @Override
    public long getItemId(int position) {
        long id = position;
        if (position < 0 || position >= this.items.size()) {
            return id;
        }
        ListItem item = this.items.get(position);
        if (item == null || item.label == null) {
            return id;
        }
        if (item instanceof AppItem) {
            // The label hash and package hash are multiplied in int arithmetic, so the product can
            // wrap before it is widened to long.
            return ((AppItem) item).label.hashCode() * ((AppItem) item).appModel.packageName.hashCode();
        }
        return item.label.hashCode();
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (position < 0 || position >= this.items.size()) {
            return 0;
        }
        if (isHeaderAt(position)) {
            if ("empty".equals(this.items.get(position).label)) {
                return 6;
            }
            return 1;
        } else if (this.items.get(position) == null || !this.items.get(position).isAd()) {
            if (this.items.get(position) == null || !this.items.get(position).isTool()) {
                return this.items.get(position).viewType == -1 ? 0 : this.items.get(position).viewType;
            } else {
                return ((ToolItem) this.items.get(position)).fixedTool ? 5 : 4;
            }
        } else {
            return 2;
        }
    }

    /**
     * The position must be within items, since the list lookup is not range-checked here.
     */
    public final boolean isHeaderAt(int position) {
        ListItem listItem = this.items.get(position);
        return listItem != null && listItem.isHeader();
    }

    @Override
    public void onClick(View view) {
        if (ListItem.class.isInstance(view.getTag())) {
            ListItem listItem = (ListItem) view.getTag();
            if (listItem != null) {
                if (listItem.isTool()) {
                    ToolItem toolItem = (ToolItem) listItem;
                    // Opening the albums tool first needs storage permission. If the host activity
                    // lacks it, the permission is requested and the click ends without launching
                    // or logging.
                    if (toolItem.iconRes == R.mipmap.ic_service_albums) {
                        BaseActivity baseActivity = this.fragment.getHostActivity();
                        if (baseActivity != null && !HideAwayChecker.hasPermission(baseActivity, ClientConstants.storagePermissions)) {
                            baseActivity.requestPermissions(ClientConstants.storagePermissions);
                            return;
                        }
                    }
                    // A native-ad tool shows its ad and removes itself from the rows. The removal
                    // touches items only, so a later rebuild adds it back if it is still in
                    // favItems or footerItems.
                    if (toolItem.nativeAd != null) {
                        toolItem.nativeAd.show(new AdSlot.ActivityRef(this.activity));
                        removeItem(toolItem);
                        notifyDataSetChanged();
                    } else {
                        // A throwaway holder is built on the tapped view with type 4 just to reach
                        // its badge and hide it. The fixed-tool layout may lack the badge view,
                        // hence the null check.
                        HomeViewHolder viewHolder = new HomeViewHolder(view, 4);
                        if (viewHolder.newBadge != null) {
                            viewHolder.newBadge.setVisibility(View.GONE);
                        }
                        // The fixed tools' intents carry the new-task flag set in rebuildItems,
                        // which lets them start from the adapter's context.
                        this.context.startActivity(toolItem.intent);
                    }
                    // Analytics events are sent only for the three built-in tools, matched by
                    // iconRes.
                    if (toolItem.iconRes == R.mipmap.ic_service_notification) {
                        Analytics.logEvent(PrivateApp.getContext(), "home", "status");
                    } else if (toolItem.iconRes == R.mipmap.ic_service_albums) {
                        Analytics.logEvent(PrivateApp.getContext(), "home", "pic");
                    } else if (toolItem.iconRes == R.mipmap.ic_service_manage) {
                        Analytics.logEvent(PrivateApp.getContext(), "home", "taskmanager");
                    }
                } else if (listItem instanceof AppItem) {
                    AppModel appModel = ((AppItem) listItem).appModel;
                    // A selected app is installed through the fragment only once the setup steps
                    // are done. Otherwise a prompt is shown and the click returns early, skipping
                    // the tip animation stop below.
                    if (appModel.selected) {
                        if (PStepStatus.stepDone || PStepStatus.isCompleted((Context) this.fragment.getHostActivity())) {
                            this.fragment.installApp(appModel, false);
                            Analytics.logEvent(this.context, "home", "appphide_hide");
                            Analytics.logEvent(this.context, "addhidepath", "home");
                            Analytics.logEvent(this.context, "creatbysuggest", appModel.packageName);
                        } else {
                            PStepStatus.showPrompt(this.fragment.getHostActivity());
                            return;
                        }
                    } else {
                        HomeViewHolder viewHolder = new HomeViewHolder(view, 0);
                        viewHolder.newBadge.setVisibility(View.GONE);
                        // When the hide-app tip dialog opens, the app is not launched and no
                        // IntHolder event is posted. The badge and unread counter are cleared
                        // either way.
                        if (!showHideAppTip(appModel)) {
                            HomeAppsHelper.openApp(this.context, appModel, LoadingWindow.MODE_DEFAULT);
                            EventBus.getDefault().post(new IntHolder());
                        }
                        AppIconColorCache.getIconColor(appModel);
                        viewHolder.unreadText.setVisibility(View.GONE);
                    }
                    // Any handled app tap stops the host's tip animation when the host is a
                    // HomeTabActivity.
                    if (this.activity instanceof HomeTabActivity) {
                        ((HomeTabActivity) this.activity).stopTipAnimation();
                    }
                }
            }
        }
    }

    public final void setActivity(BaseActivity act) {
        this.activity = act;
    }

    /**
     * Returns true only when the tip dialog was shown, which tells onClick to skip opening the
     * app. It returns false when the saved version for the package is below 15, when no launch
     * record is consumed, for system apps, and when the app is hidden, not installed, or its
     * setting could not be read.
     */
    private boolean showHideAppTip(AppModel appModel) {
        if (appModel == null || this.activity == null || !(this.activity instanceof BaseActivity)) {
            return false;
        }
        boolean isSystem = PackageUtils.isSystemApp(appModel.appInfo);
        AppSetting appSetting;
        try {
            appSetting = AppInterface.getInstance().getAppSetting(appModel.packageName);
        } catch (Exception e1) {
            e1.printStackTrace();
            appSetting = null;
        }
        boolean installedAndNotHidden = appSetting != null && !appSetting.hidden && AppUtils.isPackageInstalled(this.context, appModel.packageName);
        boolean firstTime = VersionStore.getSavedVersion(appModel.packageName) < 15;
        if (firstTime) {
            return false;
        }
        LaunchHelper.getInstance();
        // consumeLaunchRecord is evaluated first in this condition, so the record is used up even
        // when the app is a system app or is hidden.
        if (!LaunchHelper.consumeLaunchRecord(appModel.packageName) || isSystem || !installedAndNotHidden) {
            return false;
        }
        String title = this.context.getString(R.string.hide_app_tip_dlg_title, new Object[]{appModel.getLabel()});
        String message = this.context.getString(R.string.hide_app_tip_dlg_content, new Object[]{appModel.getLabel()});
        String ok = this.context.getString(R.string.dlg_confirm);
        String cancel = this.context.getString(R.string.dlg_cancel);
        // The confirm and cancel actions each get a listener bound to this adapter and the app.
        // The title and message are set again on the returned dialog before it is shown.
        this.dialog = DialogUtils.showDialog(this.activity, title, message, ok, cancel, new UninstallConfirmClickListener(this, appModel), new DeleteConfirmClickListener(this, appModel));
        this.dialog.setTitle(title);
        this.dialog.setMessage(message);
        this.dialog.show();
        return true;
    }

    @Override
    public final boolean onItemMove(int fromPosition, int toPosition) {
        Logger.info(TAG, "onItemMove, fromPosition: %d, toPosition: %d", Integer.valueOf(fromPosition), Integer.valueOf(toPosition));
        boolean itemMove = false;
        ListItem fromAppModel = this.items.get(fromPosition);
        ListItem toAppModel = this.items.get(toPosition);
        // only app entries can be reordered
        if (fromAppModel != null && toAppModel != null && fromAppModel instanceof AppItem && toAppModel instanceof AppItem) {
            if (fromPosition < toPosition) {
                this.items.add(toPosition + 1, fromAppModel);
                this.items.remove(fromPosition);
            } else {
                this.items.add(toPosition, this.items.remove(fromPosition));
            }
            Logger.info(TAG, "onItemMove, itemMove....");
            notifyItemMoved(fromPosition, toPosition);
            itemMove = true;
        }
        return itemMove;
    }

    @Override
    public boolean onLongClick(View v) {
        ListItem listItem = (ListItem) v.getTag();
        if (!listItem.isHeader() && (listItem instanceof AppItem)) {
            // Long-pressing an app row hands its holder to the fragment to start a drag. Returning
            // false reports the long click as not consumed.
            this.fragment.onStartDrag(this.fragment.getRecyclerView().getChildViewHolder(v));
        }
        return false;
    }

    /**
     * Returns the apps in their current on-screen order, including any drag reordering, and skips
     * rows with no model.
     */
    public final List<AppModel> getAppModels() {
        List<AppModel> appModels = new ArrayList<>();
        for (ListItem item : this.items) {
            if (item instanceof AppItem) {
                AppItem appItem = (AppItem) item;
                if (appItem.appModel != null) {
                    appModels.add(appItem.appModel);
                }
            }
        }
        return appModels;
    }

    /**
     * Removes by identity from items only and does not notify. Callers such as onClick call
     * notifyDataSetChanged themselves.
     */
    public final void removeItem(ListItem nativeAdItem) {
        this.items.remove(nativeAdItem);
    }

    /**
     * Runnable that checks whether a package is still installed when it runs, and logs an
     * uninstall analytics event named after the package if it is not.
     */
    static final class UninstallCheckTask implements Runnable {
        String packageName;

        public UninstallCheckTask(String packageName) {
            this.packageName = packageName;
        }

        @Override
        public final void run() {
            if (!PackageUtils.isInstalled(PrivateApp.getContext(), packageName)) {
                Logger.info(HomeAdapter.TAG, "DeleteCheckStat, pkg: %s is uninstalled.", packageName);
                Analytics.logEvent(PrivateApp.getContext(), "uninstall", "dia_" + packageName);
            }
        }
    }

    /**
     * Banner row with no data of its own. Binding reads the adapter's bannerAd and bitmaps.
     */
    public static final class AdBannerItem extends ListItem {
        public AdBannerItem() {
            viewType = 9;
        }
    }

    public static final class HistoryItem extends ListItem {
        public HistoryInfo historyInfo;

        public HistoryItem(HistoryInfo historyInfo) {
            this.historyInfo = historyInfo;
            viewType = 8;
        }
    }

    /**
     * One bookmark row holding two bookmarks, with the background, shadow and initial colour
     * chosen for each side's slot. Right-side values are only meaningful when rightItem is
     * non-null.
     */
    public static final class BrowserItem extends ListItem {
        public BookmarkItem leftItem;
        public BookmarkItem rightItem;
        public int leftIconRes;
        public int rightIconRes;
        public int leftShadowRes;
        public int rightShadowRes;
        public int leftTextColor;
        public int rightTextColor;

        public BrowserItem(BookmarkItem leftItem, BookmarkItem rightItem, int leftIconRes, int rightIconRes,
                int leftShadowRes, int rightShadowRes, int leftTextColor, int rightTextColor) {
            this.leftItem = leftItem;
            this.rightItem = rightItem;
            this.leftIconRes = leftIconRes;
            this.rightIconRes = rightIconRes;
            this.leftShadowRes = leftShadowRes;
            this.rightShadowRes = rightShadowRes;
            this.leftTextColor = leftTextColor;
            this.rightTextColor = rightTextColor;
            viewType = 7;
        }
    }

    /**
     * A tool tile that either starts an intent or shows a native ad. iconRes is assigned after
     * construction and is used by onClick to recognise the built-in tools.
     */
    public static final class ToolItem extends ListItem {
        public int iconRes;
        public Intent intent;
        public Drawable drawable;
        public String title;
        public boolean fixedTool;
        public AdSlot nativeAd;

        public ToolItem(Intent intent, Drawable drawable, String title) {
            this.intent = intent;
            this.drawable = drawable;
            this.title = title;
            viewType = 4;
        }

        /**
         * Marks the tool as fixed, which gives it view type 5 and the tools layout.
         */
        public ToolItem(Intent intent, Drawable drawable, String title, boolean fixed) {
            this(intent, drawable, title);
            fixedTool = true;
            viewType = 4;
        }

        /**
         * Native-ad tools have no intent, so binding skips the badge check for them and onClick
         * shows the ad instead of starting an activity.
         */
        public ToolItem(AdSlot nativeAd, Drawable drawable, String title) {
            this.nativeAd = nativeAd;
            this.drawable = drawable;
            this.title = title;
            viewType = 4;
        }

        @Override
        public final boolean isHeader() {
            return false;
        }

        @Override
        public final boolean isTool() {
            return true;
        }

        @Override
        public final boolean isAd() {
            return false;
        }
    }

    public static final class HeaderItem extends ListItem {
        /**
         * targetType is passed along with the header to its "more" click listener. The
         * two-argument constructor also sets showsMore, which makes the arrow visible.
         */
        public int targetType;
        public boolean showsMore;

        public HeaderItem(String label) {
            this.label = label;
            viewType = 1;
        }

        public HeaderItem(String label, int targetType) {
            this(label);
            this.targetType = targetType;
            showsMore = true;
        }

        @Override
        public final boolean isHeader() {
            return true;
        }

        @Override
        public final boolean isTool() {
            return false;
        }

        @Override
        public final boolean isAd() {
            return false;
        }
    }

    /**
     * Large-ad row reported as an ad, which gives it view type 2 and the ad layout. Binding shows
     * adBitmap and adTitle.
     */
    public static final class LargeAdItem extends ListItem {
        public String adTitle;
        public Bitmap adBitmap;

        @Override
        public final boolean isHeader() {
            return false;
        }

        @Override
        public final boolean isTool() {
            return false;
        }

        @Override
        public final boolean isAd() {
            return true;
        }
    }

    /**
     * Wraps one AppModel. The app label is copied into label, which getItemId uses.
     */
    public static class AppItem extends ListItem {
        AppModel appModel;

        public AppItem(AppModel appModel) {
            this.appModel = appModel;
            label = appModel.getLabel();
            viewType = 0;
        }

        @Override
        public final boolean isHeader() {
            return false;
        }

        @Override
        public final boolean isTool() {
            return false;
        }

        @Override
        public final boolean isAd() {
            return false;
        }
    }

    /**
     * Base row. The default viewType of -1 is read as 0 by getItemViewType, and each is* method
     * returns false unless a subclass overrides it.
     */
    public static class ListItem {
        protected String label;
        public int viewType = -1;

        public boolean isHeader() {
            return false;
        }

        public boolean isTool() {
            return false;
        }

        public boolean isAd() {
            return false;
        }
    }

    /**
     * Holds the views of one row. Only the fields for the view type given at construction are
     * looked up, and the rest stay null.
     */
    public static final class HomeViewHolder extends RecyclerView.ViewHolder {
        TextView browserTitleLeft;
        TextView browserTitleRight;
        TextView browserUrlLeft;
        TextView browserUrlRight;
        TextView browserIconLeftText;
        TextView browserIconRightText;
        ImageView browserIconLeft;
        ImageView browserIconRight;
        View leftClickView;
        View rightClickView;
        View leftShadow;
        View rightShadow;
        TextView newsTitle;
        TextView newsContent;
        ImageView newsImage;
        TextView historyTime;
        TextView historyLogo;
        TextView bannerTitle;
        TextView bannerSummary;
        ImageView bannerImage;
        ImageView bannerLogo;
        TextView bannerAction;
        View bannerClickArea;
        ViewGroup bannerLayout;
        public ImageView appIcon;
        public TextView appTitle;
        public TextView appTitleWhite;
        public View labelMore;
        public TextView unreadText;
        public ImageView newBadge;
        public ADImageView adIcon;
        public ScrollTextView adTitle;
        public View iconDelMask;

        public HomeViewHolder(View view, int viewType) {
            super(view);
            // Types 7, 8 and 9 have their own field sets. Every other type uses the generic
            // icon-and-title set, and views missing from that layout, such as those in the spacer,
            // are left null.
            if (viewType == 7) {
                browserTitleLeft = (TextView) view.findViewById(R.id.fta_title_tv_l);
                browserTitleRight = (TextView) view.findViewById(R.id.fta_title_tv_r);
                browserUrlLeft = (TextView) view.findViewById(R.id.fta_url_tv_l);
                browserUrlRight = (TextView) view.findViewById(R.id.fta_url_tv_r);
                browserIconLeftText = (TextView) view.findViewById(R.id.fta_recent_icon_tv_l);
                browserIconRightText = (TextView) view.findViewById(R.id.fta_recent_icon_tv_r);
                browserIconLeft = (ImageView) view.findViewById(R.id.fta_recent_icon_img_l);
                browserIconRight = (ImageView) view.findViewById(R.id.fta_recent_icon_img_r);
                leftClickView = view.findViewById(R.id.fta_collection_click_l);
                rightClickView = view.findViewById(R.id.fta_collection_click_r);
                leftShadow = view.findViewById(R.id.fta_fav_shadow_l);
                rightShadow = view.findViewById(R.id.fta_fav_shadow_R);
            } else if (viewType == 8) {
                newsTitle = (TextView) view.findViewById(R.id.news_title);
                newsContent = (TextView) view.findViewById(R.id.news_content);
                newsImage = (ImageView) view.findViewById(R.id.news_img);
                historyTime = (TextView) view.findViewById(R.id.hhi_time_tv);
                historyLogo = (TextView) view.findViewById(R.id.hhi_history_logo_tv);
            } else if (viewType == 9) {
                bannerTitle = (TextView) view.findViewById(R.id.hbb_title_tv);
                bannerSummary = (TextView) view.findViewById(R.id.hbb_summary_tv);
                bannerImage = (ImageView) view.findViewById(R.id.hbb_banner_iv);
                bannerLogo = (ImageView) view.findViewById(R.id.hbb_head_logo_iv);
                bannerAction = (TextView) view.findViewById(R.id.hbb_action_btn);
                bannerClickArea = view.findViewById(R.id.hbb_large_click_fl);
                bannerLayout = (ViewGroup) view.findViewById(R.id.hbb_banner_layout);
            } else {
                appIcon = (ImageView) view.findViewById(R.id.app_icon_iv);
                appTitle = (TextView) view.findViewById(R.id.app_title_tv);
                appTitleWhite = (TextView) view.findViewById(R.id.app_title_tv_white);
                labelMore = view.findViewById(R.id.ftl_label_more_iv);
                unreadText = (TextView) view.findViewById(R.id.app_icon_unread_tv);
                newBadge = (ImageView) view.findViewById(R.id.app_new_iv);
                adIcon = (ADImageView) view.findViewById(R.id.ad_icon_iv);
                adTitle = (ScrollTextView) view.findViewById(R.id.ad_title_tv);
                iconDelMask = view.findViewById(R.id.app_icon_del_mask);
            }
        }
    }
}
