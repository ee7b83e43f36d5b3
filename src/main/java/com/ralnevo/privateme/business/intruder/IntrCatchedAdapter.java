/*
 * Builds and binds the rows of the short intruder list shown by IntrCatchedActivity. setIntruders
 * turns Intruder records into MainItem rows: a header first, then one row per record (type 3
 * without a photo, type 4 with one), then a "more" row when five or more records arrive. The item
 * type doubles as the view type, so it picks both the layout in onCreateViewHolder and the views
 * IntrCatchedViewHolder looks up, and onBindViewHolder fills only those views. Photos load through
 * the shared ImageLoader at a size chosen by BillingManager.hasNoAd(), and clicks go to small
 * listener classes that hold this adapter.
 */
package com.ralnevo.privateme.business.intruder;

import android.graphics.Bitmap;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralnevo.privateme.PrivateApp;
import com.ralnevo.privateme.R;
import com.ralnevo.privateme.browser.text.DateFormatUtils;
import com.ralnevo.privateme.business.display.DensityUtils;
import com.ralnevo.privateme.business.inappbilling.BillingManager;
import com.ralnevo.privateme.client.local.DataManager;
import com.ralnevo.privateme.helper.utils.GroupedIntruders;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ralnevo.privateme.imageloader.core.BitmapCacheLimit;
import com.nostra13.universalimageloader.core.download.ImageDownloader;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.nostra13.universalimageloader.core.assist.ImageSize;

import java.util.ArrayList;
import java.util.List;

public final class IntrCatchedAdapter extends RecyclerView.Adapter {
    /**
     * The image loader, both target sizes and the display options are set once in the constructor
     * and reused by every photo bind.
     */
    private ImageLoader imageLoader;
    private ImageSize fullImageSize;
    private ImageSize thumbImageSize;
    private DisplayImageOptions displayOptions;
    /**
     * Rows in display order; positions passed to onBindViewHolder and notify calls index into this
     * list, and ItemClickListener reads it when a photo is tapped.
     */
    List<IntrMainAdapter.MainItem> items = new ArrayList();
    /**
     * Used as the context for dp conversion and as the host that listeners start activities from,
     * finish, and register the ad view with.
     */
    IntrCatchedActivity activity;
    /**
     * The ad layout is inflated at most once and kept here; later holders for ad-type rows get
     * this same view.
     */
    private View adView;

    /**
     * Looks up only the views that belong to its view type; all other fields stay null, so binding
     * code must touch only the fields of the row's own type.
     */
    static final class IntrCatchedViewHolder extends RecyclerView.ViewHolder {
        TextView dateText;
        TextView timeText;
        View topLine;
        TextView catchTimeText;
        ImageView catchPhoto;
        View contentLayout;
        View checkWhoLayout;
        TextView moreText;
        ImageButton closeButton;
        View calcWarnLayout;
        View changeThemeButton;
        TextView adTitle;
        TextView adSummary;
        ImageView adBanner;
        ImageView adLogo;
        TextView adActionButton;
        View removeAdLayout;
        ViewGroup bannerLayout;
        View actionButton;

