/*
 * Home-page grid of eight top-site shortcuts. After inflation it collects the eight TextViews and
 * becomes their click listener. setWebsiteList then fills each slot's title, icon and tag, and
 * onClick reads the tag back to either launch a native screen or open the site's URL. An icon
 * comes from the item's drawable if it has one; otherwise it comes from a cached file loaded
 * asynchronously by WebsiteIconLoadListener. That listener stores the decoded drawable back on the
 * item.
 */
package com.ralnevo.privateme.browser.ui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralnevo.privateme.PrivateApp;
import com.ralnevo.privateme.R;
import com.ralnevo.privateme.browser.component.CollectionActivity;
import com.ralnevo.privateme.browser.component.HistoryListActivity;
import com.ralnevo.privateme.browser.model.TopSiteItem;
import com.ralnevo.privateme.browser.text.UrlHelper;
import com.ralnevo.privateme.business.display.DensityUtils;
import com.ralnevo.privateme.helper.utils.Logger;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.download.ImageDownloader;
import com.ralnevo.privateme.sdk.Analytics;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class WebsiteGridView extends LinearLayout implements
        View.OnClickListener {
    private static final String TAG = "WebsiteGridView";

    /**
     * Filled in a fixed order in onFinishInflate, so index i always pairs with sites.get(i).
     */
    private List<TextView> mGridViews = new ArrayList<>();

    public WebsiteGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WebsiteGridView(Context context) {
        this(context, null);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The order of these adds decides which slot shows which site: website_tv1 gets the first
        // item.
        TextView text = (TextView) findViewById(R.id.website_tv1);
        mGridViews.add(text);
        text = (TextView) findViewById(R.id.website_tv2);
        mGridViews.add(text);
        text = (TextView) findViewById(R.id.website_tv3);
        mGridViews.add(text);
        text = (TextView) findViewById(R.id.website_tv4);
        mGridViews.add(text);
        text = (TextView) findViewById(R.id.website_tv5);
        mGridViews.add(text);
        text = (TextView) findViewById(R.id.website_tv6);
        mGridViews.add(text);
        text = (TextView) findViewById(R.id.website_tv7);
        mGridViews.add(text);
        text = (TextView) findViewById(R.id.website_tv8);
        mGridViews.add(text);
        for (TextView gridView : mGridViews) {
            gridView.setOnClickListener(this);
        }
    }

    public void setWebsiteList(List<TopSiteItem> sites) {
        // Stops at the shorter of the two lists. With 10 sites only 8 are shown; with 3 sites,
        // slots 4 to 8 keep their previous text, icon and tag.
        for (int i = 0; i < sites.size() && i < mGridViews.size(); ++i) {
            final TopSiteItem website = sites.get(i);
            final TextView view = mGridViews.get(i);
            // Icon edge in pixels from 58 dp, so icons keep the same physical size on screens of
            // any density.
            int iconSize = DensityUtils.dpToPx(PrivateApp.getContext(), 58.0F);
            view.setText(website.title);
            if (website.icon != null) {
                // setCompoundDrawables needs explicit bounds, and passing the icon in the top
                // position places it above the title.
                website.icon.setBounds(0, 0, iconSize, iconSize);
                view.setCompoundDrawables(null, website.icon, null, null);
            } else {
                // With no drawable yet, the cached icon file, if present, is loaded
                // asynchronously. The listener later sets it on this view and keeps it on the
                // item, so the next call takes the branch above.
                File iconFile = UrlHelper.getCachedFile(website.iconName);
                if (iconFile != null && iconFile.exists()) {
                    ImageLoader.getInstance().loadImage(
                            ImageDownloader.Scheme.FILE.wrap(iconFile.getAbsolutePath()), null, null,
                            new WebsiteIconLoadListener(this, website, iconSize, view), null);
                }
            }
            // onClick relies on this tag to find the item for the tapped slot.
            view.setTag(website);
        }
    }

    @Override
    public void onClick(View view) {
        Logger.debug(TAG, "onclick.....");
        TopSiteItem item = (TopSiteItem) view.getTag();
        if (item != null) {
            // Internal links open native screens instead of a web page
            if (item.url.startsWith("nativebridge://")) {
                Uri uri = Uri.parse(item.url);
                Intent intent = new Intent();
                if (uri.getHost().equals("historylist")) {
                    intent.setClass(PrivateApp.getContext(),
                            HistoryListActivity.class);
                } else if (uri.getHost().equals("collectionlist")) {
                    intent.setClass(PrivateApp.getContext(),
                            CollectionActivity.class);
                }
                // Needed because the activity is started from the application context rather than
                // from an activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                if (intent.getComponent() != null) {
                    PrivateApp.getContext().startActivity(intent);
                }

            } else {
                // Only web links are logged to analytics, not native screens.
                Analytics.logEvent(PrivateApp.getContext(),
                        "browser_home", "head_web");
                UrlHelper.openUrl(PrivateApp.getContext(), item.url);
            }
        }
    }
    
}
