/*
 * Lays out the browser home screen as one RecyclerView list built from a flat list of Row entries.
 * Each setter copies its input into the adapter's own list or field and calls rebuildRows, which
 * recreates every row in a fixed order and notifies a full data change. getItemViewType maps each
 * row's flag or string payload to a numeric view type, and onCreateViewHolder inflates the
 * matching layout. onBindViewHolder then fills that layout through HomeViewHolder from the
 * adapter's current lists and banner data. The banner layouts are inflated once per adapter and
 * reused, and the remove methods drop a banner row without rebuilding the others.
 */
package com.ralnevo.privateme.browser.home;

import android.graphics.Bitmap;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralnevo.privateme.PrivateApp;
import com.ralnevo.privateme.R;
import com.ralnevo.privateme.ad.AdData;
import com.ralnevo.privateme.ad.AdSlot;
import com.ralnevo.privateme.browser.component.BrowserHomeActivity;
import com.ralnevo.privateme.browser.model.BookmarkItem;
import com.ralnevo.privateme.browser.model.HistoryInfo;
import com.ralnevo.privateme.browser.model.TopSiteItem;
import com.ralnevo.privateme.business.display.AppUtils;
import com.ralnevo.privateme.business.display.DensityUtils;

import java.util.ArrayList;
import java.util.List;

public final class BrowserHomeAdapter extends RecyclerView.Adapter<HomeViewHolder> {
    /**
     * The three lists are the adapter's own copies: setters clear and refill them, so later
     * changes to a caller's list do not reach the adapter.
     */
    private List<TopSiteItem> websites = new ArrayList<>();
    private List<HistoryInfo> histories = new ArrayList<>();
    private List<BookmarkItem> collections = new ArrayList<>();
    /**
     * Used only when a banner view is first created, to hand that view to the activity's ad
     * display.
     */
    private BrowserHomeActivity activity;
    /**
     * Positions in the RecyclerView are indexes into this list, and both the item count and each
     * view type are read from it.
     */
    private List<Row> rows = new ArrayList<>();
    private BigBannerData bigBanner;
    /**
     * While this stays null, rebuildRows adds no small banner row.
     */
    private SmallBannerData smallBanner;
    /**
     * Cached banner views, inflated on the first request for type 5 or 6 and returned for every
     * later request of that type.
     */
    private View bigBannerView;
    private View smallBannerView;

    public BrowserHomeAdapter(BrowserHomeActivity activity) {
        this.activity = activity;
    }

    /**
     * addAll needs a non-null list; an empty list still leaves the websites row in place, because
     * rebuildRows always adds it.
     */
    public final void setWebsites(List<TopSiteItem> list) {
        websites.clear();
        websites.addAll(list);
        rebuildRows();
    }

    public final void setHistories(List<HistoryInfo> list) {
        histories.clear();
        histories.addAll(list);
        rebuildRows();
    }

    public final void setCollections(List<BookmarkItem> list) {
        collections.clear();
        collections.addAll(list);
        rebuildRows();
    }

    /**
     * Passing null drops the big banner row on this rebuild.
     */
    public final void setBigBanner(BigBannerData bigBanner) {
        this.bigBanner = bigBanner;
        rebuildRows();
    }

    // Removes the last big banner row, if any.
    public final void removeBigBanner() {
        // Keeps the last matching row in the scan, so if several banner rows existed only the
        // final one would go.
        Row bigBannerRow = null;
        for (int i = 0; i < rows.size(); i++) {
            Row current = rows.get(i);
            if (current.isBigBanner) {
                bigBannerRow = current;
            }
        }
        if (bigBannerRow != null) {
            // Row does not override equals, so remove matches this exact instance.
            rows.remove(bigBannerRow);
            // bigBanner itself is left set, so any later setter call that rebuilds the rows adds
            // the banner row back.
            notifyDataSetChanged();
        }
    }

    // Removes the last small banner row, if any.
    public final void removeSmallBanner() {
        Row smallBannerRow = null;
        for (int i = 0; i < rows.size(); i++) {
            Row current = rows.get(i);
            if (current.isSmallBanner) {
                smallBannerRow = current;
            }
        }
        if (smallBannerRow != null) {
            rows.remove(smallBannerRow);
            notifyDataSetChanged();
        }
    }

