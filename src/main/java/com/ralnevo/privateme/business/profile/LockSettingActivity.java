/*
 * Shows the lock settings: a row that turns the lock on or off, a row to change the pattern and a
 * row to edit the password question. The last two rows are enabled only while key_lock_switch is
 * true. onResume re-reads that flag every time, so a change made in PasswordSettingActivity shows
 * on return. The static helpers take the activity as a parameter. Three of them open
 * PasswordSettingActivity with different mode strings, and onLockClosed greys out the dependent
 * rows.
 */
package com.ralnevo.privateme.business.profile;

import android.os.Bundle;

import com.ralnevo.privateme.R;
import com.ralnevo.privateme.business.home.BaseActivity;
import com.ralnevo.privateme.business.view.CommonToolbar;
import com.ralnevo.privateme.client.local.DataManager;
import com.ralnevo.privateme.sdk.Analytics;

import java.util.ArrayList;
import java.util.List;

public class LockSettingActivity extends BaseActivity {
    private CommonToolbar toolbar;

    private ProfileOptionItemView passwordOption;

    /**
     * Package-private so the static helpers can enable or disable them.
     */
    ProfileOptionItemView modifyOption;
    ProfileOptionItemView protectOption;

    /**
     * Filled in onCreate. Index 0 is the lock switch, 1 the change-pattern row and 2 the question
     * row, matching the rows bound below.
     */
    private List<ProfileItem> options;

    /**
     * Disables and greys out the change and question rows at once, without waiting for onResume.
     * It then resets the lock through SecurityProxy with -1, whereas the setup fragment passes 1
     * after saving a pattern.
     */
    static void onLockClosed(LockSettingActivity activity) {
        Analytics.logEvent(activity, "applock", "close");
        activity.modifyOption.setEnabled(false);
        activity.protectOption.setEnabled(false);
        activity.modifyOption.setTextColor(R.color.lock_opt_text_disable);
        activity.protectOption.setTextColor(R.color.lock_opt_text_disable);
        SecurityProxy.resetLock(-1);
    }

    /**
     * Each helper passes its own mode string to PasswordSettingActivity. This helper is the only
     * one that logs no event.
     */
    static void openLockSetting(LockSettingActivity activity) {
        PasswordSettingActivity.start(activity, "open_pass_ques_id");
    }

    static void modifyPassword(LockSettingActivity activity) {
        Analytics.logEvent(activity, "applock", "changepass");
        PasswordSettingActivity.start(activity, "modify_pass_ques_id");
    }

    static void openPasswordProtect(LockSettingActivity activity) {
        PasswordSettingActivity.start(activity, "password_protect_ques_id");
        Analytics.logEvent(activity, "applock", "qa");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lock_setting);

        options = new ArrayList<ProfileItem>();
        ProfileItem item1 = new ProfileItem();
        item1.title = this.getResources().getString(R.string.lock_opt_lock_set_title);
        item1.iconRes = R.drawable.lock_check_select;
        item1.subtitle = this.getResources().getString(R.string.open_pass_desc);

        // The toggle row gets this click listener and also a checked-change listener set below.
        item1.clickListener = new LockToggleClickListener(this);
        options.add(item1);

        ProfileItem item2 = new ProfileItem();
        item2.title = this.getResources().getString(R.string.lock_opt_modify_passw);
        item2.clickListener = new LockRouteClickListener(this);
        options.add(item2);

        ProfileItem item3 = new ProfileItem();
        item3.title = this.getResources().getString(R.string.lock_opt_passw_protect);
        item3.clickListener = new LockResetClickListener(this);
        options.add(item3);

        toolbar = (CommonToolbar) findViewById(R.id.comm_bar);
        toolbar.setToolbarTitleVisiblity(false);
        toolbar.setNavigationTitleEnable(true);
        toolbar.setNavigationTitle(R.string.prf_opt_lock);


        passwordOption = (ProfileOptionItemView) findViewById(R.id.set_passw_view);
        modifyOption = (ProfileOptionItemView) findViewById(R.id.modfy_passw_view);
        protectOption = (ProfileOptionItemView) findViewById(R.id.passw_protect_view);

        passwordOption.setProfileOnClickList(options.get(0).clickListener);
        passwordOption.setIcon(options.get(0).iconId);
        passwordOption.setText(options.get(0).title);
        passwordOption.setArrowCheckBoxIcon(options.get(0).iconRes);
        passwordOption.setLineVisibility(true);
        passwordOption.setOptionIconVisiblity(false);
        passwordOption.setOptDescribleVisibility(true);
        passwordOption.setOptDescribeText(options.get(0).subtitle);
        passwordOption.setItemCheckedChanageListener(new LockSwitchListener(this));
        // Only the checkbox is set here. Enabling the other rows is left to onResume, which always
        // follows onCreate.
        boolean lockState = DataManager.getInstance().getBoolean("key_lock_switch");
        passwordOption.setArrowCheckBox(lockState);

        modifyOption.setProfileOnClickList(options.get(1).clickListener);
        modifyOption.setIcon(options.get(1).iconId);
        modifyOption.setText(options.get(1).title);
        modifyOption.setLineVisibility(true);
        modifyOption.setOptionIconVisiblity(false);

        protectOption.setProfileOnClickList(options.get(2).clickListener);
        protectOption.setIcon(options.get(2).iconId);
        protectOption.setText(options.get(2).title);
        protectOption.setLineVisibility(true);
        protectOption.setOptionIconVisiblity(false);

        // The preview pattern view is disabled and only given its point background.
        findViewById(R.id.lock_patter_view).setEnabled(false);
        LockPatternView lockPatternView = (LockPatternView) findViewById(R.id.lock_patter_view);
        lockPatternView.setNormalChildViewBg(R.mipmap.set_lock_view);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Re-read on every resume so the switch and rows match a value saved elsewhere, such as
        // after a pattern is set.
        boolean lockState = DataManager.getInstance().getBoolean("key_lock_switch");
        passwordOption.setArrowCheckBox(lockState);

        // For example, after a pattern is saved the flag is true and both rows are enabled with
        // normal text; while the flag is false both are disabled and grey.
        if (lockState) {
            modifyOption.setEnabled(true);
            protectOption.setEnabled(true);
            // setTextColor is given a color resource id, not a color value.
            modifyOption.setTextColor(R.color.lock_opt_text);
            protectOption.setTextColor(R.color.lock_opt_text);
        } else {
            modifyOption.setEnabled(false);
            protectOption.setEnabled(false);
            modifyOption.setTextColor(R.color.lock_opt_text_disable);
            protectOption.setTextColor(R.color.lock_opt_text_disable);
        }
    }
}
