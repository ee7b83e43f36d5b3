/*
 * Shows a list of file paths as full screen pages held in pageItems, which the adapter reads
 * directly, with currentIndex pointing at the page on screen. start passes the paths and index.
 * onCreate builds the bars and pager and reads the paths into pages in the background, and
 * onPathsLoaded then selects the start page and asks for an ad. When an ad arrives,
 * onAdLoadFinished posts the insertion of ad pages to the UI thread. A restore or delete runs in
 * the background and comes back through onPictureDeleted, which posts the page removal to the main
 * thread and runs a reload.
 */
package com.ralnevo.privateme.business.privateimage;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.ralnevo.privateme.R;
import com.ralnevo.privateme.ad.AdConfig;
import com.ralnevo.privateme.ad.AdManager;
import com.ralnevo.privateme.ad.AdSlot;
import com.ralnevo.privateme.business.TaskRunner;
import com.ralnevo.privateme.business.display.DialogUtils;
import com.ralnevo.privateme.business.event.IntWrapper;
import com.ralnevo.privateme.business.home.BaseActivity;
import com.ralnevo.privateme.business.keepsafe.model.LocalMedia;
import com.ralnevo.privateme.business.keepsafe.model.SecretMedia;
import com.ralnevo.privateme.business.view.CommonToolbar;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Full screen pictures, paged. The bottom bar unhides (restore) or deletes the current picture; a
 * tap on a picture hides or shows the bars. When an ad is available, an ad page is put after the
 * current picture and then every ten pages.
 */
public class PictureViewPagerActivity extends BaseActivity {
    /**
     * Key of the ArrayList<String> of file paths that start puts in and onCreate reads.
     */
    static final String EXTRA_PATHS = "extra_paths";
    /**
     * Key of the start page; onCreate raises a negative value to 0 and onPathsLoaded lowers one
     * past the end to the last page.
     */
    static final String EXTRA_INDEX = "extra_index";

    CommonToolbar toolbar;
    View topBar;
    View bottomBar;
    PrivateImageHomeBottomView menu;
    boolean bottomBarEnabled = true;
    boolean barsHidden;

    PmPictureViewPager viewPager;
    /**
     * Both picture and ad pages; after every change the adapter must be notified before the pager
     * is moved.
     */
    final List<PageItem> pageItems = new ArrayList<PageItem>();
    PicturePagerAdapter pagerAdapter;
    PictureOperator operator;
    /**
     * Index into pageItems, kept in range by onPathsLoaded, showRemainingPages and removeAdPages.
     */
    int currentIndex;
    final Runnable reloadTask = new ReloadPageTask(this);
    /**
     * A separate instance from reloadTask; onPictureDeleted runs this one after it drops a page.
     */
    final Runnable deleteReloadTask = new ReloadPageTask(this);

    /**
     * The same type is used to load, fetch and release the ad.
     */
    AdConfig.AdType adType = AdConfig.AdType.ALBUM_BROWSE_BANNER;
    /**
     * Set once an ad is fetched; onDestroy destroys it.
     */
    AdSlot adSlot;

