/*
 * Shows and toggles the dialer disguise. onCreate builds the switch row and the modify-password
 * row from ProfileItem tags whose click listeners receive this activity. onResume rereads
 * key_dialer_switch_status each time, showing the password row, image and intro text for the open
 * state or hiding the row for the closed state. The static helpers let those listeners update this
 * screen or open the separate dialer app's settings, with an install prompt when that package is
 * absent.
 */
package com.ralnevo.privateme.business.hideaway;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralnevo.privateme.R;
import com.ralnevo.privateme.business.display.DialogUtils;
import com.ralnevo.privateme.business.home.BaseActivity;
import com.ralnevo.privateme.business.profile.ProfileItem;
import com.ralnevo.privateme.business.profile.ProfileOptionItemView;
import com.ralnevo.privateme.business.profile.SecurityProxy;
import com.ralnevo.privateme.business.view.CommonToolbar;
import com.ralnevo.privateme.client.local.DataManager;

/**
 * 拨号伪装设置界面，配置伪装开关、密码
 */
public class DialerSettingActivity extends BaseActivity {

    private static final String TAG = DialerSettingActivity.class.getSimpleName();
    private CommonToolbar toolbar;
    ProfileOptionItemView switchOption;
    ImageView statusImage;
    ProfileOptionItemView modifyPassOption;
    TextView introText;

    /**
     * Updates only the screen to the closed state and calls resetLock(-1); it does not write the
     * stored switch flag.
     */
    static void showSwitchClosed(DialerSettingActivity activity) {
        activity.switchOption.setArrowCheckBox(false);
        activity.statusImage.setImageResource(R.mipmap.dialer_no_open);
        activity.introText.setText(R.string.dialer_introduce);
        activity.modifyPassOption.setVisibility(View.GONE);
        SecurityProxy.resetLock(-1);
    }

    /**
     * 已安装拨号器时打开其设置界面，否则提示安装
     */
    static void openDialerSettings(DialerSettingActivity activity) {
        // getPackageInfo throws when the package is absent, which leaves installed false.
        boolean installed = false;
        try {
            activity.getPackageManager().getPackageInfo("com.ralnevo.pm.dialer", 0);
            installed = true;
        } catch (Throwable e) {
        }
        if (installed) {
            Intent intent = new Intent();
            intent.setClassName("com.ralnevo.pm.dialer", "com.ralnevo.pm.dialer.SettingActivity");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                // A failed launch is swallowed, so nothing happens visibly when the settings
                // activity cannot start.
                activity.startActivity(intent);
            } catch (Throwable e) {
            }
        } else {
            // The dialog's install button is handled by InstallDialerListener, which holds this
            // activity.
            DialogUtils.showConfirmDialog(activity, activity.getString(R.string.dialer_not_title),
                    activity.getString(R.string.dialer_not_des), activity.getString(R.string.install),
                    new InstallDialerListener(activity));
        }
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, DialerSettingActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dialer_setting);
        switchOption = (ProfileOptionItemView) findViewById(R.id.hideaway_switch);
        modifyPassOption = (ProfileOptionItemView) findViewById(R.id.hideaway_modify_pass);

        // The switch row's look and click handling come from this ProfileItem stored as the view's
        // tag.
        ProfileItem mhideaway_switch = new ProfileItem();
        mhideaway_switch.title = getResources().getString(R.string.dialer_opt_title);
        mhideaway_switch.iconRes = R.drawable.lock_check_select;
        mhideaway_switch.clickListener = new DialerSwitchClickListener(this);
        switchOption.setTag(mhideaway_switch);

        ProfileItem mProfileItem = new ProfileItem();
        mProfileItem.title = getResources().getString(R.string.hideaway_modify_pass);
        mProfileItem.clickListener = new DialerModifyPassClickListener(this);
        modifyPassOption.setTag(mProfileItem);

        toolbar = (CommonToolbar) findViewById(R.id.comm_bar);
        toolbar.setToolbarTitleVisiblity(false);
        toolbar.setNavigationTitleEnable(true);
        toolbar.setNavigationTitle(R.string.dialer_opt_title);

        // Both tags are set just above, so the configuring branches run.
        if (switchOption.getTag() == null) {
            switchOption.setVisibility(View.GONE);
        } else {
            ProfileItem profileItem = (ProfileItem) switchOption.getTag();
            switchOption.setArrowCheckBoxIcon(profileItem.iconRes);
            switchOption.setText(profileItem.title);
            switchOption.setLineVisibility(true);
            switchOption.setProfileOnClickList(profileItem.clickListener);
            switchOption.showOptinDefaultMargin();
            switchOption.setOptionBackgroundResource(R.drawable.app_item_bg);
        }
        if (modifyPassOption.getTag() != null) {
            ProfileItem profileItem = (ProfileItem) modifyPassOption.getTag();
            modifyPassOption = (ProfileOptionItemView) findViewById(R.id.hideaway_modify_pass);

            modifyPassOption.setLineVisibility(true);
            modifyPassOption.setText(profileItem.title);
            modifyPassOption.setProfileOnClickList(profileItem.clickListener);
            modifyPassOption.showOptinDefaultMargin();
            modifyPassOption.setOptionBackgroundResource(R.drawable.app_item_bg);
        }

        // These views are looked up last but before onResume, the first place that uses them.
        statusImage = (ImageView) findViewById(R.id.hideaway_iv);
        introText = (TextView) findViewById(R.id.introduce_tv);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Read on every resume, so returning from the dialer app's settings shows the current
        // state.
        boolean isOpen = DataManager.getInstance().getBoolean("key_dialer_switch_status");
        if (isOpen) {
            switchOption.setArrowCheckBox(true);
            statusImage.setImageResource(R.mipmap.dialer_open);
            introText.setText(R.string.dialer_open_sucess);
            modifyPassOption.setVisibility(View.VISIBLE);
        } else {
            switchOption.setArrowCheckBox(false);
            statusImage.setImageResource(R.mipmap.dialer_no_open);
            introText.setText(R.string.dialer_introduce);
            modifyPassOption.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Applies the closing transition animation whenever the screen pauses.
        overridePendingTransition(R.anim.activity_close_enter, R.anim.activity_close_exit);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
