/*
 * Lists the apps with each one's notification mode and lets the user switch it between shown,
 * hidden and covered. onCreate shows a loading view and starts AppListLoader, whose AppListApplier
 * fills AppAdapter on the UI thread. Tapping a row's status opens one shared NotificationPopup
 * tagged with that row's holder. The choice relabels the row at once and writes both the
 * notification flag and the cover flag for the package through PackageVisibility's service. The
 * toolbar's option menu and the first-use dialog both open CoverSettingActivity.
 */
package com.ralnevo.privateme.business.settings.notification;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralnevo.privateme.R;
import com.ralnevo.privateme.business.AppModel;
import com.ralnevo.privateme.business.TaskRunner;
import com.ralnevo.privateme.business.display.DialogUtils;
import com.ralnevo.privateme.business.home.BaseActivity;
import com.ralnevo.privateme.business.view.BasePopupMenu;
import com.ralnevo.privateme.business.view.CommonToolbar;
import com.ralnevo.privateme.client.local.PackageVisibility;

import java.util.ArrayList;
import java.util.List;

public class NotificationSettingActivity extends BaseActivity implements CommonToolbar.OptionClickListener {

    private CommonToolbar toolbar;
    /**
     * appList, appAdapter, emptyView and loadingView are package-visible so AppListApplier can
     * update them.
     */
    RecyclerView appList;
    private RecyclerView.LayoutManager layoutManager;
    AppAdapter appAdapter;
    View emptyView;
    View loadingView;
    /**
     * Built on the first cover choice made while the cover is not configured, and kept so it is
     * never built twice.
     */
    private AlertDialog resetDialog;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification_manager);

        toolbar = (CommonToolbar) findViewById(R.id.noti_toolbar);
        toolbar.setLeftMenuImageEnable(true);
        toolbar.setToolbarTitleVisiblity(false);
        toolbar.setNavigationTitle(getString(R.string.prf_opt_notif));
        toolbar.setNavigationTitleEnable(true);
        toolbar.setOptionMenuVisible(true);
        toolbar.setOptionMenuResource(R.mipmap.ic_noti_setting);
        toolbar.setOptionClickListener(this);

        emptyView = findViewById(R.id.noti_empty_lt);
        appList = (RecyclerView) findViewById(R.id.notification_mgr_rv);
        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        appList.setHasFixedSize(true);
        appList.setLayoutManager(layoutManager);
        appAdapter = new AppAdapter(this);
        appList.setAdapter(appAdapter);

        loadingView = findViewById(R.id.noti_loading);
        // Starts in the loading state, with the list invisible rather than gone, until
        // AppListApplier picks either the list or the empty view.
        loadingView.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
        appList.setVisibility(View.INVISIBLE);
        TaskRunner.runInBackground(new AppListLoader(this));
    }

    @Override
    public void onMenuClick(View v, int menuId) {
        if (menuId == 1) {
            openCoverSetting();
        }
    }

    /**
     * Package-visible so OpenCoverSettingListener can call it from the dialog.
     */
    void openCoverSetting() {
        Intent intent = new Intent();
        intent.setClass(this, CoverSettingActivity.class);
        startActivity(intent);
    }

    /**
     * Acts as the row adapter, the status label's click listener and the popup's item listener, so
     * one popup serves every row. The tapped row's holder travels as the popup's tag.
     */
    final class AppAdapter extends RecyclerView.Adapter
            implements View.OnClickListener, BasePopupMenu.OnItemClickListener {
        private Context context;
        private LayoutInflater inflater;
        private NotificationPopup popup;
        private List<AppModel> apps = new ArrayList<>();

        public AppAdapter(Context context) {
            this.context = context;
            this.inflater = LayoutInflater.from(context);
            this.popup = new NotificationPopup(context);
            this.popup.setOnItemClickListener(this);
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            final AppViewHolder h = (AppViewHolder) holder;
            AppModel model = apps.get(position);
            h.app = model;
            h.iconView.setImageDrawable(model.getIcon());
            h.nameView.setText(model.getLabel());
            h.statusView.setOnClickListener(this);
            // With the holder as tag, onClick and onItemClick can find the row and its app.
            h.statusView.setTag(h);

            boolean enableCover = PackageVisibility.getInstance().isNotificationCoverEnabled(model.packageName, 0);
            boolean enableNotif = PackageVisibility.getInstance().isNotificationEnabled(model.packageName, 0);
            // Cover takes precedence: a covered app shows the cover label whatever its
            // notification flag; otherwise the label and its color follow that flag.
            if (enableCover) {
                h.statusView.setText(R.string.cover_notification);
                h.statusView.setTextColor(context.getResources().getColor(R.color.black));
            } else {
                h.statusView.setText(enableNotif ? R.string.notification_show : R.string.notification_hide);
                h.statusView.setTextColor(context.getResources().getColor(enableNotif ? R.color.black : R.color.pass_prot_edt_line));
            }

        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = inflater.inflate(R.layout.notification_item, null);
            return new AppViewHolder(view);
        }

        @Override
        public final int getItemCount() {
            return this.apps.size();
        }

        /**
         * Copies the list and redraws; AppListApplier calls it on the UI thread.
         */
        public final void setApps(List<AppModel> apps) {
            this.apps.clear();
            this.apps.addAll(apps);
            notifyDataSetChanged();
        }

        @Override
        public final void onClick(View v) {
            popup.setTag(v.getTag());
            popup.show(v);
        }

        @Override
        public final void onItemClick(View v) {
            // Every choice sets both flags, starting from notifications on and cover off: show
            // gives on/off, hide gives off/off, cover gives on/on. The label is changed directly
            // in the holder rather than by rebinding, and both flags are then written for the
            // holder's package.
            AppViewHolder holder = (AppViewHolder) popup.getTag();
            if (holder != null) {
                boolean enableNotif = true;
                boolean enableCover = false;
                switch (v.getId()) {
                    case R.id.noti_pop_show:
                        holder.statusView.setText(R.string.notification_show);
                        holder.statusView.setTextColor(context.getResources().getColor(R.color.black));
                        break;
                    case R.id.noti_pop_hide:
                        enableNotif = false;
                        holder.statusView.setText(R.string.notification_hide);
                        holder.statusView.setTextColor(context.getResources().getColor(R.color.pass_prot_edt_line));
                        break;
                    case R.id.noti_pop_cover:
                        enableCover = true;
                        holder.statusView.setText(R.string.cover_notification);
                        holder.statusView.setTextColor(context.getResources().getColor(R.color.black));
                        // The first time a cover is used, offer to open the cover settings
                        boolean coverConfigured = PackageVisibility.getInstance().isCoverConfigured(0);
                        if (!coverConfigured) {
                            // The dialog's listener is OpenCoverSettingListener. The flag is set
                            // right away, so the dialog is offered only once, whether or not the
                            // user accepts.
                            if (resetDialog == null) {
                                resetDialog = DialogUtils.showDialog(NotificationSettingActivity.this,
                                        context.getString(R.string.cover_change_title),
                                        context.getString(R.string.cover_change_message),
                                        context.getString(R.string.dlg_confirm),
                                        context.getString(R.string.dlg_cancel),
                                        new OpenCoverSettingListener(NotificationSettingActivity.this), null);
                            }
                            PackageVisibility.getInstance().setCoverConfigured(true, 0);
                        }
                        break;
                }

                // Each write has its own try, so a failure in the first still lets the cover flag
                // be written.
                if (holder.app != null) {
                    PackageVisibility cache = PackageVisibility.getInstance();
                    String pkgName = holder.app.packageName;
                    try {
                        cache.getService().setNotificationEnable(pkgName, enableNotif, 0);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    cache = PackageVisibility.getInstance();
                    pkgName = holder.app.packageName;
                    try {
                        cache.getService().setNotificationCoverEnable(enableCover, pkgName, 0);
                    } catch (Exception e) {
                    }
                }
                // The popup is dismissed only when a holder was tagged; with no tag nothing
                // changes.
                popup.dismiss();
            }
        }
    }

    /**
     * Row views plus the AppModel last bound to them, which onItemClick uses to know which package
     * to update.
     */
    private static final class AppViewHolder extends RecyclerView.ViewHolder {
        AppModel app;
        ImageView iconView;
        TextView nameView;
        TextView statusView;

        public AppViewHolder(View view) {
            super(view);
            iconView = (ImageView) view.findViewById(R.id.noti_app_icon_iv);
            nameView = (TextView) view.findViewById(R.id.noti_app_name_tv);
            statusView = (TextView) view.findViewById(R.id.noti_display_tv);
        }

    }

}