    public static void start(Context context, ArrayList<String> paths, int index) {
        Intent intent = new Intent(context, PictureViewPagerActivity.class);
        intent.putStringArrayListExtra(EXTRA_PATHS, paths);
        intent.putExtra(EXTRA_INDEX, index);
        // Starting an activity from a non-Activity context such as a service needs
        // FLAG_ACTIVITY_NEW_TASK, or startActivity throws.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    // Asks whether the current picture should be unhidden.
    static void confirmRestore(PictureViewPagerActivity activity) {
        // get(currentIndex) would throw on an empty list, and an ad page has no file to restore.
        if (activity.pageItems.isEmpty() || activity.pageItems.get(activity.currentIndex).isAd) {
            return;
        }
        // Only the yes button gets a listener; no just closes the dialog.
        DialogUtils.showDialog(activity,
                activity.getString(R.string.picture_restore_title),
                activity.getString(R.string.picture_restore_msg),
                activity.getString(R.string.main_yes),
                activity.getString(R.string.main_no),
                new PictureDeleteListener(activity), null);
    }

    // The paths are read into pages: shows them at the start index and asks for an ad.
    static void onPathsLoaded(PictureViewPagerActivity activity) {
        // Notified first so the pager knows the new count before setCurrentItem, even on the path
        // that finishes.
        activity.pagerAdapter.notifyDataSetChanged();
        if (activity.pageItems.isEmpty()) {
            activity.finish();
            return;
        }
        // Example: a start index of 7 with 5 pages becomes 4.
        if (activity.currentIndex >= activity.pageItems.size()) {
            activity.currentIndex = activity.pageItems.size() - 1;
        }
        activity.viewPager.setCurrentItem(activity.currentIndex, false);
        activity.updateTitle();
        activity.loadAd();
    }

    // An ad load finished: when an ad is there, ad pages go in between the pictures.
    static void onAdLoadFinished(PictureViewPagerActivity activity) {
        // The load can finish after the user left the screen; nothing is inserted then.
        if (activity.isFinishing()) {
            return;
        }
        AdSlot ad = AdManager.getInstance().getAd(activity.adType);
        if (ad != null) {
            activity.adSlot = ad;
            // Inserting pages touches the adapter and pager, so it is posted to the UI thread.
            TaskRunner.runOnUiThread(new InsertPlaceholdersTask(activity, ad));
        }
    }

    // The ad was used: its pages go and a fresh ad is asked for.
    static void onAdUsed(PictureViewPagerActivity activity) {
        // The used ad's pages leave the pager before the next ad is asked for.
        activity.removeAdPages();
        activity.loadAd();
    }

    // Unhides the current picture off the UI thread.
    static void restoreCurrentPicture(PictureViewPagerActivity activity) {
        if (activity.pageItems.isEmpty()) {
            return;
        }
        PageItem item = activity.pageItems.get(activity.currentIndex);
        if (item.isAd) {
            return;
        }
        // The dialog stays up until onRemoveFinished dismisses it.
        activity.showProgress(activity.getString(R.string.restoring_progress), false);
        TaskRunner.runInBackground(new RemovePictureTask(activity, item.path, SystemClock.elapsedRealtime()));
    }

    // Shows the pages left after a picture went; leaves when none is left.
    static void showRemainingPages(PictureViewPagerActivity activity) {
        // Example: deleting the last picture of [picture, ad] leaves [ad], which closes the
        // screen.
        boolean onlyAds = true;
        for (PageItem item : activity.pageItems) {
            if (!item.isAd) {
                onlyAds = false;
                break;
            }
        }
        if (onlyAds) {
            // Cleared and notified before finishing so the pager holds no ad pages.
            activity.pageItems.clear();
            activity.pagerAdapter.notifyDataSetChanged();
            activity.finish();
            return;
        }
        activity.pagerAdapter.notifyDataSetChanged();
        // Example: deleting the third of three pictures at index 2 leaves two pages, so the index
        // becomes 1.
        if (activity.currentIndex >= activity.pageItems.size()) {
            activity.currentIndex = activity.pageItems.size() - 1;
        }
        activity.viewPager.setCurrentItem(activity.currentIndex, false);
        activity.updateTitle();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_picture_view_pager);

        toolbar = (CommonToolbar) findViewById(R.id.picture_toolbar);
        toolbar.setLeftMenuImageEnable(true);
        toolbar.setNavigationTitleEnable(false);
        toolbar.setToolbarTitleVisiblity(true);
        // The bar fields point at the same views as toolbar and menu.
        topBar = toolbar;

        menu = (PrivateImageHomeBottomView) findViewById(R.id.picture_bottom_bar);
        bottomBar = menu;
        menu.setRestoreListener(new ShowMenuClickListener(this));
        menu.setDeleteListener(new DeleteButtonListener(this));

        operator = new PictureOperator(this);
        viewPager = (PmPictureViewPager) findViewById(R.id.picture_view_pager);
        pagerAdapter = new PicturePagerAdapter(this);
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(new PicturePageChangeListener(this));

        Intent intent = getIntent();
        ArrayList<String> paths = intent.getStringArrayListExtra(EXTRA_PATHS);
        // A missing extra gives 0.
        currentIndex = intent.getIntExtra(EXTRA_INDEX, 0);
        if (currentIndex < 0) {
            currentIndex = 0;
        }
        // The path list may be null when the extra is absent; it is handed on as it is.
        TaskRunner.runInBackground(new LoadPathsTask(this, paths));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases this ad type in the manager and destroys the fetched slot, if any.
        AdManager.getInstance().releaseAd(adType);
        if (adSlot != null) {
            adSlot.onDestroy();
        }
    }

    void loadAd() {
        AdManager.getInstance().loadAd(adType, new PictureAdListener(this));
    }

    void removeAdPages() {
        // Read from the pager, which shows the page, rather than from currentIndex.
        int current = viewPager.getCurrentItem();
        int removedBefore = 0;
        // Walks backwards so that removing an entry does not shift the indices still to be
        // visited.
        for (int i = pageItems.size() - 1; i >= 0; i--) {
            if (pageItems.get(i).isAd) {
                pageItems.remove(i);
                // Counting removals before the current page keeps the same picture on screen: for
                // [p0, ad, p1, p2, ad] at 3, one ad lies before, and index 2 in [p0, p1, p2] is
                // still p2. If the current page is the ad at 1, it stays at 1, now p1.
                if (i < current) {
                    removedBefore++;
                }
            }
        }
        pagerAdapter.notifyDataSetChanged();
        // Clamped to 0 through size - 1; with no pages left, min gives -1 and max lifts it to 0.
        currentIndex = Math.max(0, Math.min(current - removedBefore, pageItems.size() - 1));
        viewPager.setCurrentItem(currentIndex, false);
    }

