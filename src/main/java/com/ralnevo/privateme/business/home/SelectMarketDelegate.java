package com.ralnevo.privateme.business.home;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import androidx.appcompat.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ralnevo.privateme.PrivateApp;
import com.ralnevo.privateme.R;
import com.ralnevo.privateme.business.AppModel;
import com.ralnevo.privateme.business.TaskRunner;
import com.ralnevo.privateme.business.display.AppUtils;
import com.ralnevo.privateme.business.display.DialogUtils;
import com.ralnevo.privateme.business.event.EmptyEvent;
import com.ralnevo.privateme.business.view.CircleIndicator;
import com.ralnevo.privateme.client.local.DataManager;
import com.ralnevo.privateme.helper.utils.Logger;
import com.ralnevo.privateme.helper.utils.PackageUtils;
import com.ralnevo.privateme.helper.utils.ViewRecycler;
import com.ralnevo.privateme.sdk.Analytics;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class SelectMarketDelegate {
    private static final String TAG = SelectMarketDelegate.class.getSimpleName();
    /**
     * Built on the first showDialog call and reused afterwards; it is package-visible so the click
     * and dismiss listeners can reach it.
     */
    AlertDialog dialog;
    /**
     * The app last tapped in the pager. onClick sets it and it is kept across later showings of
     * the dialog.
     */
    AppModel selectedApp;
    private AlertDialog marketDialog;
    private MarketPagerAdapter pagerAdapter;
    private ViewPager viewPager;
    private CircleIndicator indicator;
    BaseActivity activity;

    public SelectMarketDelegate(BaseActivity activity) {
        this.activity = activity;
    }

    public static List<AppModel> getMarketApps(Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("market://details?id=facebook"));
        List<ResolveInfo> data = context.getPackageManager().queryIntentActivities(intent, 0);
        // Replaces a null result with an empty list so the loop needs no null check.
        if (data == null) {
            data = new ArrayList<ResolveInfo>();
        }
        List<AppModel> apps = new ArrayList<AppModel>();
        // This package is added first whenever it is launchable, even if it does not resolve the
        // intent. If it also resolves, the loop adds it a second time.
        if (PackageUtils.isLaunchable(context, "com.sec.android.app.samsungapps")) {

            try {
                PackageInfo info = context.getPackageManager().getPackageInfo(
                        "com.sec.android.app.samsungapps", 0);
                apps.add(0, new AppModel(info));

            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        for (ResolveInfo ri : data) {
            try {
                PackageInfo info = context.getPackageManager().getPackageInfo(
                        ri.activityInfo.packageName, 0);
                if (info == null)
                    continue;
                // One package named here is always left out of the list.
                if ("com.xiaomi.gamecenter".equals(info.packageName)) {
                    continue;
                }
                // contains is called on the literal, so any package name that is a substring of it
                // goes to index 0. com.android.vending is such a substring, and because it is
                // inserted later it ends up ahead of the package added before the loop.
                if ("com.android.vending.billing.InAppBillingService.BINN".contains(info.packageName)) {
                    apps.add(0, new AppModel(info));
                } else {
                    apps.add(new AppModel(info));
                }
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        return apps;
    }

    /**
     * The first call builds the pager, indicator and dialog and keeps them. Later calls only
     * refill the pages, rewind to page 0 and show the same dialog again.
     */
    public final void showDialog(List<AppModel> apps) {
        if (dialog == null) {
            String title = getString(R.string.select_market_dlg_title);
            String message = getString(R.string.select_market_dlg_message);
            SelectMarketClickListener listener = new SelectMarketClickListener(this);

            DlgType selectMsg = DlgType.ONLY_SEL_DLG;

            View content = activity.getLayoutInflater().inflate(R.layout.select_market_layout, null);
            viewPager = (ViewPager) content.findViewById(R.id.select_market_vg);
            indicator = (CircleIndicator) content.findViewById(R.id.select_market_indicator);
            pagerAdapter = new MarketPagerAdapter();
            pagerAdapter.setApps(apps);
            if (DlgType.ONLY_SEL_DLG == selectMsg) {
                pagerAdapter.setDlgType(selectMsg);
            } else if (DlgType.SEL_TO_START_DLG == selectMsg) {
                pagerAdapter.setDlgType(selectMsg);
            }
            viewPager.setAdapter(pagerAdapter);
            indicator.setViewPager(viewPager);
            // In right-to-left layouts setApps stores pages in reverse, so starting at the last
            // index shows the first three apps.
            if (AppUtils.isRtlLanguage()) {
                viewPager.setCurrentItem(pagerAdapter.getCount() - 1);
            }
            dialog = DialogUtils.showDialogWithView(activity,
                    title,
                    message,
                    null,
                    null,
                    listener,
                    null, content);
            dialog.setOnDismissListener(new SelectMarketDismissListener(this));
        } else {
            pagerAdapter.setApps(apps);
            viewPager.setCurrentItem(0);
            dialog.show();
        }
        // Three or fewer apps fit on one page, so the indicator has nothing to step through and is
        // hidden.
        if (apps.size() <= 3) {
            indicator.setVisibility(View.GONE);
        }
    }

    private String getString(int resId) {
        return activity.getString(resId);
    }

    public final void dismissDialog() {
        BaseActivity.dismissDialog(marketDialog);
        BaseActivity.dismissDialog(dialog);
    }

    /**
     * Looks up the three fixed slots of one page layout. The root, title and icon lists stay
     * index-aligned, so slot i is element i of each list.
     */
    static final class MarketItemHolder {
        List<View> rootViews = new ArrayList<View>();
        List<TextView> titleViews = new ArrayList<TextView>();
        List<ImageView> iconViews = new ArrayList<ImageView>();

        public MarketItemHolder(View itemView) {
            rootViews.add(itemView.findViewById(R.id.select_market_item_root1));
            titleViews.add((TextView) itemView.findViewById(R.id.hide_install_title1));
            iconViews.add((ImageView) itemView.findViewById(R.id.hide_install_app_icon_iv1));

            rootViews.add(itemView.findViewById(R.id.select_market_item_root2));
            titleViews.add((TextView) itemView.findViewById(R.id.hide_install_title2));
            iconViews.add((ImageView) itemView.findViewById(R.id.hide_install_app_icon_iv2));

            rootViews.add(itemView.findViewById(R.id.select_market_item_root3));
            titleViews.add((TextView) itemView.findViewById(R.id.hide_install_title3));
            iconViews.add((ImageView) itemView.findViewById(R.id.hide_install_app_icon_iv3));
        }

        /**
         * Fills slot i from page.apps[i]. Slots beyond the page's app count become INVISIBLE, not
         * GONE, so the three-slot layout keeps its spacing. The slot whose package equals
         * defaultMarket gets the pressed colour and the others get transparent; a null
         * defaultMarket highlights none.
         */
        public final void bindApps(SelectMarketDelegate.MarketPage page, String defaultMarket) {
            for (int i = 0; i < rootViews.size(); ++i) {
                if (i < page.apps.size()) {
                    rootViews.get(i).setVisibility(View.VISIBLE);
                    TextView title = titleViews.get(i);
                    ImageView icon = iconViews.get(i);

                    AppModel model = page.apps.get(i);
                    title.setText(model.getLabel());
                    icon.setImageDrawable(model.getIcon());
                    if (defaultMarket != null && defaultMarket.equals(page.apps.get(i).packageName)) {
                        rootViews.get(i).setBackgroundResource(R.color.common_pressed);
                    } else {
                        rootViews.get(i).setBackgroundResource(R.color.transparent);
                    }
                } else {
                    rootViews.get(i).setVisibility(View.INVISIBLE);
                }
            }
        }
    }

    /**
     * One pager page holding up to three apps, filled in order by setApps.
     */
    static final class MarketPage {
        List<AppModel> apps = new ArrayList<AppModel>(3);
    }

    /**
     * Pager over MarketPages that also handles slot taps. Page views are cached per position in
     * viewCache and reused, and each view carries its MarketItemHolder as a tag.
     */
    private final class MarketPagerAdapter extends PagerAdapter implements View.OnClickListener {
        private List<MarketPage> pages = new ArrayList<MarketPage>();
        private ViewRecycler<View> viewCache = new ViewRecycler<View>();
        private DlgType dlgType;

        // Groups the apps into pages of three; right-to-left layouts put new pages first.
        public final void setApps(List<AppModel> apps) {
            // Rebuilds from scratch; an empty list leaves zero pages.
            this.pages.clear();
            SelectMarketDelegate.MarketPage page = new SelectMarketDelegate.MarketPage();

            for (int i = 0; i < apps.size(); i++) {
                // A page is added only when it receives its first app, so a full page is never
                // followed by an empty one. For example, 7 apps give pages of 3, 3 and 1, stored
                // in reverse order under right-to-left.
                if (this.pages.contains(page)) {
                    // do nothing
                } else if (AppUtils.isRtlLanguage()) {
                    this.pages.add(0, page);
                } else {
                    this.pages.add(page);
                }
                page.apps.add(apps.get(i));
                if (page.apps.size() == 3)
                    page = new SelectMarketDelegate.MarketPage();
            }
            notifyDataSetChanged();
        }

        public final void setDlgType(DlgType dlgType) {
            this.dlgType = dlgType;
        }

        public final int getCount() {
            return this.pages.size();
        }

        @Override
        public int getItemPosition(Object object) {
            // Reports every page as changed, so notifyDataSetChanged after setApps rebuilds all
            // pages instead of keeping the old ones.
            return POSITION_NONE;
        }

        public final void destroyItem(ViewGroup container, int position, Object object) {
            // The view leaves the container but stays in viewCache, so instantiateItem can reuse
            // it for the same position.
            container.removeView(this.viewCache.get(position));
        }

        public final boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself, so identity is the match.
            return view == object;
        }

        /**
         * Reuses the cached view for this position, or inflates one, caches it and tags it with a
         * new holder. Each visible slot gets this adapter as its click listener plus two tags,
         * keyed by layout ids, holding the page position and slot index that onClick reads back.
         */
        public final Object instantiateItem(ViewGroup container, int position) {
            View view = this.viewCache.get(position);
            SelectMarketDelegate.MarketItemHolder holder;
            if (view == null) {
                view = SelectMarketDelegate.this.activity.getLayoutInflater().inflate(
                        R.layout.select_market_item_layout, null);
                this.viewCache.put(position, view);
                holder = new SelectMarketDelegate.MarketItemHolder(view);
                view.setTag(holder);
            } else {
                holder = (SelectMarketDelegate.MarketItemHolder) view.getTag();
            }

            // The stored default is read again each time a page is created, so the highlight
            // follows the latest choice.
            String defaultMarket = DataManager.getInstance().getString("default_market", new DataManager.DATA_FILES[0]);
            SelectMarketDelegate.MarketPage page = this.pages
                    .get(position);
            Logger.debug(TAG, "defaultMarket: %s", defaultMarket);
            holder.bindApps(page, defaultMarket);
            for (int i = 0; i < holder.rootViews.size(); i++) {
                View v = holder.rootViews.get(i);
                if (v.getVisibility() == View.VISIBLE) {
                    v.setOnClickListener(this);
                    v.setTag(R.layout.select_market_layout, position);
                    v.setTag(R.layout.select_market_item_layout, i);
                }
            }
            container.addView(view);
            return view;
        }

        /**
         * Taps on views missing either tag are ignored. For each cached page it builds a holder
         * over the page view and clears the highlights on other pages. On the tapped page it
         * highlights only the tapped slot and sets selectedApp from that page's apps.
         */
        public final void onClick(View v) {
            Object pageTag = v.getTag(R.layout.select_market_layout);
            Object slotTag = v.getTag(
                    R.layout.select_market_item_layout);
            if ((pageTag instanceof Integer) && (slotTag instanceof Integer)) {
                int tappedPage = (Integer) pageTag;
                int tappedSlot = (Integer) slotTag;
                for (int position = 0; position < this.viewCache.size(); position++) {
                    SelectMarketDelegate.MarketItemHolder holder = new SelectMarketDelegate.MarketItemHolder(
                            this.viewCache.get(position));
                    if (tappedPage != position) {
                        Iterator it = holder.rootViews.iterator();
                        while (it.hasNext()) {
                            View markerRoot = (View) it.next();
                            markerRoot.setBackgroundResource(R.color.transparent);
                        }
                    } else {
                        for (int slot = 0; slot < holder.rootViews.size(); slot++) {
                            if (slot != tappedSlot) {
                                holder.rootViews.get(slot).setBackgroundResource(R.color.transparent);
                            } else {
                                holder.rootViews.get(slot).setBackgroundResource(R.color.common_pressed);
                                selectedApp = pages.get(position).apps.get(slot);
                            }
                        }
                    }
                }
                // Only the selection-only type acts further on a tap. With the other type, the
                // highlight changes and selectedApp is set, but nothing else happens.
                if (DlgType.ONLY_SEL_DLG == this.dlgType) {
                    if (selectedApp != null) {
                        AppModel selectedAppCopy = new AppModel(selectedApp);
                        // The background info task runs for every chosen store except
                        // com.android.vending.
                        if (!"com.android.vending".equals(selectedAppCopy.packageName)) {
                            TaskRunner.runInBackground(new MarketInfoRunnable(SelectMarketDelegate.this, selectedAppCopy));
                        }
                        dialog.dismiss();
                        // Persists the choice, which instantiateItem reads to highlight it the
                        // next time pages are built.
                        DataManager.getInstance().putString("default_market", selectedAppCopy.packageName, new DataManager.DATA_FILES[0]);
                        Analytics.sendEvent(PrivateApp.getContext(), "marketchose", "setting_" + selectedAppCopy.packageName);
                    }
                    Toast.makeText(
                            PrivateApp.getContext(),
                            activity.getString(R.string.sel_market_tip, selectedApp.getLabel()),
                            Toast.LENGTH_SHORT).show();
                    dialog.dismiss();
                    org.greenrobot.eventbus.EventBus.getDefault().post(new EmptyEvent());
                }
            }
        }
    }

    /**
     * Dialog modes. toString returns the lowercase text given to each constant, not the constant's
     * name.
     */
    public enum DlgType {
        ONLY_SEL_DLG("only_sel_dlg"),
        SEL_TO_START_DLG("sel_to_start_dlg");

        String text;

        DlgType(String text) {
            this.text = text;
        }

        @Override
        public final String toString() {
            return this.text;
        }
    }
}
