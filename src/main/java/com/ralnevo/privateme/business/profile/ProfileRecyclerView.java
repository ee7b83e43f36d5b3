/*
 * Builds and shows the profile drawer as a vertical list, rebuilding its rows from saved flags and
 * device state in loadSynData on inflate and on reloadDataSync. The inner adapter reads the shared
 * mList for the count, the view type and the binding of each row. Each option row carries a click
 * listener object built around this view. Most goto methods log an analytics event and then pass a
 * DrawerCloseListener that wraps this view to the host's OptionClickListener, so they do nothing
 * beyond the event until setOnOptionClick is called. The market chooser and the protect dialog
 * also need attachBaseActivity first, and destroy dismisses the market dialog.
 */
package com.ralnevo.privateme.business.profile;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ralnevo.privateme.PrivateApp;
import com.ralnevo.privateme.R;
import com.ralnevo.privateme.ad.RateAd;
import com.ralnevo.privateme.business.AppModel;
import com.ralnevo.privateme.business.display.AppUtils;
import com.ralnevo.privateme.business.display.DialogUtils;
import com.ralnevo.privateme.business.home.AdvanceFeatureActivity;
import com.ralnevo.privateme.business.home.BaseActivity;
import com.ralnevo.privateme.business.home.HomeDrawerLayout.DrawerCloseListener;
import com.ralnevo.privateme.business.home.HomeTabActivity;
import com.ralnevo.privateme.business.home.SelectMarketDelegate;
import com.ralnevo.privateme.business.inappbilling.BillingManager;
import com.ralnevo.privateme.business.pstep.SpeedUpActivity;
import com.ralnevo.privateme.client.local.DataManager;
import com.ralnevo.privateme.helper.utils.Logger;
import com.ralnevo.privateme.sdk.Analytics;
import com.ralnevo.update.UpdateChecker;

import java.util.ArrayList;
import java.util.List;

/**
 * Drawer list for the profile page: each row is a ProfileItem, and its viewType picks the row
 * layout (0 option, 1 section title, 2 header banner, 3 footer). Each option's icon id
 * (iconId) also acts as its identity for special binding.
 */
public class ProfileRecyclerView extends RecyclerView {
    private static final String              TAG = "ProfileRecyclerView";

    /**
     * Shared by the adapter for the count, the view types and the binding. It starts empty so the
     * adapter reports 0 rows before inflation. It is replaced as a whole and never edited in
     * place; setData swaps it without a notify call, so the rows on screen change only on the next
     * notify, for example from onTipsViewClicked.
     */
    private List<ProfileItem>         mList = new ArrayList<>();
    /**
     * Created only in onFinishInflate. reloadDataSync and animatePreventUninstallItem use it
     * without a null check, so both need the view to have been inflated from XML.
     */
    private ProfileAdapter            mAdapter;
    /**
     * Content view of the protect dialog, inflated once together with mProtectDlg and kept with
     * it.
     */
    private View                      mProtectPmDlg;
    /**
     * Created on the first market-change request and reused after that; destroy dismisses its
     * dialog.
     */
    private SelectMarketDelegate      mMarketDelegate;
    private OptionClickListener       mOptionClickListener;

    /**
     * Built on the first gotoProtectPrivateMe call and reused later, so its three row listeners
     * are attached only once.
     */
    AlertDialog                       mProtectDlg;
    /**
     * Stays null until attachBaseActivity; while it is null the market chooser and the protect
     * dialog do nothing.
     */
    BaseActivity                      mHostActivity;
    Context                           mContext;

    /**
     * The other two constructors chain into this one, so mContext is set whichever one inflation
     * or code uses.
     */
    public ProfileRecyclerView(Context context, @Nullable AttributeSet attrs,
            int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
    }

    /**
     * Chains to the two-argument constructor and then to this one with defStyle 0.
     */
    public ProfileRecyclerView(Context context) {
        this(context, null);
    }

    public ProfileRecyclerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public void setOnOptionClick(OptionClickListener listener) {
        this.mOptionClickListener = listener;
    }

    public void attachBaseActivity(BaseActivity base) {
        this.mHostActivity = base;
    }

