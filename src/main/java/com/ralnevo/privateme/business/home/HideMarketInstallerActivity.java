/*
 * Offers to hide an app from an APK file path rather than from an installed package. start
 * launches it with the path as an extra. onCreate parses the archive and shows one of three
 * dialogs: unsupported app, app limit reached, or a confirm dialog. The installStarted flag ties
 * them together: while it is false, dismissing the limit or confirm dialog ends the activity.
 */
package com.ralnevo.privateme.business.home;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import androidx.appcompat.app.AlertDialog;
import android.text.TextUtils;

import com.ralnevo.privateme.R;
import com.ralnevo.privateme.business.AppModel;
import com.ralnevo.privateme.business.compat.CompatRules;
import com.ralnevo.privateme.business.display.DialogUtils;
import com.ralnevo.privateme.client.AppInterface;
import com.ralnevo.privateme.sdk.Analytics;

public class HideMarketInstallerActivity extends BaseActivity implements
        DialogInterface.OnDismissListener, CreatePrivateAppView.OnCreateAppClickListener {

    public static void start(Context context, String proxyPath) {
        // A null context or an empty path launches nothing.
        if (null == context || TextUtils.isEmpty(proxyPath)) {
            return;
        }
        Intent it = new Intent(context, HideMarketInstallerActivity.class);
        it.putExtra("installer_proxy_extra", proxyPath);
        // Starting an activity from a non-activity context needs FLAG_ACTIVITY_NEW_TASK, since
        // there is no task to join.
        if (!(context instanceof Activity)) {
            it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(it);
    }

    CreateAppLoadingHelper installerHelper;
    boolean installStarted;
    AppModel appModel;
    private UnsupportDialogProxy installDialog;
    AlertDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hide_install_download_layout);
        String proxyPath = getIntent().getStringExtra(
                "installer_proxy_extra");
        PackageInfo packageInfo = getPackageManager().getPackageArchiveInfo(
                proxyPath, 0);
        // A path that is no APK has no package to hide.
        if (packageInfo == null) {
            finish();
            return;
        }
        // getPackageArchiveInfo leaves the source paths unset. Pointing them at the file lets the
        // app's label and icon load from the archive.
        packageInfo.applicationInfo.publicSourceDir = proxyPath;
        packageInfo.applicationInfo.sourceDir = proxyPath;
        appModel = new AppModel(packageInfo);
        AppModel.loadVirtualData(this, appModel, packageInfo);

        if (CompatRules.isCompatRuleApplied(appModel)) {
            this.installDialog = new UnsupportDialogProxy(this);
            installDialog.showUnsupportDialog(appModel)
                    .setOnDismissListener(new MarketInstallerDismissListener(this));
        } else {
            // The limit dialog is shown only for a package AppInterface does not already report as
            // installed; an installed one gets the confirm dialog even at the limit.
            if (HomeAppsHelper.isAppLimitReached() && !AppInterface.getInstance().isAppInstalled(appModel.packageName)) {
                dialog = HomeAppsHelper.createAchieveDialog(this);
                dialog.setCanceledOnTouchOutside(false);
                dialog.setOnDismissListener(this);
                dialog.show();

            } else {
                String main = getResources().getString(R.string.create_app_dlg_content, appModel.getLabel());
                dialog = DialogUtils.showDialog(
                        this,
                        getResources().getString(R.string.create_app_dlg_title),
                        main,
                        getResources().getString(R.string.dlg_confirm),
                        getResources().getString(R.string.dlg_cancel),
                        new MarketInstallerYesListener(this),
                        new MarketInstallerNoListener(this)
                );
                dialog.setCanceledOnTouchOutside(false);
                dialog.setMessage(main);
                dialog.setOnDismissListener(this);
                dialog.show();
            }
            Analytics.sendEvent(this, "creatbymarket",
                    "dia"
            );
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public final void onFinishClick() {
        installStarted = false;
        finish();
    }

    @Override
    public final void onOpenClick() {
        HomeAppsHelper.openApp(this, appModel, LoadingWindow.MODE_CREATE);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The dialog is dismissed before finish so its window is gone before the activity goes
        // away.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        finish();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (!installStarted) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (installDialog != null) {
            installDialog.dismissDialog();
        }
        // Nulled after dismissing so a later pass through here sees no dialog.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            dialog = null;
        }
    }
}
