/*
 * Turns a list of intruder records into the flat row list a RecyclerView shows. The list has a
 * switcher header, a capture-count row, an optional ad row, and then, for each formatted date, a
 * date row followed by one row per intruder. Each MainItem's type is also its view type, so
 * onCreateViewHolder, MainViewHolder and onBindViewHolder all branch on the same codes 0 to 5 and
 * must stay in step. Listener classes in this package read back the activity, items and animating
 * fields, and photo thumbnails are loaded through the shared ImageLoader.
 */
package com.ralnevo.privateme.business.intruder;

import android.content.Context;
import android.graphics.Bitmap;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralnevo.privateme.PrivateApp;
import com.ralnevo.privateme.R;
import com.ralnevo.privateme.ad.AdData;
import com.ralnevo.privateme.browser.text.DateFormatUtils;
import com.ralnevo.privateme.business.display.DensityUtils;
import com.ralnevo.privateme.business.inappbilling.BillingManager;
import com.ralnevo.privateme.business.privateimage.PictureViewPagerActivity;
import com.ralnevo.privateme.client.local.DataManager;
import com.ralnevo.privateme.helper.utils.GroupedIntruders;
import com.ralnevo.privateme.helper.utils.Logger;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ralnevo.privateme.imageloader.core.BitmapCacheLimit;
import com.nostra13.universalimageloader.core.download.ImageDownloader;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.ralnevo.privateme.sdk.Analytics;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class IntrMainAdapter extends RecyclerView.Adapter<IntrMainAdapter.MainViewHolder> {

    /**
     * Package-visible so listeners can start screens and call back into the list's host activity.
     */
    IntrMainActivity activity;
    /**
     * Set by the switcher animator listeners while the header knob rotates; SwitcherClickListener
     * ignores taps while it is true.
     */
    boolean animating;

    /**
     * Row codes are 0 header, 1 catch count, 2 date, 3 intruder without photo, 4 intruder with
     * photo, 5 ad. The code is the RecyclerView view type, and PhotoClickListener reads this list
     * at click time.
     */
    List<MainItem> items = new ArrayList<>();
    private ImageLoader imageLoader;
    private ImageSize photoSize;
    private ImageSize thumbnailSize;
    private DisplayImageOptions displayOptions;

    /**
     * Only consulted by setData; when null no ad row is added.
     */
    private AdBanner adData;
    /**
     * The single inflated ad layout, reused by every type-5 holder; setData adds at most one ad
     * row.
     */
    private View adView;

    public IntrMainAdapter(IntrMainActivity activity) {
        this.activity = activity;

        // On a new adapter the loader is still unset, so this block sets up the loader, both
        // target sizes and the display options.
        if (imageLoader == null) {
            imageLoader = ImageLoader.getInstance();
            // Two decode sizes are prepared: a large thumbnail for users with hasNoAd and a much
            // smaller one otherwise, chosen per bind in onBindViewHolder.
            int thumbnailWidth = DensityUtils.dpToPx(PrivateApp.getContext(), 312.0F);
            int thumbnailHeight = DensityUtils.dpToPx(PrivateApp.getContext(), 167.0F);
            thumbnailSize = new ImageSize(thumbnailWidth, thumbnailHeight);
            int photoSizeAll = DensityUtils.dpToPx(PrivateApp.getContext(), 7.0F);
            photoSize = new ImageSize(photoSizeAll, photoSizeAll);
            displayOptions = new DisplayImageOptions.Builder()
                    .cacheInMemory(true).cacheOnDisk(true)
                    .preProcessor(new BitmapCacheLimit(500))
                    .bitmapConfig(Bitmap.Config.RGB_565)
                    .build();
        }
    }

    /**
     * A null list leaves the rows untouched, while an empty list still rebuilds the header and
     * count rows. For example, two records on one date, the first without a photo and the second
     * with one, and no ad give the types 0, 1, 2, 3, 4.
     */
    public final void setData(List<Intruder> intruders) {
        if (intruders != null) {
            items.clear();
            items.add(new MainItem(0));
            items.add(new MainItem(1));
            if (adData != null) {
                items.add(new MainItem(5, adData));
            }
            // groupByDate never stores an empty list, so each date key yields one date row
            // followed by its intruders in input order.
            if (!intruders.isEmpty()) {
                GroupedIntruders<String, List<Intruder>> intruderMap = groupByDate(intruders);
                for (String date : intruderMap.keySet()) {
                    List<Intruder> list = intruderMap.get(date);
                    if (!list.isEmpty()) {
                        items.add(new MainItem(2, date));
                        for (Intruder intruder : list) {
                            // An empty or null photoPath makes a text-only row (3); any other path
                            // makes a photo row (4).
                            if (TextUtils.isEmpty(intruder.photoPath)) {
                                items.add(new MainItem(3, intruder));
                            } else {
                                items.add(new MainItem(4, intruder));
                            }
                        }
                    }
                }
            }
            // A full refresh is used because the row list is rebuilt from scratch.
            notifyDataSetChanged();
        }
    }



    /**
     * Removes only the first ad row. index counts rows before it; when no ad row exists nothing
     * is notified.
     */
    public final void removeAdItem() {
        // With rows typed 0, 1, 5, …, the loop stops at the third row with index 2, and
        // notifyItemRemoved(2) tells the RecyclerView which row left.
        int index = 0;
        boolean removed = false;
        Iterator<MainItem> iterator = items.iterator();
        while (iterator.hasNext()) {
            if (iterator.next().type == 5) {
                iterator.remove();
                removed = true;
                break;
            }
            index ++;
        }
        // Index 0 is the header row, never an ad; nothing is notified unless an ad row was removed.
        if (removed && index > 0) {
            notifyItemRemoved(index);
        }
    }

    @Override
    public final MainViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = PrivateApp.getContext();
        View view = null;
        // Each branch inflates the layout matching a row code from items; MainViewHolder then
        // looks up only the views for that same code.
        if (viewType == 0) {
            view = LayoutInflater.from(context).inflate(R.layout.intr_main_header_layout, null);
        } else if (viewType == 1) {
            view = LayoutInflater.from(context).inflate(R.layout.intr_main_catch_count_layout, null);
        } else if (viewType == 2) {
            view = LayoutInflater.from(context).inflate(R.layout.intr_main_date_node_layout, null);
        } else if (viewType == 3) {
            view = LayoutInflater.from(context).inflate(R.layout.intr_main_catch_item, null);
        } else if (viewType == 4) {
            view = LayoutInflater.from(context).inflate(R.layout.intr_main_catch_photo_item, null);
        } else if (viewType == 5) {
            // The ad layout is inflated once; later type-5 holders get the same View instance
            // back.
            if (adView == null) {
                view = LayoutInflater.from(context).inflate(R.layout.intr_main_ad_item, null);
                adView = view;
            }
            view = adView;
            Logger.debug("IntrMainAdapter", "onCreate Ad View.");
        }
        return new MainViewHolder(view, viewType);
    }

    @Override
    public final void onBindViewHolder(MainViewHolder holder, int position) {
        // Each branch only touches the holder fields MainViewHolder filled for that row code, so
        // the item type and the holder type must match.
        MainItem item = items.get(position);

        if (item.type == 0) {
            // The icon pair and knob angle used here are the same end states SwitcherOpenListener
            // and SwitcherCloseListener leave after an animated toggle.
            if (IntruderHelper.isEnabled()) {
                holder.swicherLeft.setImageResource(R.mipmap.ic_intr_swicher_close);
                holder.swicherRight.setImageResource(R.mipmap.ic_intr_swicher_open);
                holder.swicherPoint.setRotation(0);
            } else {
                holder.swicherLeft.setImageResource(R.mipmap.ic_intr_swicher_close_on);
                holder.swicherRight.setImageResource(R.mipmap.ic_intr_swicher_close);
                holder.swicherPoint.setRotation(-180);
            }
            holder.swicherBg.setOnClickListener(new SwitcherClickListener(this, holder));
        } else if (item.type == 1) {
            holder.catchCountText.setText(PrivateApp.getContext().getString(R.string.intr_catch_count, IntruderHelper.getCaptureThreshold()));
            holder.countChangeText.setOnClickListener(new CatchCountClickListener(this));
            holder.warnLayout.setVisibility(IntruderHelper.isEnabled() ? View.GONE : View.VISIBLE);
            int count = DataManager.getInstance().getInt("key_intr_count");
            // Shown only when the stored counter is exactly 5; any other value, including a
            // missing one read as whatever getInt returns, hides it.
            holder.calcWarnLayout.setVisibility(count == 5 ? View.VISIBLE : View.GONE);
            holder.changeButton.setOnClickListener(new ChangeThemeClickListener(this, holder));
        } else if (item.type == 2) {
            holder.dateText.setText(item.dateKey);
        } else if (item.type == 3) {
            holder.timeText.setText(DateFormatUtils.formatDateTime(item.intruder.timestamp));

            // the top line is shown only when the previous item has a photo
            int topPosition = position - 1;
            // The row above a type-3 row is a date row or another intruder row, since setData puts
            // a date row first in each group.
            if (topPosition >= 0) {
                MainItem topItem = items.get(topPosition);
                if (topItem.intruder != null && topItem.intruder.photoPath != null) {
                    holder.topLine.setVisibility(View.VISIBLE);
                } else {
                    holder.topLine.setVisibility(View.INVISIBLE);
                }
            }
        } else if (item.type == 4) {
            holder.catchTimeText.setText(DateFormatUtils.formatDateTime(item.intruder.timestamp));
            if (!TextUtils.isEmpty(item.intruder.photoPath)) {
                // The decode size follows billing state at bind time, so a purchase only takes
                // effect for rows bound after it.
                ImageSize imageSize = BillingManager.getInstance().hasNoAd() ? thumbnailSize : photoSize;
                imageLoader.displayImage(ImageDownloader.Scheme.FILE.wrap(item.intruder.photoPath), new ImageViewAware(holder.catchPhoto), displayOptions, imageSize, null, null);
                holder.catchPhoto.setOnClickListener(new PhotoClickListener(this, item));
            }
            // Uses the same hasNoAd check as photo size and openPhoto.
            holder.checkWhoLayout.setVisibility(BillingManager.getInstance().hasNoAd() ? View.INVISIBLE : View.VISIBLE);
        } else if (item.type == 5) {
            AdBanner adv = item.adBanner;
            holder.adTitle.setText(adv.ad.getTitle());
            holder.adSummary.setText(adv.ad.getSummary());
            holder.adHeadLogo.setImageBitmap(adv.headBitmap);
            holder.adBanner.setImageBitmap(adv.bannerBitmap);
            holder.adActionText.setText(adv.ad.getActionText());
            // The action button is handed to the activity on each bind; the same view is
            // registered again when the ad row is rebound.
            activity.registerAdView(holder.adActionButton);
            // The remove-ad entry appears only while ads are still shown and billing is available;
            // it leads to AdvanceFeatureActivity.
            if (!BillingManager.getInstance().hasNoAd() && BillingManager.getInstance().isBillingSupported()) {
                holder.removeAdLayout.setVisibility(View.VISIBLE);
                holder.removeAdLayout.setOnClickListener(new AdRemoveClickListener(this));
            } else {
                holder.removeAdLayout.setVisibility(View.GONE);
            }
            Logger.debug("IntrMainAdapter", "onBindx Ad View.");
        }
    }

    @Override
    public final int getItemCount() {
        return items.size();
    }

    @Override
    public final int getItemViewType(int position) {
        return items.get(position).type;
    }

    /**
     * Collects the records of rows 3 and 4 in display order, that is, grouped by date key as
     * setData laid them out.
     */
    public final List<Intruder> getIntruders() {
        List<Intruder> intruders = new ArrayList<>();
        for (MainItem item : items) {
            if (item.intruder != null) {
                intruders.add(item.intruder);
            }
        }
        return intruders;
    }

    /**
     * A user with hasNoAd gets a pager over every photo in the list, opened at the tapped one;
     * anyone else gets an analytics event and the upgrade dialog instead.
     */
    static void openPhoto(IntrCatchBaseActivity activity, MainItem item, List<MainItem> items) {
        if (BillingManager.getInstance().hasNoAd()) {
            ArrayList<String> paths = new ArrayList<>(items.size());
            for (MainItem pItem : items) {
                if (pItem.intruder != null && pItem.intruder.photoPath != null) {
                    paths.add(pItem.intruder.photoPath);
                }
            }
            // Index stays 0 when the tapped item has no photo or no match. For example, with paths
            // a, b and c, tapping the row for b opens at 1, and duplicate paths resolve to the
            // first match.
            int index = 0;
            for (int i = 0; i < paths.size(); i++) {
                String path = paths.get(i);
                if (item.intruder != null && item.intruder.photoPath != null && item.intruder.photoPath.equals(path)) {
                    index = i;
                    break;
                }
            }
            PictureViewPagerActivity.start(activity, paths, index);
        } else {
            Analytics.sendEvent(activity, "Breakin", "freephoto_cli");
            activity.showUpgradeDialog();
        }
    }

    /**
     * The key is the relative date text, so records whose timestamps format to the same text share
     * one list. Each list keeps input order, and null or empty input gives an empty map.
     */
    static GroupedIntruders<String, List<Intruder>> groupByDate(List<Intruder> intruders) {
        GroupedIntruders<String, List<Intruder>> intruderMap = new GroupedIntruders<>();
        if (intruders != null && !intruders.isEmpty()) {
            for (Intruder intruder : intruders) {
                String date = DateFormatUtils.formatRelativeDate(PrivateApp.getContext(), intruder.timestamp);
                List<Intruder> list = intruderMap.get(date);
                if (list == null) {
                    list = new ArrayList<>();
                    intruderMap.put(date, list);
                }
                list.add(intruder);
            }
        }
        return intruderMap;
    }

    public final static class MainViewHolder extends RecyclerView.ViewHolder {
        ImageView swicherLeft;
        ImageView swicherRight;
        ImageView swicherPoint;
        ImageView swicherBg;

        TextView catchCountText;
        View calcWarnLayout;
        View warnLayout;
        View changeButton;
        TextView countChangeText;

        TextView dateText;

        TextView timeText;
        View topLine;

        ImageView catchPhoto;
        TextView catchTimeText;
        View checkWhoLayout;

        TextView adTitle;
        TextView adSummary;
        ImageView adBanner;
        ImageView adHeadLogo;
        TextView adActionText;
        View adActionButton;

        View removeAdLayout;
        ViewGroup adBannerLayout;

        /**
         * Only the fields for the given row code are looked up; all others stay null for this
         * holder.
         */
        public MainViewHolder(View itemView, int type) {
            super(itemView);

            if (type == 0) {
                swicherLeft = (ImageView) itemView.findViewById(R.id.aim_swicher_left_iv);
                swicherRight = (ImageView) itemView.findViewById(R.id.aim_swicher_right_iv);
                swicherPoint = (ImageView) itemView.findViewById(R.id.aim_swicher_point_iv);
                swicherBg = (ImageView) itemView.findViewById(R.id.aim_swicher_bg_iv);
            } else if (type == 1) {
                countChangeText = (TextView) itemView.findViewById(R.id.imc_count_chg_tv);
                catchCountText = (TextView) itemView.findViewById(R.id.imc_catch_count_tv);
                warnLayout = itemView.findViewById(R.id.imc_warn_ll);
                calcWarnLayout = itemView.findViewById(R.id.imc_calc_warn_ll);
                changeButton = itemView.findViewById(R.id.imc_change_btn);
            } else if (type == 2) {
                dateText = (TextView) itemView.findViewById(R.id.imd_date_tv);
            } else if (type == 3) {
                timeText = (TextView) itemView.findViewById(R.id.imci_time_tv);
                topLine = itemView.findViewById(R.id.imci_top_line);
            } else if (type == 4) {
                catchTimeText = (TextView) itemView.findViewById(R.id.imcp_catch_time_tv);
                catchPhoto = (ImageView) itemView.findViewById(R.id.imcp_catch_photo_iv);
                checkWhoLayout = itemView.findViewById(R.id.imcp_check_who_ll);
            } else if (type == 5) {
                adTitle = (TextView) itemView.findViewById(R.id.ima_title_tv);
                adSummary = (TextView) itemView.findViewById(R.id.ima_summary_tv);
                adBanner = (ImageView) itemView.findViewById(R.id.ima_banner_iv);
                adHeadLogo = (ImageView) itemView.findViewById(R.id.ima_head_logo_iv);
                // adActionText and adActionButton are looked up with the same id, so they refer to
                // the same view.
                adActionText = (TextView) itemView.findViewById(R.id.ima_action_btn);
                removeAdLayout = itemView.findViewById(R.id.ima_remove_ad_layout);
                adBannerLayout = (ViewGroup) itemView.findViewById(R.id.ima_banner_layout);
                adActionButton = itemView.findViewById(R.id.ima_action_btn);
            }
        }
    }

    /**
     * One row of the list. Which of dateKey, intruder or adBanner is set depends on type, and the
     * other two stay null.
     */
    public final static class MainItem {
        int type;
        String dateKey;
        Intruder intruder;
        AdBanner adBanner;

        public MainItem(int t) {
            type = t;
        }

        /**
         * The type argument is ignored; this constructor always makes a date row (2).
         */
        public MainItem(int t, String k) {
            type = 2;
            dateKey = k;
        }

        public MainItem(int t, Intruder i) {
            type = t;
            intruder = i;
        }

        /**
         * The type argument is ignored; this constructor always makes an ad row (5).
         */
        public MainItem(int t, AdBanner b) {
            type = 5;
            adBanner = b;
        }

    }

    /**
     * Ad text and its two preloaded bitmaps, bound as-is by the type-5 branch of onBindViewHolder.
     */
    public final static class AdBanner {
        public AdData ad;
        public Bitmap headBitmap;
        public Bitmap bannerBitmap;
    }
}