    void updateTitle() {
        if (currentIndex < 0 || currentIndex >= pageItems.size()) {
            return;
        }
        PageItem item = pageItems.get(currentIndex);
        // An ad page shows the ad's title, a picture its file name without the vault suffix.
        toolbar.setToolbarTitle(item.isAd ? item.getTitle() : PrivateImageUtils.getDisplayName(item.path));
    }

    /**
     * Closes the progress dialog of a restore or delete.
     */
    void onRemoveFinished() {
        dismissProgress();
    }

    /**
     * A picture at position was deleted or moved to the trash (called off the UI thread): its page
     * goes and the albums are told to reload.
     */
    void onPictureDeleted(final int position) {
        // The list the adapter reads is changed on the main thread, since this method is called
        // off it.
        TaskRunner.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                // A position outside the list removes nothing, but the reload still runs.
                if (position >= 0 && position < pageItems.size()) {
                    pageItems.remove(position);
                }
                deleteReloadTask.run();
            }
        });
        // Posted from the calling thread, not through the handler.
        EventBus.getDefault().post(new IntWrapper(1));
    }

    /**
     * One page: a picture path, or an ad with its image.
     */
    static final class PageItem {
        /**
         * Null on ad pages, as ad and image are null on picture pages.
         */
        final String path;
        final boolean isAd;
        final AdSlot ad;
        final Bitmap image;

        PageItem(String path) {
            this.path = path;
            this.isAd = false;
            this.ad = null;
            this.image = null;
        }

        PageItem(AdSlot ad, Bitmap image) {
            this.path = null;
            this.isAd = true;
            this.ad = ad;
            this.image = image;
        }

        String getTitle() {
            // Null on picture pages, which have no ad.
            return ad != null ? ad.getTitle() : null;
        }
    }

    static final class PicturePagerAdapter extends PagerAdapter {
        final PictureViewPagerActivity activity;

        PicturePagerAdapter(PictureViewPagerActivity activity) {
            this.activity = activity;
        }

        @Override
        public int getCount() {
            // Read from the live list, so ViewPager throws if the count changes without
            // notifyDataSetChanged.
            return activity.pageItems.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself as the page key.
            return view == object;
        }

        @Override
        public int getItemPosition(Object object) {
            // Pages are dropped and put in between, so every page is built anew on a change.
            return POSITION_NONE;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            PageItem item = activity.pageItems.get(position);
            LayoutInflater inflater = LayoutInflater.from(activity);
            View page;
            if (item.isAd) {
                page = inflater.inflate(R.layout.picture_ad_page, container, false);
                ImageView image = (ImageView) page.findViewById(R.id.picture_ad_image);
                TextView title = (TextView) page.findViewById(R.id.picture_ad_title);
                image.setImageBitmap(item.image);
                title.setText(item.getTitle());
                // Taps on the ad image and on the remove button get their own listeners.
                image.setOnClickListener(new AdClickListener(this, item.ad));
                page.findViewById(R.id.picture_ad_remove).setOnClickListener(new AdvanceFeatureClickListener(this));
            } else {
                page = inflater.inflate(R.layout.picture_page, container, false);
                ImageView image = (ImageView) page.findViewById(R.id.picture_image);
                ProgressBar progress = (ProgressBar) page.findViewById(R.id.picture_progress);
                View play = page.findViewById(R.id.picture_play);
                image.setOnClickListener(new ToggleBarsClickListener(this));
                // PictureItem picks the media kind from the suffix; only SecretMedia and
                // LocalMedia give a uri and the video flag, any other kind leaves uri null and no
                // play button.
                PictureItem pictureItem = new PictureItem(item.path);
                String uri = null;
                boolean video = false;
                if (pictureItem.media instanceof SecretMedia) {
                    uri = ((SecretMedia) pictureItem.media).getUri();
                    video = !((SecretMedia) pictureItem.media).isImage();
                } else if (pictureItem.media instanceof LocalMedia) {
                    uri = ((LocalMedia) pictureItem.media).getUri();
                    video = !((LocalMedia) pictureItem.media).isImage();
                }
                if (video) {
                    play.setVisibility(View.VISIBLE);
                    // The play button gets a file uri built from the raw path, not the media uri
                    // used for the image.
                    play.setOnClickListener(new VideoPlayClickListener(this, Uri.fromFile(new File(item.path)).toString()));
                } else {
                    play.setVisibility(View.GONE);
                }
                // Without a uri or an initialised loader, the spinner is hidden and the page stays
                // blank.
                if (uri != null && ImageLoader.getInstance().isInited()) {
                    ImageLoader.getInstance().displayImage(uri, image, new ProgressImageListener(this, progress));
                } else {
                    progress.setVisibility(View.GONE);
                }
            }
            // The view has to be added to the container and returned as the key that
            // isViewFromObject matches.
            container.addView(page);
            return page;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
