/*
 * Holds the child views of one home-list row and fills them from bookmarks or history entries. The
 * constructor looks up only the views that belong to the given view type, so fields for other
 * types stay null for this holder. bindCollections and bindHistory set the text and choose between
 * a stored site icon, loaded through Universal Image Loader, and a generated logo showing an
 * initial. They then attach click listeners that open the URLs. The adapter fills the banner
 * fields directly.
 */
package com.ralnevo.privateme.browser.home;

import android.graphics.Bitmap;
import android.net.Uri;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralnevo.privateme.PrivateApp;
import com.ralnevo.privateme.R;
import com.ralnevo.privateme.browser.model.BookmarkItem;
import com.ralnevo.privateme.browser.model.HistoryInfo;
import com.ralnevo.privateme.browser.text.DateFormatUtils;
import com.ralnevo.privateme.browser.text.LogoUtils;
import com.ralnevo.privateme.browser.text.UrlHelper;
import com.ralnevo.privateme.browser.ui.WebsiteGridView;
import com.ralnevo.privateme.business.display.DensityUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.download.ImageDownloader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.io.File;
import java.util.List;

public final class HomeViewHolder extends RecyclerView.ViewHolder {
    TextView bigBannerAction;
    TextView bigBannerSummary;
    TextView bigBannerTitle;
    View bigBannerClick;
    ImageView bigBannerImage;
    ImageView bigBannerLogo;
    ViewGroup bannerLayout;
    TextView smallBannerTitle;
    TextView smallBannerSummary;
    ImageView smallBannerLogo;
    TextView smallBannerAction;
    TextView collectionTitle1;
    TextView collectionTitle2;
    TextView collectionUrl1;
    TextView collectionUrl2;
    View collectionParent2;
    ImageView collectionImage1;
    ImageView collectionImage2;
    TextView collectionLogo1;
    TextView collectionLogo2;
    View collectionMore;
    TextView title;
    TextView content;
    ImageView image;
    TextView time;
    TextView logoText;
    WebsiteGridView websiteGrid;
    /**
     * Site icons show the default browser icon while loading, for an empty URI and on failure,
     * with corners rounded to 5 dp converted to pixels. They are cached on disk only, and the view
     * is cleared before each load, so a recycled holder does not flash the previous icon.
     */
    private DisplayImageOptions iconOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.br_icon_browser_website).showImageForEmptyUri(R.drawable.br_icon_browser_website).showImageOnFail(R.drawable.br_icon_browser_website).displayer(new RoundedBitmapDisplayer(DensityUtils.dpToPx(PrivateApp.getContext(), 5.0f))).cacheInMemory(false).cacheOnDisk(true).considerExifParams(true).resetViewBeforeLoading(true).bitmapConfig(Bitmap.Config.ARGB_8888).imageScaleType(ImageScaleType.EXACTLY_STRETCHED).build();
    private ImageLoader imageLoader = ImageLoader.getInstance();

    /**
     * View type codes match the adapter's. Types 0 and 3 look up no child views, and the banner
     * layouts look up only their own ids.
     */
    public HomeViewHolder(View view, int viewType) {
        super(view);
        if (viewType == 4) {
            this.title = (TextView) view.findViewById(R.id.news_title);
            this.content = (TextView) view.findViewById(R.id.news_content);
            this.image = (ImageView) view.findViewById(R.id.news_img);
            this.time = (TextView) view.findViewById(R.id.hhi_time_tv);
            this.logoText = (TextView) view.findViewById(R.id.hhi_history_logo_tv);
        } else if (viewType == 1) {
            // The item view itself is the grid, so this cast fails unless the inflated root is a
            // WebsiteGridView.
            this.websiteGrid = (WebsiteGridView) view;
        } else if (viewType == 2) {
            this.collectionTitle1 = (TextView) view.findViewById(R.id.bhi_title_1);
            this.collectionTitle2 = (TextView) view.findViewById(R.id.bhi_title_2);
            this.collectionUrl1 = (TextView) view.findViewById(R.id.bhi_url_1);
            this.collectionUrl2 = (TextView) view.findViewById(R.id.bhi_url_2);
            this.collectionParent2 = view.findViewById(R.id.bhi_collection_parent2);
            this.collectionImage1 = (ImageView) view.findViewById(R.id.bhi_recent_1_iv);
            this.collectionImage2 = (ImageView) view.findViewById(R.id.bhi_recent_2_iv);
            this.collectionLogo1 = (TextView) view.findViewById(R.id.bhi_recent_1_logo_tv);
            this.collectionLogo2 = (TextView) view.findViewById(R.id.bhi_recent_2_logo_tv);
            this.collectionMore = view.findViewById(R.id.hic_collection_more_fl);
        } else if (viewType == 5) {
            this.bigBannerTitle = (TextView) view.findViewById(R.id.hbb_title_tv);
            this.bigBannerSummary = (TextView) view.findViewById(R.id.hbb_summary_tv);
            this.bigBannerImage = (ImageView) view.findViewById(R.id.hbb_banner_iv);
            this.bigBannerLogo = (ImageView) view.findViewById(R.id.hbb_head_logo_iv);
            this.bigBannerAction = (TextView) view.findViewById(R.id.hbb_action_btn);
            this.bigBannerClick = view.findViewById(R.id.hbb_large_click_fl);
            this.bannerLayout = (ViewGroup) view.findViewById(R.id.hbb_banner_layout);
        } else if (viewType == 6) {
            this.smallBannerTitle = (TextView) view.findViewById(R.id.hsb_title_tv);
            this.smallBannerSummary = (TextView) view.findViewById(R.id.hsb_summary_tv);
            this.smallBannerLogo = (ImageView) view.findViewById(R.id.hsb_head_logo_iv);
            this.smallBannerAction = (TextView) view.findViewById(R.id.hsb_action_btn);
            this.bannerLayout = (ViewGroup) view.findViewById(R.id.hsb_head_rl);
        }
    }

    /**
     * Reads element 0 with no check, so the list needs at least one bookmark. With a single
     * bookmark the second slot turns INVISIBLE and keeps its space in the layout.
     */
    final void bindCollections(List<BookmarkItem> list) {
        BookmarkItem collection1 = list.get(0);
        Uri url = Uri.parse(collection1.url);
        this.collectionUrl1.setText(collection1.url);
        // An empty or null title falls back to the host part of the bookmark URL.
        if (TextUtils.isEmpty(collection1.title)) {
            this.collectionTitle1.setText(url.getHost());
        } else {
            this.collectionTitle1.setText(collection1.title);
        }
        // Passes the list rather than the item, so a click opens whatever is first in that list
        // when it is tapped.
        this.itemView.findViewById(R.id.bhi_collection_click1).setOnClickListener(new FirstCollectionClickListener(this, list));
        File bitmap1 = UrlHelper.getIconFile(collection1.url);
        // The stored icon is used only if its file exists; otherwise a generated drawable carries
        // the URL's initial on top. Logo visibility is set in both branches because holders are
        // reused.
        if (bitmap1 == null || !bitmap1.exists()) {
            this.collectionImage1.setImageDrawable(LogoUtils.getLogoDrawable(PrivateApp.getContext(), collection1.url));
            this.collectionLogo1.setVisibility(View.VISIBLE);
            this.collectionLogo1.setText(LogoUtils.getLogoInitial(collection1.url));
        } else {
            // The absolute path is wrapped in the file scheme that the image loader expects as a
            // URI.
            this.imageLoader.displayImage(ImageDownloader.Scheme.FILE.wrap(bitmap1.getAbsolutePath()), this.collectionImage1, iconOptions);
            this.collectionLogo1.setVisibility(View.INVISIBLE);
        }
        if (list.size() > 1) {
            this.collectionParent2.setVisibility(View.VISIBLE);
            BookmarkItem collection2 = list.get(1);
            Uri url2 = Uri.parse(collection2.url);
            this.collectionUrl2.setText(collection2.url);
            if (TextUtils.isEmpty(collection2.title)) {
                this.collectionTitle2.setText(url2.getHost());
            } else {
                this.collectionTitle2.setText(collection2.title);
            }
            // Unlike the first slot, this listener keeps the bookmark item itself.
            this.itemView.findViewById(R.id.bhi_collection_click2).setOnClickListener(new SecondCollectionClickListener(this, collection2));
            File bitmap2 = UrlHelper.getIconFile(collection2.url);
            if (bitmap2 == null || !bitmap2.exists()) {
                this.collectionImage2.setImageDrawable(LogoUtils.getLogoDrawable(PrivateApp.getContext(), collection2.url));
                this.collectionLogo2.setVisibility(View.VISIBLE);
                this.collectionLogo2.setText(LogoUtils.getLogoInitial(collection2.url));
            } else {
                this.imageLoader.displayImage(ImageDownloader.Scheme.FILE.wrap(bitmap2.getAbsolutePath()), this.collectionImage2, iconOptions);
                this.collectionLogo2.setVisibility(View.INVISIBLE);
            }
        } else {
            this.collectionParent2.setVisibility(View.INVISIBLE);
        }
        this.collectionMore.setOnClickListener(new CollectionMoreClickListener(this));
    }

    final void bindHistory(HistoryInfo history) {
        // An empty title falls back to the URL's host, or to a fixed string resource if parsing
        // returns null.
        if (TextUtils.isEmpty(history.title)) {
            Uri parse = Uri.parse(history.url);
            if (parse != null) {
                this.title.setText(parse.getHost());
            } else {
                this.title.setText(R.string.brw_download_unknownsize);
            }
        } else {
            this.title.setText(history.title);
        }
        this.content.setText(history.url);
        // Shows the visit time from history.time as a relative date.
        this.time.setText(DateFormatUtils.formatRelativeDate(PrivateApp.getContext(), history.time));
        File image2 = UrlHelper.getIconFile(history.url);
        // Same icon choice as the collection slots: a stored file if one exists, otherwise a
        // generated logo with the initial made visible.
        if (image2 == null || !image2.exists()) {
            this.image.setImageDrawable(LogoUtils.getLogoDrawable(PrivateApp.getContext(), history.url));
            this.logoText.setVisibility(View.VISIBLE);
            this.logoText.setText(LogoUtils.getLogoInitial(history.url));
        } else {
            this.imageLoader.displayImage(ImageDownloader.Scheme.FILE.wrap(image2.getAbsolutePath()), this.image, iconOptions);
            this.logoText.setVisibility(View.INVISIBLE);
        }
        this.itemView.setOnClickListener(new HistoryItemClickListener(this, history));
    }
}
