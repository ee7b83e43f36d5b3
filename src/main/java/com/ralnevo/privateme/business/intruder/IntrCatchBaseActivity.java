package com.ralnevo.privateme.business.intruder;

import androidx.appcompat.app.AlertDialog;
import android.os.Bundle;
import android.view.View;

import com.ralnevo.privateme.R;
import com.ralnevo.privateme.ad.AdConfig;
import com.ralnevo.privateme.ad.AdManager;
import com.ralnevo.privateme.business.display.DialogUtils;
import com.ralnevo.privateme.business.home.BaseActivity;
import com.ralnevo.privateme.helper.utils.Logger;

/**
 * What the two intruder screens share: their banner ad slot (loaded on create, reloaded after a
 * click) and the upgrade dialog shown when a free user taps an intruder photo.
 */
public abstract class IntrCatchBaseActivity extends BaseActivity {
    private AlertDialog upgradeDialog;

    /**
     * The ad slot this screen shows.
     */
    protected abstract AdConfig.AdType getAdType();

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Runs before the subclass sets its content view.
        loadLargeAd();
    }

    private void loadLargeAd() {
        AdManager.getInstance().loadAd(getAdType(), new LargeAdListener(this));
    }

    /**
     * Hands the ad row's action view to the ad slot, which handles its clicks.
     */
    public final void registerAdView(View view) {
        AdManager.getInstance().prepareView(getAdType(), view);
    }

    /**
     * A clicked ad is used up: a new one is loaded.
     */
    final void onLargeAdClicked() {
        Logger.debug("IntrCatchBaseActivity", "large ad clicked, reloading.");
        loadLargeAd();
    }

    /**
     * Seeing intruder photos in full is a premium feature; the dialog leads to the upgrade screen.
     */
    public final void showUpgradeDialog() {
        // Built once and shown again on later taps, so only one such dialog ever exists.
        if (upgradeDialog == null) {
            upgradeDialog = DialogUtils.showResourceDialog(this, R.string.intr_free_photo_title,
                    R.string.intr_free_photo_msg, R.string.intr_free_photo_upgrade, R.string.dlg_cancel,
                    new FreePhotoDialogListener(this), null);
        } else {
            upgradeDialog.show();
        }
    }

    @Override
    protected void onDestroy() {
        // The dialog is dismissed so it does not outlive the window it belongs to.
        dismissDialog(upgradeDialog);
        super.onDestroy();
    }
}