        /**
         * The int is the view type from getItemViewType, the same code stored in MainItem.type.
         */
        public IntrCatchedViewHolder(View view, int i) {
            super(view);
            if (i == 2) {
                this.dateText = (TextView) view.findViewById(R.id.imd_date_tv);
            } else if (i == 3) {
                this.timeText = (TextView) view.findViewById(R.id.imci_time_tv);
                this.topLine = view.findViewById(R.id.imci_top_line);
            } else if (i == 4) {
                this.catchTimeText = (TextView) view.findViewById(R.id.imcp_catch_time_tv);
                this.catchPhoto = (ImageView) view.findViewById(R.id.imcp_catch_photo_iv);
                this.contentLayout = view.findViewById(R.id.imcp_content_fl);
                this.checkWhoLayout = view.findViewById(R.id.iccp_check_who_ll);
            } else if (i == 14) {
                this.moreText = (TextView) view.findViewById(R.id.icm_more);
            } else if (i == 0) {
                this.closeButton = (ImageButton) view.findViewById(R.id.inc_close_ib);
                this.calcWarnLayout = view.findViewById(R.id.inc_calc_warn_ll);
                this.changeThemeButton = view.findViewById(R.id.inc_change_btn);
            } else if (i == 5) {
                this.adTitle = (TextView) view.findViewById(R.id.ima_title_tv);
                this.adSummary = (TextView) view.findViewById(R.id.ima_summary_tv);
                this.adBanner = (ImageView) view.findViewById(R.id.ima_banner_iv);
                this.adLogo = (ImageView) view.findViewById(R.id.ima_head_logo_iv);
                this.adActionButton = (TextView) view.findViewById(R.id.ima_action_btn);
                this.removeAdLayout = view.findViewById(R.id.ima_remove_ad_layout);
                this.bannerLayout = (ViewGroup) view.findViewById(R.id.ima_banner_layout);
                this.actionButton = view.findViewById(R.id.ima_action_btn);
            }
        }
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        // The cast holds because onCreateViewHolder creates only IntrCatchedViewHolder instances.
        IntrCatchedViewHolder intrCatchedViewHolder = (IntrCatchedViewHolder) viewHolder;
        IntrMainAdapter.MainItem mainItem = this.items.get(i);
        if (mainItem.type == 0) {
            // Read on every bind, so a header rebound after ThemeChangeClickListener resets the
            // count to 0 shows the warning hidden.
            int b = DataManager.getInstance().getInt("key_intr_count");
            // The warning shows only when key_intr_count is exactly 5, the cap set in
            // IntruderCapturer.
            intrCatchedViewHolder.calcWarnLayout.setVisibility(b == 5 ? View.VISIBLE : View.GONE);
            // Listeners are created per bind so the theme listener holds the holder whose warning
            // it must hide.
            intrCatchedViewHolder.changeThemeButton.setOnClickListener(new ThemeChangeClickListener(this, intrCatchedViewHolder));
            intrCatchedViewHolder.closeButton.setOnClickListener(new CloseClickListener(this));
        } else if (mainItem.type == 2) {
            intrCatchedViewHolder.dateText.setText(mainItem.dateKey);
        } else if (mainItem.type == 3) {
            intrCatchedViewHolder.timeText.setText(DateFormatUtils.formatDateTime(mainItem.intruder.timestamp));
            // The top line is hidden (INVISIBLE) when the row above has no intruder or no photo
            // path.
            if (i - 1 >= 0) {
                IntrMainAdapter.MainItem mainItem2 = this.items.get(i - 1);
                // A row without an intruder, or one whose path is null, hides the line; a time row
                // whose neighbour above is the header, for example, has no line drawn above it.
                if (mainItem2.intruder == null || mainItem2.intruder.photoPath == null) {
                    intrCatchedViewHolder.topLine.setVisibility(View.INVISIBLE);
                } else {
                    intrCatchedViewHolder.topLine.setVisibility(View.VISIBLE);
                }
            }
        } else if (mainItem.type == 4) {
            intrCatchedViewHolder.catchTimeText.setText(DateFormatUtils.formatDateTime(mainItem.intruder.timestamp));
            // TextUtils.isEmpty treats null and "" alike, so only rows with a real path load a
            // photo and get a click listener.
            if (!TextUtils.isEmpty(mainItem.intruder.photoPath)) {
                // With ads removed the photo decodes for a 312 by 167 dp area; otherwise the
                // target is the 7 by 7 dp square.
                ImageSize imageSize = BillingManager.getInstance().hasNoAd() ? this.fullImageSize : this.thumbImageSize;
                // FILE.wrap turns the local path into a file-scheme URI that the image loader can
                // read; ImageViewAware wraps the view as the display target.
                this.imageLoader.displayImage(ImageDownloader.Scheme.FILE.wrap(mainItem.intruder.photoPath), new ImageViewAware(intrCatchedViewHolder.catchPhoto), this.displayOptions, imageSize, null, null);
                intrCatchedViewHolder.catchPhoto.setOnClickListener(new ItemClickListener(this, mainItem));
            }
            int dpToPx = DensityUtils.dpToPx(this.activity, 10.0f);
            // Position 1 is the first row after the header, so it always gets the 10 dp top gap.
            if (i == 1) {
                intrCatchedViewHolder.contentLayout.setPadding(intrCatchedViewHolder.contentLayout.getPaddingLeft(), dpToPx, intrCatchedViewHolder.contentLayout.getPaddingRight(), intrCatchedViewHolder.contentLayout.getPaddingBottom());
            } else if (i - 1 >= 0) {
                IntrMainAdapter.MainItem mainItem3 = this.items.get(i - 1);
                // A previous row with no intruder or with a photo gives 0 top padding, so stacked
                // photo cards touch; after a row whose intruder has no photo the card gets a 10 dp
                // gap.
                if (mainItem3.intruder == null || !TextUtils.isEmpty(mainItem3.intruder.photoPath)) {
                    intrCatchedViewHolder.contentLayout.setPadding(intrCatchedViewHolder.contentLayout.getPaddingLeft(), 0, intrCatchedViewHolder.contentLayout.getPaddingRight(), intrCatchedViewHolder.contentLayout.getPaddingBottom());
                } else {
                    intrCatchedViewHolder.contentLayout.setPadding(intrCatchedViewHolder.contentLayout.getPaddingLeft(), dpToPx, intrCatchedViewHolder.contentLayout.getPaddingRight(), intrCatchedViewHolder.contentLayout.getPaddingBottom());
                }
            }
            // INVISIBLE rather than GONE keeps the space of this layout, so card height does not
            // change with the ad state.
            intrCatchedViewHolder.checkWhoLayout.setVisibility(BillingManager.getInstance().hasNoAd() ? View.INVISIBLE : View.VISIBLE);
        } else if (mainItem.type == 14) {
            intrCatchedViewHolder.moreText.setOnClickListener(new OpenMainClickListener(this));
        } else if (mainItem.type == 5) {
            // The ad row binds bitmaps already held in the AdBanner object; nothing is loaded
            // here.
            IntrMainAdapter.AdBanner adBannerHolder = mainItem.adBanner;
            intrCatchedViewHolder.adTitle.setText(adBannerHolder.ad.getTitle());
            intrCatchedViewHolder.adSummary.setText(adBannerHolder.ad.getSummary());
            intrCatchedViewHolder.adLogo.setImageBitmap(adBannerHolder.headBitmap);
            intrCatchedViewHolder.adBanner.setImageBitmap(adBannerHolder.bannerBitmap);
            intrCatchedViewHolder.adActionButton.setText(adBannerHolder.ad.getActionText());
            this.activity.registerAdView(intrCatchedViewHolder.actionButton);
            // The remove-ad entry appears only while ads are still shown and billing is supported;
            // otherwise it is GONE.
            if (!BillingManager.getInstance().hasNoAd()
                    && BillingManager.getInstance().isBillingSupported()) {
                intrCatchedViewHolder.removeAdLayout.setVisibility(View.VISIBLE);
                intrCatchedViewHolder.removeAdLayout.setOnClickListener(new AdvanceFeatureClickListener(this));
            } else {
                intrCatchedViewHolder.removeAdLayout.setVisibility(View.GONE);
            }
        }
        // Outer 7 dp padding for every row but the header: with header plus three rows, position 1
        // gets sides and top, 2 only sides, 3 sides and bottom. When position 1 is also the last
        // row, the first branch wins and it gets no bottom padding.
        int dpToPx2 = DensityUtils.dpToPx(PrivateApp.getContext(), 7.0f);
        if (i == 1) {
            intrCatchedViewHolder.itemView.setPadding(dpToPx2, dpToPx2, dpToPx2, 0);
        } else if (i == getItemCount() - 1) {
            intrCatchedViewHolder.itemView.setPadding(dpToPx2, 0, dpToPx2, dpToPx2);
        } else if (i != 0) {
            intrCatchedViewHolder.itemView.setPadding(dpToPx2, 0, dpToPx2, 0);
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Layouts are inflated with the application context and a null parent, so LayoutInflater
        // does not apply the layout_ attributes of each layout's root.
        PrivateApp app = PrivateApp.getInstance();
        View inflate;
        if (i == 0) {
            inflate = LayoutInflater.from(app).inflate(R.layout.intr_c_header_layout, null);
        } else if (i == 3) {
            inflate = LayoutInflater.from(app).inflate(R.layout.intr_c_catch_item, null);
        } else if (i == 4) {
            inflate = LayoutInflater.from(app).inflate(R.layout.intr_c_catch_photo_item, null);
        } else if (i == 14) {
            inflate = LayoutInflater.from(app).inflate(R.layout.intr_c_more_item, null);
        } else {
            // Every type not matched above, including ad rows, falls through to the single cached
            // ad layout.
            if (this.adView == null) {
                this.adView = LayoutInflater.from(app).inflate(R.layout.intr_catched_ad_item, null);
            }
            inflate = this.adView;
        }
        return new IntrCatchedViewHolder(inflate, i);
    }

