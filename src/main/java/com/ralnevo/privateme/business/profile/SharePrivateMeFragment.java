/*
 * Builds a paged share sheet. queryShareApp lists every activity accepting a plain-text
 * ACTION_SEND, moving packages from the hidden app list to the front. buildPages then cuts that
 * list into GridView pages of eight, shown through a ViewPager with a circle indicator. Tapping an
 * app sends a share text with a store or site link directly to that activity, then asks the host,
 * HomeTabActivity or AddHideAppActivity, to close the sheet; the cancel button closes it the same
 * way. In right-to-left languages the items within each page and the page order are both reversed,
 * and the pager starts on its last position.
 */
package com.ralnevo.privateme.business.profile;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralnevo.privateme.PrivateApp;
import com.ralnevo.privateme.R;
import com.ralnevo.privateme.business.home.AddHideAppActivity;
import com.ralnevo.privateme.business.home.BaseFragment;
import com.ralnevo.privateme.business.home.HideAppList;
import com.ralnevo.privateme.business.home.HomeTabActivity;
import com.ralnevo.privateme.business.display.AppUtils;
import com.ralnevo.privateme.business.view.CircleIndicator;
import com.ralnevo.privateme.helper.utils.Logger;
import com.ralnevo.privateme.sdk.Analytics;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class SharePrivateMeFragment extends BaseFragment implements View.OnClickListener,
        AdapterView.OnItemClickListener {

    public static final String TAG = "SharePrivateMeFragment";

    private View rootView;
    private ViewPager viewPager;

    private SharePagerAdapter mAdapter;
    private CircleIndicator mIndicator;

    /**
     * One GridView per page, built once in buildPages and handed out by position through
     * SharePagerAdapter.
     */
    private ArrayList<GridView> pages;
    private LayoutInflater inflater;
    private int pageCount;

    /**
     * Items per page; it must be set before buildPages runs, because buildPages slices and divides
     * by it.
     */
    private int ITEM_PER_PAGE;
    /**
     * The reordered queryShareApp result that buildPages slices into pages.
     */
    private List<ShareInfo> shareApps;

    private Button mCancel_Button;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        // The views and pages are built only on the first call; later calls return the cached
        // rootView, so apps installed since then are not listed.
        if (rootView == null) {
            // Both buildPages and ShareAdapter.getView inflate through this field, so it has to be
            // set before buildPages runs.
            this.inflater = LayoutInflater.from(getAppContext());
            rootView = LayoutInflater.from(getAppContext()).inflate(
                    R.layout.share_privateme_layout_fragment, null);
            rootView.setOnClickListener(new SharePrivateMeClickListener(this));

            View root = rootView;

            shareApps = queryShareApp();

            // Set before buildPages because with the field still 0, the last-page division in
            // buildPages would throw ArithmeticException for any non-empty list.
            ITEM_PER_PAGE = 8;
            buildPages(shareApps);

            viewPager = (ViewPager) root.findViewById(R.id.share_vg);
            mAdapter = new SharePagerAdapter();
            viewPager.setAdapter(mAdapter);
            mIndicator = (CircleIndicator) root.findViewById(R.id.share_indicator);
            mIndicator.setViewPager(viewPager);

            mCancel_Button = (Button) root.findViewById(R.id.cancel_bt);
            mCancel_Button.setOnClickListener(this);

            // In RTL the pages were inserted in reverse, so the last position holds the first
            // eight apps. With 19 apps, positions 0, 1, 2 hold logical pages 3, 2, 1, and the
            // pager starts at 2.
            if (AppUtils.isRtlLanguage()) {
                viewPager.setCurrentItem(mAdapter.getCount() - 1);
            }
        }
        return rootView;
    }

    @Override
    public void onClick(View v) {
        // Closes through whichever known host is attached; with another host or no activity, the
        // sheet stays open.
        if (v.getId() == R.id.cancel_bt) {
            if (getActivity() != null && (getActivity() instanceof HomeTabActivity)) {
                ((HomeTabActivity) getActivity()).hideShareFragment();
            } else if (getActivity() != null && (getActivity() instanceof AddHideAppActivity)) {
                ((AddHideAppActivity) getActivity()).closeShareWindow();
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position counts only within one page, so the app is read back from the ShareInfo tag
        // that getView set on the icon.
        ImageView icon = (ImageView) view.findViewById(R.id.icon);
        if (icon.getTag() instanceof ShareInfo) {
            ShareInfo shareInfo = (ShareInfo) icon.getTag();
            // The share intent is started before the host is asked to close the sheet.
            shareContent(shareInfo.packageName, shareInfo.activityName);

            if (getActivity() != null && (getActivity() instanceof HomeTabActivity)) {
                ((HomeTabActivity) getActivity()).hideShareFragment();
            } else if (getActivity() != null && (getActivity() instanceof AddHideAppActivity)) {
                ((AddHideAppActivity) getActivity()).closeShareWindow();
            }
        }
    }

    private void buildPages(List<ShareInfo> apps) {
        // Rounds up: 19 apps give ceil(19 / 8.0) = 3 pages, covering indices 0–7, 8–15 and 16–18.
        // With no apps there are no pages and the pager is empty.
        pageCount = (int) Math.ceil(apps.size() / 8.0);
        int[] lastShowApp = new int[pageCount];
        for (int i = 0; i < lastShowApp.length; i++) {
            if (i == lastShowApp.length - 1) {
                // last page.
                lastShowApp[i] = apps.size() / ITEM_PER_PAGE;
            } else {
                lastShowApp[i] = ITEM_PER_PAGE;
            }
        }

        pages = new ArrayList<GridView>();
        for (int i = 0; i < pageCount; i++) {
            List<ShareInfo> items = null;
            GridView view = (GridView) inflater.inflate(R.layout.share_pager_layout, viewPager,
                    false);
            // The last page slices to the end of the list instead of a full eight, since it may
            // hold fewer; in the example above it gets 3 items.
            if (i == pageCount - 1) {
                try {
                    if (apps.size() >= ITEM_PER_PAGE * i) {
                        items = copyList(apps.subList(ITEM_PER_PAGE * i, apps.size()));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                ShareAdapter adapter = new ShareAdapter();
                view.setAdapter(adapter);
                view.setOnItemClickListener(this);

                // Right-to-left layouts show the items and pages in reverse order
                if (AppUtils.isRtlLanguage()) {
                    Collections.reverse(items);
                }

                adapter.items = items;
                if (AppUtils.isRtlLanguage()) {
                    // Inserting each page at index 0 reverses the page order, so P0, P1, P2 end up
                    // stored as P2, P1, P0.
                    pages.add(0, view);
                } else {
                    pages.add(view);
                }
            } else {
                try {
                    if (apps.size() >= ITEM_PER_PAGE * i) {
                        // Pages before the last one take exactly ITEM_PER_PAGE items; the rounding
                        // up of pageCount guarantees these slices are full.
                        items = copyList(apps.subList(ITEM_PER_PAGE * i, ITEM_PER_PAGE * (i + 1)));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                ShareAdapter adapter = new ShareAdapter();
                view.setAdapter(adapter);
                view.setOnItemClickListener(this);

                if (AppUtils.isRtlLanguage()) {
                    Collections.reverse(items);
                }
                adapter.items = items;
                if (AppUtils.isRtlLanguage()) {
                    pages.add(0, view);
                } else {
                    pages.add(view);
                }
            }
        }
    }

    /**
     * Copies the sublist view into its own ArrayList, so reversing a page does not reorder
     * shareApps. The ShareInfo objects themselves stay shared, and a null input returns null.
     */
    private static List<ShareInfo> copyList(List<ShareInfo> apps) {
        return apps != null ? (List<ShareInfo>) new ArrayList<>(apps).clone() : null;
    }

    /**
     * One resolved share target. The icon and label are for display; the package and activity
     * names address the explicit send intent.
     */
    final class ShareInfo {
        Drawable icon;
        String label;
        String packageName;
        String activityName;

        @Override
        public final String toString() {
            // Used only by the info log at the end of queryShareApp.
            return String.format("ShareInfo: [%s, %s]", label, packageName);
        }
    }

    /**
     * Child views of one grid cell, kept as the cell's tag so a recycled cell skips findViewById.
     */
    final class ViewHolder {
        ImageView icon;
        TextView label;
    }

    /**
     * Serves the prebuilt GridViews from pages. Each page's key object is the view itself, which
     * is why isViewFromObject compares identity.
     */
    private final class SharePagerAdapter extends PagerAdapter {

        @Override
        public final int getCount() {
            return pages != null ? pages.size() : 0;
        }

        @Override
        public final boolean isViewFromObject(View view, Object o) {
            return view == o;
        }

        @Override
        public final Object instantiateItem(ViewGroup container, int position) {
            // Adds the prebuilt page and returns that same view as the key object.
            container.addView(pages.get(position));
            return pages.get(position);
        }

        @Override
        public final void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the page by position from the same list that instantiateItem added it from.
            container.removeView(pages.get(position));
        }
    }

    /**
     * Grid adapter for one page. buildPages assigns items after the adapter is attached, and a
     * null list makes the page empty.
     */
    public final class ShareAdapter extends BaseAdapter {
        List<ShareInfo> items;

        @Override
        public final int getCount() {
            return items != null ? items.size() : 0;
        }

        @Override
        public final Object getItem(int position) {
            return items != null ? items.get(position) : null;
        }

        @Override
        public final long getItemId(int position) {
            return position;
        }

        @Override
        public final View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Uses the view holder pattern: the cell's own tag holds the ViewHolder, while the
            // icon's tag holds the ShareInfo that onItemClick reads.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.share_app_item, null);
                holder.icon = (ImageView) convertView.findViewById(R.id.icon);
                holder.label = (TextView) convertView.findViewById(R.id.label);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            if (items != null) {
                ShareInfo shareInfo = items.get(position);
                holder.icon.setImageDrawable(shareInfo.icon);
                holder.label.setText(shareInfo.label);
                // Set on every bind, so a recycled cell carries the ShareInfo of its current
                // position rather than the one it first showed.
                holder.icon.setTag(shareInfo);
            }
            return convertView;
        }
    }

    /**
     * Queries PackageManager for every activity that can receive a plain-text ACTION_SEND. Entries
     * are per activity, so a package with two such activities appears twice.
     */
    public List<ShareInfo> queryShareApp() {
        List<ShareInfo> shareAppList = new ArrayList<>();
        final PackageManager pm = getAppContext().getPackageManager();

        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        List<ResolveInfo> resolveInfos = pm.queryIntentActivities(intent,
                PackageManager.GET_INTENT_FILTERS);
        if (resolveInfos != null && !resolveInfos.isEmpty()) {
            for (ResolveInfo resolveInfo : resolveInfos) {
                ShareInfo appInfo = new ShareInfo();
                appInfo.packageName = resolveInfo.activityInfo.packageName;
                appInfo.icon = resolveInfo.loadIcon(pm);
                // loadLabel may return any CharSequence, so it is converted to a String.
                appInfo.label = String.valueOf(resolveInfo.loadLabel(pm));
                appInfo.activityName = resolveInfo.activityInfo.name;
                shareAppList.add(appInfo);

                Logger.debug(TAG, "app packageName:"
                        + resolveInfo.activityInfo.packageName
                        + "--activity class::"
                        + resolveInfo.activityInfo.name);
            }
        }

        // Apps named in the hidden app list go to the front, in that list's order
        List<ShareInfo> finalList = new ArrayList<>();
        // Example: resolved order A, B, C with hidden list C, A gives C, A, B. All of a package's
        // entries move together in resolved order. A package listed twice moves only once, because
        // its entries were removed on the first pass.
        if (!shareAppList.isEmpty()) {
            for (String pkg : HideAppList.getHiddenApps()) {
                Iterator<ShareInfo> iterator = shareAppList.iterator();
                while (iterator.hasNext()) {
                    ShareInfo appInfo = iterator.next();
                    if (appInfo.packageName.equals(pkg)) {
                        finalList.add(appInfo);
                        iterator.remove();
                    }
                }
            }
        }
        // Packages not in the hidden list follow in their resolved order.
        finalList.addAll(shareAppList);

        for (ShareInfo appInfo : finalList) {
            Logger.info(TAG, appInfo.toString());
        }
        return finalList;
    }

    /**
     * Builds the share text from share_content. It uses a store details link for this app's
     * package when isExistGp returns true, and a fixed site link otherwise. The text is then sent
     * to the chosen package and activity.
     */
    public void shareContent(String packageName, String activityName) {
        String playStoreUrl;

        if (isExistGp()) {
            playStoreUrl = "http://play.google.com/store/apps/details?id=" + PrivateApp.getContext().getPackageName();
        } else {
            playStoreUrl = "http://www.vendor.example";
        }

        String content = getResources().getString(R.string.share_content, playStoreUrl);

        Intent intent = new Intent();
        // setClassName makes the intent explicit, so the chosen app opens directly with no
        // chooser.
        intent.setClassName(packageName, activityName);
        intent.setAction(Intent.ACTION_SEND);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, content);
        startActivity(intent);

        // The analytics event sharepm is logged only when the package name is non-empty.
        if (!TextUtils.isEmpty(packageName)) {
            Analytics.logEvent(getAppContext(), "sharepm", packageName);
        }
    }

    /**
     * Returns true when an intent limited to the com.android.vending package resolves at least one
     * activity. It returns false on a null or empty result.
     */
    public boolean isExistGp() {
        final PackageManager pm = getAppContext().getPackageManager();
        Intent intent = new Intent();
        intent.setPackage("com.android.vending");
        List<ResolveInfo> resolveInfos = pm.queryIntentActivities(intent,
                PackageManager.GET_INTENT_FILTERS);
        if (resolveInfos != null && !resolveInfos.isEmpty()) {
            return true;
        }
        return false;
    }

    @Override
    protected final boolean handleBackPress() {
        // Hides the share sheet on back while HomeTabActivity is the host.
        if (getActivity() != null && (getActivity() instanceof HomeTabActivity)) {
            ((HomeTabActivity) getActivity()).hideShareFragment();
        }
        // The result comes from the base class whether or not the sheet was hidden.
        return super.handleBackPress();
    }

}