    /**
     * Only the market dialog is dismissed here; mProtectDlg is not touched.
     */
    public void destroy() {
        if (mMarketDelegate != null) {
            mMarketDelegate.dismissDialog();
        }
    }

    /**
     * Same pattern as the other goto methods: track the event, then hand the host a listener built
     * around this view. With no OptionClickListener set, only the event is logged.
     */
    final void gotoPrivateStep() {
        Analytics.trackEvent(mContext, "home", "quicktouch");
        if (mOptionClickListener != null) {
            mOptionClickListener.onOptionClickListener(new PStepDrawerListener(this));
        }

    }

    /**
     * Starts the activity directly, with no analytics and no host listener. FLAG_ACTIVITY_NEW_TASK
     * is needed because starting an activity from a context that is not an Activity requires it.
     */
    final void gotoAdvanceFeature() {
        Intent intent = new Intent(mContext, AdvanceFeatureActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(intent);
    }

    final void gotoAbout() {
        Analytics.trackEvent(mContext, "home", "about");
        if (mOptionClickListener != null) {
            mOptionClickListener.onOptionClickListener(new AboutDrawerListener(this));
        }
    }

    final void gotoAttentFaceBook() {
        Analytics.trackEvent(mContext, "home", "facebook");
        if (mOptionClickListener != null) {
            mOptionClickListener.onOptionClickListener(new FacebookDrawerListener(this));
        }
    }

    final void gotoComment() {
        Analytics.trackEvent(mContext, "home", "5star");
        if (mOptionClickListener != null) {
            mOptionClickListener.onOptionClickListener(new AdDrawerListener(this));
        }
    }

    final void gotoUpgrade() {
        Analytics.trackEvent(mContext, "home", "update");
        if (mOptionClickListener != null) {
            mOptionClickListener.onOptionClickListener(new UpdateDrawerListener(this));
        }
    }

    final void gotoRecommPrivateMe() {
        Analytics.trackEvent(mContext, "home", "share");
        if (mOptionClickListener != null) {
            mOptionClickListener.onOptionClickListener(new HomeTabDrawerListener(this));
        }
    }

    final void gotoPreventUninstall() {
        Analytics.trackEvent(mContext, "home", "uninstallprotect");
        if (mOptionClickListener != null) {
            mOptionClickListener.onOptionClickListener(new UninstallDrawerListener(this));
        }
    }

    final void gotoLock() {
        Analytics.trackEvent(mContext, "home", "lock");
        if (mOptionClickListener != null) {
            mOptionClickListener.onOptionClickListener(new LockSettingDrawerListener(this));
        }
    }

    /**
     * Shows a toast first and then hands the host an EmptyDrawerListener; no analytics event is
     * tracked.
     */
    private void gotoBatteryMg() {
        Toast.makeText(mContext, getResources().getString(R.string.prf_opt_baty),
                Toast.LENGTH_SHORT).show();
        if (mOptionClickListener != null) {
            mOptionClickListener.onOptionClickListener(new EmptyDrawerListener(this));
        }
    }

    /**
     * Without a host activity only the event is logged. The market list is read again on each
     * call, so apps installed since the last call appear in the dialog.
     */
    final void gotoPrivateMarketChanage() {
        Analytics.trackEvent(mContext, "home", "Marketchose");
        if (mHostActivity != null) {
            if (mMarketDelegate == null) {
                mMarketDelegate = new SelectMarketDelegate(mHostActivity);
            }
            List<AppModel> markets = SelectMarketDelegate.getMarketApps(mContext);
            mMarketDelegate.showDialog(markets);
        }
    }

    final void gotoHelp() {
        Analytics.trackEvent(mContext, "home", "help");
        if (mOptionClickListener != null) {
            mOptionClickListener.onOptionClickListener(new HelpDrawerListener(this));
        }
    }

    private void gotoNotifiManager() {
        Analytics.trackEvent(mContext, "home", "status");
        if (mOptionClickListener != null) {
            mOptionClickListener.onOptionClickListener(new NotificationDrawerListener(this));
        }
    }

    /**
     * Unlike most goto methods, this one tracks no analytics event.
     */
    final void gotoPrivateHideaway() {
        if (mOptionClickListener != null) {
            mOptionClickListener.onOptionClickListener(new HideAwayDrawerListener(this));
        }
    }

    /**
     * Builds the list before the adapter is attached, so the first layout already has rows. This
     * runs only for XML inflation; a view built in code keeps mAdapter null.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        mList = loadSynData();
        LinearLayoutManager llm = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        mAdapter = new ProfileAdapter();
        setAdapter(mAdapter);
        setLayoutManager(llm);
    }

    public void setData(final List<ProfileItem> profileItems) {
        mList = profileItems;
    }

    /**
     * Rebuilding also runs loadSynData's side effects again. The one-time lock reset stays
     * one-time because of its stored flag.
     */
    public void reloadDataSync() {
        mList = loadSynData();
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Visits every adapter position. findViewHolderForAdapterPosition returns null for rows that
     * are not laid out, so only an uninstall row that is on screen pulses. mList and the adapter
     * count must match here, which holds because the adapter counts mList.
     */
    public void animatePreventUninstallItem() {
        for (int i = 0; i < mAdapter.getItemCount(); i++) {
            ViewHolder viewHolder = findViewHolderForAdapterPosition(i);
            ProfileItem profileItem = mList.get(i);

            if (viewHolder != null && profileItem.iconId == R.mipmap.prof_uninstall) {
                View targetView = viewHolder.itemView;
                // The division is done in ints before widening to float: a width of 300 gives a
                // pivot of 100, and a width of 299 gives 99.
                float pivotX = targetView.getMeasuredWidth() / 3;
                targetView.setPivotX(pivotX);

                PropertyValuesHolder scaleXHolder = PropertyValuesHolder.ofFloat(View.SCALE_X,
                        0.95f, 1.05f);
                PropertyValuesHolder scaleYHolder = PropertyValuesHolder.ofFloat(View.SCALE_Y,
                        0.95f, 1.05f);
                ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(targetView,
                        scaleXHolder, scaleYHolder);
                // One pass plus six reversed repeats gives seven passes of 100 ms, 700 ms in all.
                // The seventh pass runs forward, so the scale ends at 1.05. The
                // ProfileAnimatorListener receives the holder on the animator's events.
                animator.setDuration(100);
                animator.setRepeatCount(6);
                animator.setRepeatMode(ObjectAnimator.REVERSE);
                animator.addListener(new ProfileAnimatorListener(this, viewHolder));
                animator.start();
            }
        }
    }

    /**
     * Resolves a package name to its app label. An uninstalled package is caught and yields null,
     * which the bind code treats like an empty name and so hides the description.
     */
    private String getPkgToName(String pkg) {
        PackageManager pm = mContext.getPackageManager();
        String appName = null;
        try {
            appName = pm
                    .getApplicationLabel(
                            pm.getApplicationInfo(pkg, PackageManager.GET_META_DATA)).toString();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return appName;
    }

    /**
     * The order of the add calls is the display order: the header row first, then options, then
     * the end row. The advance feature row appears only when billing is supported. The calculator
     * theme row needs the calculator lock on, the market row needs more than one market app, and
     * the rating row needs no rating yet and the Play Store package installed. This method also
     * writes a preference and may reset the lock, so calling it is not free of side effects.
     */
    public List<ProfileItem> loadSynData() {
        List<ProfileItem> list = new ArrayList<ProfileItem>();
        addNewProfileItem(list, 2, 0, 0, null);
        if (BillingManager.getInstance().isBillingSupported()) {
            addNewProfileItem(list, 0, R.mipmap.ic_advance_feature, R.string.advance_feature,
                    new AdvanceFeatureClickListener(this));
        }
        addNewProfileItem(list, 0, R.mipmap.prof_self_protect, R.string.home_drawer_prot_pm, new ProtectTipClickListener(this));
        if (SecurityProxy.isCalculatorLockOn()) {
            addNewProfileItem(list, 0, R.mipmap.ic_prof_calc_theme, R.string.calc_change_theme, new ThemeChangeClickListener(this));
        }

        boolean isLockOpened = DataManager.getInstance().getBoolean("key_lock_switch");
        boolean isCalculOpened = DataManager.getInstance().getBoolean("key_calcul_switch_status");

        // lock and calculator both switched on: handled once, then marked as done
        if (isLockOpened && isCalculOpened && !DataManager.getInstance().getBoolean("key_protect_pm_compat_handle")) {
            // The flag is written before the reset, so later loads skip this block even if the
            // reset call throws.
            DataManager.getInstance().putBoolean("key_protect_pm_compat_handle", true);
            SecurityProxy.resetLock(0);
        }
         addNewProfileItem(list, 0, R.mipmap.ic_prof_intruder, R.string.intr_catch_title, new IntruderClickListener(this));
        // Its icon id is the key that animatePreventUninstallItem and the red-tip binding look
        // for.
        addNewProfileItem(list, 0, R.mipmap.prof_uninstall, R.string.prf_opt_uninstall, new PreventUninstallClickListener(this));
        if (shouldDisplaySelectMarket()) {
            addNewProfileItem(list, 0, R.mipmap.prof_market, R.string.prf_opt_sel_mark, new PrivateMarketClickListener(this));
        }
        addNewProfileItem(list, 0, R.mipmap.prof_spd_list, R.string.home_drawer_speed_list, new SpeedWhiteListClickListener(this));
        addNewProfileItem(list, 0, R.mipmap.prof_speed, R.string.home_drawer_speed_shortcut, new SpeedShortcutClickListener(this));
        addNewProfileItem(list, 0, R.mipmap.prof_privatestep, R.string.prf_private_step, new PrivateStepClickListener(this));
        addNewProfileItem(list, 0, R.mipmap.prof_help, R.string.prf_opt_help, new HelpClickListener(this));
        addNewProfileItem(list, 0, R.mipmap.prof_facebook, R.string.prf_opt_facbook, new FacebookClickListener(this));
        addNewProfileItem(list, 0, R.mipmap.prof_pm_pro, R.string.app_name_pro, new ProVersionClickListener(this));
        addNewProfileItem(list, 0, R.mipmap.prof_share, R.string.prf_opt_recom_tip, new RecommendClickListener(this));
        addNewProfileItem(list, 0, R.mipmap.prof_upgrad, R.string.prf_opt_update, new UpgradeClickListener(this));
        if (!RateAd.hasRated()) {
            // Without the Play Store package there is no store to rate in, so the row is left out
            // even when the user has not rated.
            if (AppUtils.isPackageInstalled(PrivateApp.getContext(), "com.android.vending")) {
                addNewProfileItem(list, 0, R.mipmap.prof_comm, R.string.prf_opt_comm, new CommentClickListener(this));
            }
        }
        addNewProfileItem(list, 0, R.mipmap.prof_about, R.string.prf_opt_about, new ProfileAboutClickListener(this));
        addNewProfileItem(list, 0, R.mipmap.ic_quit_pm, R.string.quit_pm, new HomeKeyClickListener(this));  // quit pm

        // The trailing end row has no icon, title or listener. Binding skips it, because its
        // viewType is not 0.
        addNewProfileItem(list, 3, 0, 0, null);
        return list;
    }

    /**
     * Zero ids and a null listener leave the matching ProfileItem fields at their defaults. For
     * example, the header call (2, 0, 0, null) yields an item with only viewType set to 2, and the
     * title is resolved right away from the string resource.
     */
    private void addNewProfileItem(List<ProfileItem> list, int viewType, int iconId, int resId, ProfileClickListener l) {
        ProfileItem item = new ProfileItem();
        item.viewType = viewType;
        if (iconId > 0) {
            item.iconId = iconId;
        }
        if (resId > 0) {
            item.title = mContext.getString(resId);
        }
        if (l != null) {
            item.clickListener = l;
        }
        list.add(item);
    }

    /**
     * The dialog and its row listeners are built once. Each call refreshes which selection mark is
     * visible and then shows the dialog, so the marks follow the current switches.
     */
    public void gotoProtectPrivateMe() {
        Analytics.trackEvent(mContext, "home", "protectpm");
        if (mHostActivity != null) {
            String dlgTitle = getResources().getString(R.string.prof_prot_dlg_title);
            String dlgContent = getResources().getString(R.string.prof_prot_dlg_content);
            if (mProtectDlg == null) {
                mProtectPmDlg = LayoutInflater.from(mContext).inflate(R.layout.protect_privateme_dlg_view, null);
                mProtectPmDlg.findViewById(R.id.hide_dialer_rt).setOnClickListener(new DialerClickListener(this));
                mProtectPmDlg.findViewById(R.id.lock_pm_rt).setOnClickListener(new LockClickListener(this));
                mProtectPmDlg.findViewById(R.id.hide_pm_rt).setOnClickListener(new HideawayClickListener(this));

                mProtectDlg = DialogUtils.showDialogWithView(mHostActivity, dlgTitle,
                        dlgContent, null, null, null, null, mProtectPmDlg);
            }

            boolean isLockOpened = DataManager.getInstance().getBoolean("key_lock_switch");
            View lockView = mProtectDlg.findViewById(R.id.prot_lock_sel_iv);
            View calcView = mProtectDlg.findViewById(R.id.prot_calcul_sel_iv);
            View dialerView = mProtectDlg.findViewById(R.id.prot_dialer_sel_iv);

            // At most one mark is shown, by priority lock, then calculator, then dialer; with all
            // three off, none is visible. The drawer row's description checks calculator before
            // lock, so the two can name different modes when both are on.
            if (isLockOpened) {
                lockView.setVisibility(View.VISIBLE);
                calcView.setVisibility(View.INVISIBLE);
                dialerView.setVisibility(View.INVISIBLE);
            } else {
                lockView.setVisibility(View.INVISIBLE);
                if (DataManager.getInstance().getBoolean("key_calcul_switch_status")) {
                    calcView.setVisibility(View.VISIBLE);
                    dialerView.setVisibility(View.INVISIBLE);
                } else {
                    calcView.setVisibility(View.INVISIBLE);
                    if (DataManager.getInstance().getBoolean("key_dialer_switch_status")) {
                        dialerView.setVisibility(View.VISIBLE);
                    } else {
                        dialerView.setVisibility(View.INVISIBLE);
                    }
                }
            }

            mProtectDlg.show();
        }
    }

    final void gotoDialer() {
        if (mOptionClickListener != null) {
            mOptionClickListener.onOptionClickListener(new DialerSettingDrawerListener(this));
        }
    }

    final void gotoSpeedWhiteList() {
        Analytics.trackEvent(mContext, "home", "whitelist");
        if (mOptionClickListener != null) {
            mOptionClickListener.onOptionClickListener(new BoostWhiteListDrawerListener(this));
        }
    }

    /**
     * Installs the launcher shortcut and then records speed_shortcut_showed as true, whatever the
     * install outcome.
     */
    final void createSpeedShortcut() {
        Analytics.trackEvent(mContext, "home", "boostshort");
        AppUtils.installShortcut(mContext, mContext.getResources().getString(
                R.string.pstep_speedup), R.mipmap.ic_step_speedup,
                SpeedUpActivity.getLauncherIntent());
        DataManager.getInstance().putBoolean("speed_shortcut_showed", true);
    }

    /**
     * size() > 1 already implies a non-empty list. With 0 or 1 market apps the row is omitted;
     * with 2 it is shown.
     */
    private boolean shouldDisplaySelectMarket() {
        List<AppModel> markets = SelectMarketDelegate.getMarketApps(mContext);
        Logger.debug(TAG, "shouldDisplaySelectMarket, list size: %d.", markets.size());
        return !markets.isEmpty() && markets.size() > 1;
    }

    /**
     * Rebinds every row so the red tips and descriptions reflect any preference flags that
     * changed. The navigation logo is refreshed only when the host is a HomeTabActivity.
     */
    final void onTipsViewClicked() {
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
        if (mHostActivity instanceof HomeTabActivity) {
            ((HomeTabActivity) mHostActivity).updateNavigationLogo();
        }
    }

    /**
     * The host receives a DrawerCloseListener that wraps this view and decides when and how to act
     * on it.
     */
    public interface OptionClickListener {
        void onOptionClickListener(DrawerCloseListener listener);
    }

    /**
     * A raw adapter type, so holders are cast to ProfileViewHolder on bind; every holder it
     * creates is one.
     */
    private final class ProfileAdapter extends RecyclerView.Adapter {

        /**
         * The view type equals the item's viewType for 0 to 3. Any other value falls back to the option
         * type.
         */
        @Override
        public final int getItemViewType(int position) {
            // With a null list this returns 0, though getItemCount then reports no rows anyway.
            int rel = 0;
            if (mList != null) {
                switch (mList.get(position).viewType) {
                case 0:
                    rel = 0;
                    break;
                case 1:
                    rel = 1;
                    break;
                case 2:
                    rel = 2;
                    break;
                case 3:
                    rel = 3;
                    break;
                default:
                    rel = 0;
                    break;
                }
            }
            return rel;
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup vg, int pos) {
            View view = null;
            if (pos == 0) {
                view = LayoutInflater.from(mContext).inflate(R.layout.profile_item, null);
            } else if (pos == 2) {
                view = LayoutInflater.from(mContext).inflate(R.layout.drawer_head_layout, null);
            } else if (pos == 1) {
                view = LayoutInflater.from(mContext).inflate(
                        R.layout.profile_option_title_layout, null);
            } else if (pos == 3) {
                view = LayoutInflater.from(mContext).inflate(
                        R.layout.profile_option_end_layout, null);
            }
            return new ProfileViewHolder(view);
        }

        @Override
        public final void onBindViewHolder(ViewHolder viewHolder, int pos) {
            ProfileViewHolder holder = (ProfileViewHolder) viewHolder;
            ProfileItem item = mList.get(pos);
            // Only the header row gets its banner image, and it is set again on each bind.
            if (getItemViewType(pos) == 2) {
                ImageView headBannerIv = ((ImageView) holder.itemView.findViewById(R.id.header_banner));
                AppUtils.setImageFromResource(headBannerIv, R.mipmap.drawer_head);
            }
            // The iconView check skips option binding when the inflated row is not a
            // ProfileOptionItemView, because only such rows fill the option fields.
            if (item.viewType == 0 && holder.iconView != null) {
                holder.iconView.setImageResource(item.iconId);
                holder.titleView.setText(item.title);
                holder.optionView.setProfileOnClickList(item.clickListener);
                holder.optionView.showOptinDefaultMargin();
                holder.optionView.setOptionIconVisiblity(true);
                holder.optionView.setOptinHeight(R.dimen.drawer_item_height);
                holder.optionView.setOptionTextSize(14);
                holder.optionView.setOptionDesTextSize(10);
                holder.optionView.setOptionBackgroundResource(R.drawable.pref_item_bg);

                // The self-protect description names the active mode with the priority calculator,
                // then lock, then dialer. With none on, it shows the not-protected text in color
                // c5 instead of tc2.
                if (item.iconId == R.mipmap.prof_self_protect) {
                    if (DataManager.getInstance().getBoolean("key_calcul_switch_status")) {
                        holder.optionView.setOptDescribleVisibility(true);
                        holder.optionView.setOptDescribeText(getResources().getString(R.string.prf_opt_hideaway));
                        holder.optionView.setOptDescribeTextColor(getResources().getColor(R.color.tc2));
                    } else if (DataManager.getInstance().getBoolean("key_lock_switch")) {
                        holder.optionView.setOptDescribleVisibility(true);
                        holder.optionView.setOptDescribeText(getResources().getString(R.string.prf_opt_lock));
                        holder.optionView.setOptDescribeTextColor(getResources().getColor(R.color.tc2));
                    } else if (DataManager.getInstance().getBoolean("key_dialer_switch_status")) {
                        holder.optionView.setOptDescribleVisibility(true);
                        holder.optionView.setOptDescribeText(getResources().getString(R.string.prf_opt_dialer));
                        holder.optionView.setOptDescribeTextColor(getResources().getColor(R.color.tc2));
                    } else {
                        holder.optionView.setOptDescribleVisibility(true);
                        holder.optionView.setOptDescribeText(getResources().getString(R.string.home_drawer_prot_pm_not));
                        holder.optionView.setOptDescribeTextColor(getResources().getColor(R.color.c5));
                    }
                } else if (item.iconId == R.mipmap.prof_market) {
                    // The saved default market package is turned into an app label. A missing
                    // preference or an uninstalled package leaves pkgName null, and the
                    // description is then hidden.
                    String pkg = DataManager.getInstance().getString("default_market");
                    String pkgName = null;
                    if (!TextUtils.isEmpty(pkg)) {
                        pkgName = getPkgToName(pkg);
                    }

                    if (!TextUtils.isEmpty(pkgName)) {
                        holder.optionView.setOptDescribleVisibility(true);
                        holder.optionView.setOptDescribeText(pkgName);
                        holder.optionView.setOptDescribeTextColor(getResources().getColor(R.color.tc2));
                    } else {
                        holder.optionView.setOptDescribleVisibility(false);
                        holder.optionView.setOptDescribeTextColor(getResources().getColor(R.color.tc2));
                    }
                } else {
                    holder.optionView.setOptDescribleVisibility(false);
                    holder.optionView.setOptDescribeTextColor(getResources().getColor(R.color.tc2));
                }

                // for red tip
                if (item.iconId == R.mipmap.prof_upgrad) {
                    boolean showHint = UpdateChecker.hasNewVersion();
                    holder.redTipView.setVisibility(showHint ? View.VISIBLE : View.GONE);
                } else if (item.iconId == R.mipmap.prof_privatestep) {
                    boolean hasTipShowed = DataManager.getInstance().getBoolean(
                            "key_privatestep_tip");
                    holder.redTipView.setVisibility(hasTipShowed ? View.GONE : View.VISIBLE);
                } else if (item.iconId == R.mipmap.prof_self_protect) {
                    boolean hasTipShowed = DataManager.getInstance().getBoolean("key_hideme_tip");
                    holder.redTipView.setVisibility(hasTipShowed ? View.GONE : View.VISIBLE);
                } else if (item.iconId == R.mipmap.prof_uninstall) {
                    boolean hasTipShowed = DataManager.getInstance().getBoolean(
                            "key_prevent_tip")
                            || AppUtils.isDeviceAdminActive();
                    holder.redTipView.setVisibility(hasTipShowed ? View.GONE : View.VISIBLE);
                } else if (item.iconId == R.mipmap.prof_share) {
                    boolean showHint = DataManager.getInstance().getBoolean("key_show_share");
                    holder.redTipView.setVisibility(showHint ? View.GONE : View.VISIBLE);
                } else {
                    int red = item.iconId;
                    holder.redTipView.setVisibility(View.GONE);
                }

                // Only the share row gets the top divider and default top margin; all others have
                // the divider hidden.
                if (item.iconId == R.mipmap.prof_share) {
                    holder.optionView.setTopLineVisiblity(true);
                    holder.optionView.setOptinDefaulTopMargin(true);
                } else {
                    holder.optionView.setTopLineVisiblity(false);
                }
            } else if (item.viewType == 1) {
                // Section title rows bind only their text; nothing else is set for them.
                holder.sectionTitleView.setText(item.title);
            }
        }

        @Override
        public final int getItemCount() {
            // A null list counts as zero rows, matching the null check in getItemViewType.
            return (mList != null) ? mList.size() : 0;
        }

    }

    /**
     * Which fields are filled depends on the root view. A ProfileOptionItemView fills the option
     * fields; any other root fills only sectionTitleView, which may be null for header and end
     * rows if their layouts lack opt_title. Binding touches it only for viewType 1.
     */
    private final class ProfileViewHolder extends ViewHolder {

        TextView        titleView;

        ImageView       arrowView;

        ImageView       iconView;
        ImageView       redTipView;
        TextView        sectionTitleView;
        ProfileOptionItemView optionView;
        public ProfileViewHolder(View itemView) {
            super(itemView);
            if (itemView instanceof ProfileOptionItemView) {
                optionView = (ProfileOptionItemView) itemView;
                iconView = optionView.getIcon();
                titleView = optionView.getText();
                arrowView = optionView.getArrowIcon();
                // The red tip view is looked up by id rather than through an accessor; it must
                // exist in option rows, since binding sets its visibility without a null check.
                redTipView = (ImageView) itemView.findViewById(R.id.opt_red_tip_iv);
            } else {
                sectionTitleView = (TextView) itemView.findViewById(R.id.opt_title);
            }

        }

    }

}
