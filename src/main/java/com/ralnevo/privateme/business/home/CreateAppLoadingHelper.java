/*
 * Shows the app-creation UI unless the app limit blocks it. When HomeAppsHelper reports the limit
 * and the package has no active setting, it shows the limit dialog and stops there. Otherwise it
 * builds one CreatePrivateAppFragment on first use, initialised with the activity, position and
 * name text id, and attaches it only if it is not already added. setCreateClickListener has no
 * effect until showLoading has created the fragment.
 */
package com.ralnevo.privateme.business.home;

import androidx.appcompat.app.AlertDialog;

import com.ralnevo.privateme.business.AppModel;
import com.ralnevo.privateme.client.AppInterface;
import com.ralnevo.privateme.helper.proto.AppSetting;
import com.ralnevo.privateme.helper.utils.Logger;

public final class CreateAppLoadingHelper {
    private BaseActivity activity;
    private int appPosition = -1;
    private CreatePrivateAppFragment createFragment;
    private AlertDialog loadingDialog;

    public CreateAppLoadingHelper(BaseActivity activity, int appPosition) {
        this.activity = activity;
        this.appPosition = appPosition;
    }

    public final void showLoading(int createType, AppModel appModel, int appNameTextId) {
        if (HomeAppsHelper.isAppLimitReached()) {
            AppSetting setting = AppInterface.getInstance().getAppSetting(appModel.packageName);
            // A package with an existing setting that is not marked removed gets through even at
            // the limit.
            if (setting == null || setting.removed) {
                loadingDialog = HomeAppsHelper.createAchieveDialog(activity);
                Logger.debug("CreateAppLoading", "checkout achieve 10 app");
                return;
            }
        }
        Logger.debug("CreateAppLoading", "show create app loading..");
        if (this.createFragment == null) {
            this.createFragment = new CreatePrivateAppFragment();
            this.createFragment.init(activity, appPosition, appNameTextId);
        }
        if (!this.createFragment.isAdded()) {
            this.createFragment.attach(createType, appModel);
        }
    }

    public final void setCreateClickListener(CreatePrivateAppView.OnCreateAppClickListener listener) {
        if ((this.createFragment != null) && (listener != null)) {
            this.createFragment.setOnCreateAppClick(listener);
        }
    }
}