    /**
     * Example: three history entries, no collections and a big banner give header, websites, big
     * banner, history header and three history rows, seven in all. The header and websites rows
     * are added on every rebuild.
     */
    private void rebuildRows() {
        rows.clear();
        rows.add(newHeaderRow("header"));
        rows.add(newWebsitesRow(websites));
        if (bigBanner != null) {
            rows.add(newBigBannerRow(bigBanner));
        }
        if (!collections.isEmpty()) {
            rows.add(newCollectionsRow(collections));
        }
        // The history header appears when there is history or a small banner; the small banner
        // sits directly under it, ahead of the history items.
        if (!histories.isEmpty() || smallBanner != null) {
            rows.add(newHeaderRow("header_history"));
            if (smallBanner != null) {
                rows.add(newSmallBannerRow(smallBanner));
            }
            for (HistoryInfo history : histories) {
                rows.add(newHistoryRow(history));
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public final HomeViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Inflating with a null parent means the RecyclerView's layout params are not applied to
        // each root view.
        LayoutInflater inflater = LayoutInflater.from(PrivateApp.getContext());
        View view;
        switch (viewType) {
            case 0:
                view = inflater.inflate(R.layout.br_home_header, null);
                View header = view.findViewById(R.id.br_header_empty);
                AppUtils.setHeaderBackground(header, R.mipmap.br_header_banner);
                break;
            case 1:
                // This layout's root must be a WebsiteGridView, because HomeViewHolder casts the
                // whole item view to it.
                view = inflater.inflate(R.layout.br_browser_website_grig, null);
                break;
            case 2:
                view = inflater.inflate(R.layout.br_home_item_collection, null);
                break;
            case 3:
                view = inflater.inflate(R.layout.br_home_history_header, null);
                break;
            case 5:
                // Ad setup through the activity runs only for the first inflation; later holders
                // of this type share the same View.
                if (bigBannerView == null) {
                    bigBannerView = inflater.inflate(R.layout.br_home_big_banner, null);
                    activity.showAdView(bigBannerView, false);
                }
                view = bigBannerView;
                break;
            case 6:
                if (smallBannerView == null) {
                    smallBannerView = inflater.inflate(R.layout.br_home_small_banner, null);
                    activity.showListAd(smallBannerView);
                }
                view = smallBannerView;
                break;
            // Covers type 4, the history item.
            default:
                view = inflater.inflate(R.layout.br_home_history_item, null);
                break;
        }
        return new HomeViewHolder(view, viewType);
    }

    @Override
    public final void onBindViewHolder(HomeViewHolder holder, int position) {
        // The type is worked out again from rows, so it matches what onCreateViewHolder received
        // for this holder.
        int viewType = getItemViewType(position);
        if (viewType == 1) {
            if (holder.websiteGrid != null) {
                holder.websiteGrid.setWebsiteList(websites);
            }
        } else if (viewType == 2) {
            // A collections row exists only when the list is non-empty, which bindCollections
            // needs because it reads element 0.
            holder.bindCollections(collections);
        } else if (viewType == 4) {
            Row row = rows.get(position);
            if (row != null && row.isHistory) {
                holder.bindHistory((HistoryInfo) row.payload);
            }
        } else if (viewType == 3) {
            // Without a collections row above it, the header gets 21 dp of top padding; otherwise
            // the top padding is zero. Both branches set it because a recycled holder may still
            // carry the value from an earlier bind.
            if (collections.isEmpty()) {
                holder.itemView.setPadding(holder.itemView.getPaddingLeft(), DensityUtils.dpToPx(PrivateApp.getContext(), 21.0f), holder.itemView.getPaddingRight(), holder.itemView.getPaddingBottom());
            } else {
                holder.itemView.setPadding(holder.itemView.getPaddingLeft(), 0, holder.itemView.getPaddingRight(), holder.itemView.getPaddingBottom());
            }
            holder.itemView.setOnClickListener(new HistoryMoreClickListener(this));
        } else if (viewType == 5) {
            // Banner text and images are filled in on bind, so a new banner object set later
            // shows in an existing holder. bigBanner or smallBanner must be non-null here, which
            // holds only while a row of that type exists.
            BigBannerData data = bigBanner;
            holder.bigBannerTitle.setText(data.getTitle());
            holder.bigBannerSummary.setText(data.getSummary());
            holder.bigBannerLogo.setImageBitmap(data.getLogo());
            holder.bigBannerImage.setImageBitmap(data.getBanner());
            holder.bigBannerAction.setText(data.getActionText());
        } else if (viewType == 6) {
            SmallBannerData data2 = smallBanner;
            holder.smallBannerTitle.setText(data2.ad.getTitle());
            holder.smallBannerSummary.setText(data2.ad.getSummary());
            holder.smallBannerAction.setText(data2.ad.getActionText());
            holder.smallBannerLogo.setImageBitmap(data2.image);
        }
    }

    @Override
    public final int getItemCount() {
        return rows.size();
    }

    // 0 header, 1 websites, 2 collections, 3 history header, 4 history item, 5 big banner, 6 small banner
    @Override
    public final int getItemViewType(int position) {
        Row row = rows.get(position);
        // A string payload marks a header row. An unknown string, and any non-string row with no
        // websites, collections or banner flag (history rows included), fall through to type 4.
        if (String.class.isInstance(row.payload)) {
            if ("header".equals(row.payload)) {
                return 0;
            }
            if ("header_history".equals(row.payload)) {
                return 3;
            }
        } else if (row.isWebsites) {
            return 1;
        } else {
            if (row.isCollections) {
                return 2;
            }
            if (row.isBigBanner) {
                return 5;
            }
            if (row.isSmallBanner) {
                return 6;
            }
        }
        return 4;
    }

    /**
     * Header rows set no flag; getItemViewType tells them apart only by their string payload.
     */
    private static Row newHeaderRow(String payload) {
        Row row = new Row();
        row.payload = payload;
        return row;
    }

    /**
     * The payload is the adapter's own list, but binding reads the field rather than this payload.
     */
    private static Row newWebsitesRow(List<TopSiteItem> websites2) {
        Row row = new Row();
        row.payload = websites2;
        row.isWebsites = true;
        return row;
    }

    private static Row newCollectionsRow(List<BookmarkItem> collections2) {
        Row row = new Row();
        row.payload = collections2;
        row.isCollections = true;
        return row;
    }

    private static Row newHistoryRow(HistoryInfo info) {
        Row row = new Row();
        row.payload = info;
        row.isHistory = true;
        return row;
    }

    private static Row newBigBannerRow(BigBannerData data) {
        Row row = new Row();
        row.payload = data;
        row.isBigBanner = true;
        return row;
    }

    private static Row newSmallBannerRow(SmallBannerData data) {
        Row row = new Row();
        row.payload = data;
        row.isSmallBanner = true;
        return row;
    }

    /**
     * One entry per list position. Each factory sets one flag except the header factory, which
     * relies on a String payload instead.
     */
    static final class Row {
        public boolean isBigBanner;
        public boolean isCollections;
        public boolean isHistory;
        public boolean isSmallBanner;
        public boolean isWebsites;
        public Object payload;
    }

    /**
     * Holds the ad supplying the banner text and, separately, the bitmap shown as its logo.
     */
    public static final class SmallBannerData {
        public AdData ad;
        public Bitmap image;
    }

    /**
     * Text comes from the ad when it is present, otherwise from the slot helper, otherwise it is
     * an empty string.
     */
    public static final class BigBannerData {
        private Bitmap banner;
        public AdSlot helper;
        private Bitmap logo;
        public AdData ad;

        /**
         * Both bitmaps are taken once here from the helper. With a null helper they stay null, and
         * binding sets null images.
         */
        public BigBannerData(AdData ad, AdSlot helper) {
            this.ad = ad;
            this.helper = helper;
            if (helper != null) {
                this.banner = helper.getImage();
                this.logo = helper.getIcon();
            }
        }

        /**
         * With both an ad and a helper set, all three text getters use the ad while the images
         * still come from the helper.
         */
        public final String getTitle() {
            if (this.ad != null) {
                return this.ad.getTitle();
            }
            if (this.helper != null) {
                return this.helper.getText();
            }
            return "";
        }

        public final String getSummary() {
            if (this.ad != null) {
                return this.ad.getSummary();
            }
            if (this.helper != null) {
                return this.helper.getTitle();
            }
            return "";
        }

        /**
         * With only a helper, the action label is a fixed string resource rather than ad text.
         */
        public final String getActionText() {
            if (this.ad != null) {
                return this.ad.getActionText();
            }
            if (this.helper != null) {
                return PrivateApp.getContext().getString(R.string.have_a_look);
            }
            return "";
        }

        public final Bitmap getBanner() {
            return this.banner;
        }

        public final Bitmap getLogo() {
            return this.logo;
        }
    }
}
