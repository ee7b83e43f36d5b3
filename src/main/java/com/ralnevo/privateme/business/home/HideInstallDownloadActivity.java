/*
 * Offers to hide an app already installed on the device, named by the pkgname extra. onCreate
 * looks up the package, then shows either an unsupported-app dialog, when a compatibility rule
 * matches, or a confirm dialog whose yes and no listeners drive the hiding done by the base class.
 * When the base class reports the app ready, the result is a toast or a finish dialog, chosen by
 * where the user came from. The not-ready path ends the activity.
 */
package com.ralnevo.privateme.business.home;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import androidx.appcompat.app.AlertDialog;

import com.ralnevo.privateme.R;
import com.ralnevo.privateme.business.AppModel;
import com.ralnevo.privateme.business.compat.CompatRules;
import com.ralnevo.privateme.business.display.DialogUtils;
import com.ralnevo.privateme.business.view.CommonToast;
import com.ralnevo.privateme.client.ClientController;
import com.ralnevo.privateme.client.local.DataManager;
import com.ralnevo.privateme.helper.utils.Logger;
import com.ralnevo.privateme.sdk.Analytics;

public class HideInstallDownloadActivity extends AddHideBaseActivity implements
        DialogInterface.OnDismissListener, CreatePrivateAppView.OnCreateAppClickListener {
    public static final String TAG = HideInstallDownloadActivity.class
            .getSimpleName();
    CreateAppLoadingHelper installerHelper;
    boolean fromHomeTab;
    AppModel appModel;
    private AlertDialog installDialog;
    private UnsupportDialogProxy installHelperDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hide_install_download_layout);
        String strPath = getIntent().getStringExtra("pkgname");

        // A package that is not installed ends the activity before any dialog is shown.
        PackageInfo pkgInfo = null;
        try {
            pkgInfo = this.getPackageManager().getPackageInfo(strPath, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            finish();
            return;
        }

        Activity activity = ClientController.getInstance().getLastActivity();
        Logger.debug(TAG, "isLastActivityHome, activity: %s", activity);
        // Captured once here, before any dialog opens, so onHideAppReady later knows whether the
        // previous screen was the home tab.
        fromHomeTab = activity instanceof HomeTabActivity;
        appModel = new AppModel(pkgInfo);

        if (CompatRules.isCompatRuleApplied(appModel)) {
            this.installHelperDialog = new UnsupportDialogProxy(this);
            installHelperDialog.showUnsupportDialog(appModel)
                    .setOnDismissListener(new FinishOnDismissListener(this));
        } else {
            String main = getResources().getString(R.string.create_app_dlg_content, appModel.getLabel());
            if (null == installDialog) {
                installDialog = DialogUtils.showDialog(this,
                        getResources().getString(R.string.create_app_dlg_title), main,
                        getResources().getString(R.string.dlg_confirm),
                        getResources().getString(R.string.dlg_cancel), new HideInstallYesListener(this),
                        new HideInstallNoListener(this)
                );
                // Touching outside cannot cancel the confirm dialog, so the user must pick yes or
                // no.
                installDialog.setCanceledOnTouchOutside(false);
            }
            installDialog.setMessage(main);
            installDialog.show();
            Analytics.sendEvent(this, "creatbymarket",
                    "dia"
            );
        }
    }

    @Override
    protected final void onHideAppNotReady() {
        finish();
    }

    @Override
    protected final void onHideAppReady(AppModel appModel) {
        Analytics.sendEvent(this, "addhide", "gpnew_" + appModel.packageName);
        // Three outcomes. Coming from the home tab gives a plain toast and finish. Otherwise the
        // hide_never flag gives a clickable toast and finish. Otherwise the finish dialog opens
        // and this activity keeps running.
        if (fromHomeTab) {
            CommonToast.makeText(
                    getString(R.string.hide_app_finish_message_home, appModel.getLabel()
                    ));
            finish();
        } else if (DataManager.getInstance().getBoolean("hide_never")) {
            CommonToast.makeClickableText(getString(R.string.hide_installing_finish,
                    appModel.getLabel()
            ), getString(R.string.hide_installing_click),
                    new HomeNavigationListener(this));
            Analytics.sendEvent(this,
                    "afterhide_GP", "toast_nothing"
            );
            finish();
        } else {
            showFinishDialog(appModel);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Zero animation resources suppress the transition animation when this screen leaves the
        // foreground.
        overridePendingTransition(0, 0);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // pendingDialog is inherited from the base class. Dismissing it and the unsupported dialog
        // here keeps their windows from outliving the activity.
        dismissDialog(pendingDialog);
        if (installHelperDialog != null) {
            installHelperDialog.dismissDialog();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Skips the call when the activity is already finishing, for example when the dialog goes
        // away during teardown.
        if (!isFinishing()) {
            finish();
        }
    }

    @Override
    public final void onFinishClick() {
        finish();
    }

    @Override
    public final void onOpenClick() {
        HomeAppsHelper.openApp(this, appModel, LoadingWindow.MODE_CREATE);
    }
}
