/*
 * Hosts the lock screen whose pattern check runs in LockGestureFragment. The activity itself
 * handles the forgot-password link, a popup menu, an optional banner ad and a one-time layout
 * change. The forgot-password link is shown only when a security question id is stored. Both the
 * link and the popup menu open the same lazily created PasswordQuestionDialog. Back leaves to the
 * home screen rather than returning to the previous activity.
 */
package com.ralnevo.privateme.business.profile;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.ralnevo.privateme.R;
import com.ralnevo.privateme.ad.AdManager;
import com.ralnevo.privateme.business.display.AppUtils;
import com.ralnevo.privateme.business.display.DensityUtils;
import com.ralnevo.privateme.business.home.BaseActivity;
import com.ralnevo.privateme.business.optimize.OptAdLoader;
import com.ralnevo.privateme.client.local.DataManager;
import com.ralnevo.privateme.sdk.Analytics;

public class GestureLockActivity extends BaseActivity implements 
        View.OnClickListener, LockPopupMenu.OnItemSelectedListener {
    private LockPopupMenu lockController;

    private TextView contentText;

    /**
     * Created on first use by either onClick or onItemSelected and reused after that.
     */
    private PasswordQuestionDialog forgetPasswordDialog;

    private TextView forgetPassText;

    AdView adView;

    ViewGroup bannerContainer;
    /**
     * Ensures the icon margin change in onResume is applied only once per activity instance,
     * although onResume runs on each return.
     */
    private boolean layoutAdjusted;
    private View appIconView;
    public static void start(Context context) {
        Intent intent = new Intent(context, GestureLockActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pm_lock);

        appIconView = findViewById(R.id.app_icon);
        bannerContainer = (ViewGroup) findViewById(R.id.lock_banner_container);
        forgetPassText = (TextView) findViewById(R.id.forget_pass_rt);
        contentText = (TextView) findViewById(R.id.content_tv);
        forgetPassText.setOnClickListener(this);
        lockController = new LockPopupMenu(this);
        lockController.setCallback(this);
        // An empty or missing question id means no question was set, so the forgot-password link
        // is hidden.
        String idques = DataManager.getInstance().getString("key_question_id", new DataManager.DATA_FILES[0]);
        if (TextUtils.isEmpty(idques)) {
            forgetPassText.setVisibility(View.GONE);
        } else {
            forgetPassText.setVisibility(View.VISIBLE);
        }
        Analytics.logEvent(this, "applock", "lockin");
        OptAdLoader.getInstance().loadOptAd();

        // The banner is created and loaded only when AdManager reports no blocker; otherwise
        // adView stays null.
        if(!AdManager.getInstance().hasBlocker()){
            adView = new AdView(this);
            adView.setAdSize(AdSize.BANNER);
            adView.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
            adView.setAdListener(new BannerAdListener(this));
            adView.loadAd(new AdRequest.Builder().build());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The flag is set before the check, so later resumes skip this block even when no
        // navigation bar was found.
        if (!layoutAdjusted) {
            layoutAdjusted = true;
            if (AppUtils.hasNavigationBar(this)) {
                // The float from the conversion is truncated to whole pixels when assigned to
                // topMargin.
                float addPadding = DensityUtils.dpToPx(this, 50.0F);
                RelativeLayout.LayoutParams layoutParams= (RelativeLayout.LayoutParams) appIconView.getLayoutParams();
                layoutParams.topMargin = (int) addPadding;
                appIconView.setLayoutParams(layoutParams);
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onBackPressed() {
        // Finishes this screen and then launches the home intent. If no activity can handle that
        // intent, the exception is ignored and the screen is still finished.
        finish();

        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        try {
            startActivity(intent);
        } catch (Exception e) {
        }
    }

    @Override
    public final void onItemSelected(View id) {
        switch (id.getId()) {
            case R.id.popu_item_1:
                if (forgetPasswordDialog == null) {
                    forgetPasswordDialog = new PasswordQuestionDialog(this);
                }
                forgetPasswordDialog.show();
                // The menu is dismissed after the dialog is shown, so the dialog stays up on its
                // own.
                lockController.dismiss();
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch (id) {
            case R.id.forget_pass_rt:
                if (forgetPasswordDialog == null) {
                    forgetPasswordDialog = new PasswordQuestionDialog(this);
                }
                forgetPasswordDialog.show();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // adView is null when a blocker was found in onCreate; any error from destroy is
        // swallowed.
        if (adView != null) {
            try {
                adView.destroy();
            } catch (Throwable e) {
            }
        }
    }

    /**
     * Called by LockGestureFragment after a short or wrong pattern, and sets the fixed
     * wrong-pattern tip.
     */
    public final void showPassError(int showTip) {
        contentText.setText(R.string.lock_input_pass_error_tip);
    }

    /**
     * Returns false for this screen, overriding the lock-check hook of BaseActivity.
     */
    @Override
    protected final boolean shouldCheckLock() {
        return false;
    }
}