    /**
     * The adapter starts with an empty row list; rows appear only after setIntruders.
     */
    public IntrCatchedAdapter(IntrCatchedActivity intrCatchedActivity) {
        this.activity = intrCatchedActivity;
        if (this.imageLoader == null) {
            this.imageLoader = ImageLoader.getInstance();
            // Full photo size is 312 by 167 dp converted to pixels for the current density.
            int dpToPx = DensityUtils.dpToPx(PrivateApp.getContext(), 312.0f);
            int dpToPx2 = DensityUtils.dpToPx(PrivateApp.getContext(), 167.0f);
            this.fullImageSize = new ImageSize(dpToPx, dpToPx2);
            dpToPx = DensityUtils.dpToPx(PrivateApp.getContext(), 7.0f);
            // The second size is a square of 7 dp on each side.
            this.thumbImageSize = new ImageSize(dpToPx, dpToPx);
            // Photos are cached in memory and on disk and decoded as RGB_565, which uses 2 bytes
            // per pixel and no alpha.
            this.displayOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true)
                    .preProcessor(new BitmapCacheLimit(500)).bitmapConfig(Bitmap.Config.RGB_565).build();
        }
    }

    public final void setIntruders(List<Intruder> list) {
        // A null list leaves the rows unchanged and sends no notification; an empty list still
        // resets to the header alone.
        if (list != null) {
            // The whole row list is rebuilt, so notifyDataSetChanged at the end is needed rather
            // than per-item notifications.
            this.items.clear();
            this.items.add(new IntrMainAdapter.MainItem(0));
            if (!list.isEmpty()) {
                // Row order follows the iteration order of the grouped keys and of each group's
                // list.
                GroupedIntruders<String, List<Intruder>> grouped = IntrMainAdapter.groupByDate(list);
                for (String str : grouped.keySet()) {
                    List<Intruder> list2 = grouped.get(str);
                    if (!list2.isEmpty()) {
                        for (Intruder intruder : list2) {
                            if (TextUtils.isEmpty(intruder.photoPath)) {
                                this.items.add(new IntrMainAdapter.MainItem(3, intruder));
                            } else {
                                this.items.add(new IntrMainAdapter.MainItem(4, intruder));
                            }
                        }
                    }
                }
            }
            // The check uses the input size, not the rows added: with the limit of 5 used by
            // LoadIntrudersTask, five records give header, five rows and a more row (7 items),
            // while four records give 5 items and no more row.
            if (list.size() >= 5) {
                this.items.add(new IntrMainAdapter.MainItem(14));
            }
            notifyDataSetChanged();
        }
    }

    /**
     * Removes the first ad row and notifies its position. Index 0 is the header row, never an ad;
     * when no ad row exists nothing is notified.
     */
    public final void removeAdItem() {
        // The counter stops at the matched row, so it equals that row's position when the loop
        // breaks.
        int i = 0;
        boolean removed = false;
        for (IntrMainAdapter.MainItem mainItem : this.items) {
            if (mainItem.type == 5) {
                // The loop breaks right after this remove, because advancing an ArrayList iterator
                // after a direct remove throws ConcurrentModificationException.
                this.items.remove(mainItem);
                removed = true;
                break;
            }
            i++;
        }
        if (removed && i > 0) {
            notifyItemRemoved(i);
        }
    }

    @Override
    public final int getItemCount() {
        return this.items.size();
    }

    @Override
    public final int getItemViewType(int i) {
        // The stored type codes (0 header, 3, 4, 14, 5, and 2 in the holder) are the view types,
        // shared with onCreateViewHolder and IntrCatchedViewHolder.
        return this.items.get(i).type;
    }
}
