/*
 * Settings screen for the calculator hideaway. onCreate binds six option rows from the layout,
 * tags five of them with a ProfileItem holding title, icon and click listener, then copies each
 * tag onto its row. onResume turns on the switch, status image and dependent rows when the stored
 * switch flag is set. Static helpers take the activity as a parameter: openHideaway starts setup
 * directly for users with no ads or asks for confirmation first, closeHideaway puts the screen
 * back in its off state and turns hideaway mode off, and showModifyMailDialog edits the recovery
 * email. Dialogs are built on first use, reused afterwards, and dismissed in onDestroy.
 */
package com.ralnevo.privateme.business.hideaway;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.appcompat.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralnevo.privateme.R;
import com.ralnevo.privateme.business.HideawayScreenMonitor;
import com.ralnevo.privateme.business.display.DialogUtils;
import com.ralnevo.privateme.business.home.BaseActivity;
import com.ralnevo.privateme.business.inappbilling.BillingManager;
import com.ralnevo.privateme.business.profile.ProfileItem;
import com.ralnevo.privateme.business.profile.ProfileOptionItemView;
import com.ralnevo.privateme.business.profile.SecurityProxy;
import com.ralnevo.privateme.business.view.CommonToolbar;
import com.ralnevo.privateme.client.local.DataManager;

public class HideAwaySettingActivity extends BaseActivity {

    static final String TAG = HideAwaySettingActivity.class.getSimpleName();
    ProfileOptionItemView switchItem;
    ProfileOptionItemView changeThemeItem;
    ProfileOptionItemView modifyPassItem;
    ProfileOptionItemView modifyMailItem;
    TextView introduceText;
    ImageView statusImage;
    /**
     * Both dialogs are created on first use and shown again on later calls rather than rebuilt.
     */
    AlertDialog hideawayDialog;
    AlertDialog mailDialog;
    /**
     * inputEdit is set only when the mail dialog is first built. positiveButton is looked up again
     * from that dialog each time it is shown.
     */
    EditText inputEdit;
    Button positiveButton;
    private CommonToolbar toolbar;
    private AlertDialog pendingDialog;
    private ProfileOptionItemView settingItem;
    ProfileOptionItemView screenMonitorItem;
    /**
     * Labels for the lock-setting modes, indexed by the stored "lock_setting" value: slot 0 holds
     * calc_setting_nromal and slot 1 holds calc_setting_screenoff.
     */
    CharSequence[] modeNames;

    /**
     * Only the two-slot array is made here. It is filled in onCreate, because string resources
     * need the activity's context, which is not ready during construction.
     */
    public HideAwaySettingActivity() {
        modeNames = new CharSequence[2];
    }

    /**
     * Persists the off state as well as showing it. It unchecks the switch, shows the closed image
     * and intro text, and hides the four rows that only apply while hideaway is on. It also stores
     * false for "key_close_when_screen_off" and passes -1 to SecurityProxy.setHideawayMode.
     */
    static void closeHideaway(HideAwaySettingActivity activity) {
        activity.switchItem.setArrowCheckBox(false);
        activity.statusImage.setImageResource(R.mipmap.hideaway_no_open);
        activity.introduceText.setText(R.string.hideaway_introduce);
        activity.modifyPassItem.setVisibility(View.GONE);
        activity.modifyMailItem.setVisibility(View.GONE);
        activity.changeThemeItem.setVisibility(View.GONE);
        activity.screenMonitorItem.setVisibility(View.GONE);
        DataManager.getInstance().putBoolean("key_close_when_screen_off", false);
        SecurityProxy.setHideawayMode(-1);
    }

    /**
     * When BillingManager reports no ads, the user goes straight to CalculatorSettingActivity with
     * a null extra. Anyone else first sees a confirmation dialog, built once with a
     * HideawayDialogListener and shown again on later calls.
     */
    static void openHideaway(HideAwaySettingActivity activity) {
        if (BillingManager.getInstance().hasNoAd()) {
            CalculatorSettingActivity.start(activity, null);
        } else if (activity.hideawayDialog == null) {
            activity.hideawayDialog = DialogUtils.showResourceDialog(activity, R.string.prf_opt_hideaway,
                    R.string.prf_opt_hideaway_message, R.string.dlg_confirm, R.string.dlg_cancel,
                    new HideawayDialogListener(activity), null);
        } else {
            activity.hideawayDialog.show();
        }
    }

    /**
     * The dialog view, its text watcher and its confirm listener are created only on the first
     * call. Each call re-reads the stored email to prefill the field. An empty stored value leaves
     * whatever text the field already held.
     */
    static void showModifyMailDialog(HideAwaySettingActivity activity) {
        if (activity.mailDialog == null) {
            String title = activity.getString(R.string.calcul_modify_dlg_title);
            String negativeText = activity.getString(R.string.calcul_modify_dlg_negative);
            String positiveText = activity.getString(R.string.calcul_modify_dlg_positive);
            View view = LayoutInflater.from(activity).inflate(R.layout.one_input_dlg_layout, null);
            activity.inputEdit = (EditText)view.findViewById(R.id.edt_one_et);
            activity.inputEdit.addTextChangedListener(new MailInputWatcher(activity));
            activity.mailDialog = DialogUtils.showViewDialog(activity, view, title, null, positiveText,
                    new MailConfirmListener(activity), negativeText, null);
        }
        activity.positiveButton = activity.mailDialog.getButton(AlertDialog.BUTTON_POSITIVE);
        String mail = DataManager.getInstance().getString("key_calcul_pass_email_verify");
        if (!TextUtils.isEmpty(mail)) {
            activity.inputEdit.setText(mail);
        }
        activity.mailDialog.show();
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK allows this to be started from a context that is not an activity,
     * such as the application context.
     */
    public static void start(Context fromContext) {
        Intent i = new Intent(fromContext, HideAwaySettingActivity.class);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        fromContext.startActivity(i);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privateme_hide_away);
        // modeNames must be filled before the settingItem block below, which indexes it with the
        // stored mode.
        modeNames[0] = this.getString(R.string.calc_setting_nromal);
        modeNames[1] = this.getString(R.string.calc_setting_screenoff);
        switchItem = (ProfileOptionItemView)findViewById(R.id.hideaway_switch);
        changeThemeItem = (ProfileOptionItemView)findViewById(R.id.hideaway_change_theme);
        modifyPassItem = (ProfileOptionItemView)findViewById(R.id.hideaway_modify_pass);
        modifyMailItem = (ProfileOptionItemView)findViewById(R.id.hideaway_modify_mail);
        settingItem = (ProfileOptionItemView)findViewById(R.id.hideaway_setting);
        screenMonitorItem = (ProfileOptionItemView)findViewById(R.id.hideaway_screen_monitor);
        // Each row first gets its ProfileItem tag. The blocks after the toolbar setup read those
        // tags back to configure the views, and a row without a tag is skipped, or hidden in the
        // switch's case.
        ProfileItem hideawaySwitchItem = new ProfileItem();
        hideawaySwitchItem.title = getResources().getString(R.string.hideaway_opt_title);
        hideawaySwitchItem.iconRes = R.drawable.lock_check_select;
        hideawaySwitchItem.clickListener = new HideawaySwitchClickListener(this);
        switchItem.setTag(hideawaySwitchItem);
        ProfileItem changeThemeItemTag = new ProfileItem();
        changeThemeItemTag.title = getResources().getString(R.string.calc_change_theme);
        changeThemeItemTag.subtitle = getResources().getString(R.string.calc_change_theme_desc);
        changeThemeItemTag.clickListener = new ChangeThemeClickListener(this);
        changeThemeItem.setTag(changeThemeItemTag);
        ProfileItem modifyPassItemTag = new ProfileItem();
        modifyPassItemTag.title = getResources().getString(R.string.hideaway_modify_pass);
        modifyPassItemTag.clickListener = new ModifyPassClickListener(this);
        modifyPassItem.setTag(modifyPassItemTag);
        ProfileItem modifyMailItemTag = new ProfileItem();
        modifyMailItemTag.title = getResources().getString(R.string.hideaway_modify_mail);
        // The subtitle is read only once here. onResume shows the current address again after it
        // may have been changed.
        modifyMailItemTag.subtitle = DataManager.getInstance().getString("key_calcul_pass_email_verify");
        modifyMailItemTag.clickListener = new ModifyMailClickListener(this);
        modifyMailItem.setTag(modifyMailItemTag);
        ProfileItem profileItem = new ProfileItem();
        profileItem.title = getResources().getString(R.string.close_pm_when_screenoff);
        profileItem.iconRes = R.drawable.lock_check_select;
        profileItem.clickListener = new ScreenMonitorClickListener(this);
        screenMonitorItem.setTag(profileItem);
        toolbar = (CommonToolbar)findViewById(R.id.comm_bar);
        toolbar.setToolbarTitleVisiblity(false);
        toolbar.setNavigationTitleEnable(true);
        toolbar.setNavigationTitle(R.string.hideaway_opt_title);
        if (switchItem.getTag() == null) {
            switchItem.setVisibility(View.GONE);
        } else {
            ProfileItem profileItemT = (ProfileItem)switchItem.getTag();
            switchItem.setArrowCheckBoxIcon(profileItemT.iconRes);
            switchItem.setText(profileItemT.title);
            switchItem.setLineVisibility(true);
            switchItem.setProfileOnClickList(profileItemT.clickListener);
            switchItem.showOptinDefaultMargin();
            switchItem.setOptionBackgroundResource(R.drawable.app_item_bg);
        }
        if (changeThemeItem.getTag() != null) {
            ProfileItem profileItemT = (ProfileItem)changeThemeItem.getTag();
            changeThemeItem = (ProfileOptionItemView)findViewById(R.id.hideaway_change_theme);
            changeThemeItem.setLineVisibility(true);
            changeThemeItem.setText(profileItemT.title);
            changeThemeItem.setOptDescribleVisibility(true);
            changeThemeItem.setOptDescribeText(profileItemT.subtitle);
            changeThemeItem.setOptionIconVisiblity(false);
            changeThemeItem.setProfileOnClickList(profileItemT.clickListener);
            changeThemeItem.showOptinDefaultMargin();
            changeThemeItem.setOptionBackgroundResource(R.drawable.app_item_bg);
        }
        if (modifyPassItem.getTag() != null) {
            ProfileItem profileItemT = (ProfileItem)modifyPassItem.getTag();
            modifyPassItem = (ProfileOptionItemView)findViewById(R.id.hideaway_modify_pass);
            modifyPassItem.setLineVisibility(true);
            modifyPassItem.setText(profileItemT.title);
            modifyPassItem.setProfileOnClickList(profileItemT.clickListener);
            modifyPassItem.showOptinDefaultMargin();
            modifyPassItem.setOptionBackgroundResource(R.drawable.app_item_bg);
        }
        if (modifyMailItem.getTag() != null) {
            ProfileItem profileItemT = (ProfileItem)modifyMailItem.getTag();
            modifyMailItem = (ProfileOptionItemView)findViewById(R.id.hideaway_modify_mail);
            modifyMailItem.setLineVisibility(true);
            modifyMailItem.setText(profileItemT.title);
            modifyMailItem.setOptDescribleVisibility(true);
            modifyMailItem.setOptionIconVisiblity(false);
            modifyMailItem.setProfileOnClickList(profileItemT.clickListener);
            modifyMailItem.showOptinDefaultMargin();
            modifyMailItem.setOptionBackgroundResource(R.drawable.app_item_bg);
        }

        if (settingItem.getTag() != null) {
            ProfileItem profileItemT = (ProfileItem)settingItem.getTag();
            // The stored mode indexes modeNames directly, so it must be 0 or 1; any other value
            // throws ArrayIndexOutOfBoundsException.
            int mode = DataManager.getInstance().getInt("lock_setting");
            settingItem.setLineVisibility(true);
            settingItem.setText(profileItemT.title);
            settingItem.setOptionIconVisiblity(false);
            settingItem.setOptDescribleVisibility(true);
            settingItem.setOptDescribeText(modeNames[mode]);
            settingItem.setProfileOnClickList(profileItemT.clickListener);
            settingItem.showOptinDefaultMargin();
            settingItem.setOptionBackgroundResource(R.drawable.app_item_bg);
            settingItem.setVisibility(View.VISIBLE);
        }

        if (screenMonitorItem.getTag() != null) {
            ProfileItem profileItemT = (ProfileItem)screenMonitorItem.getTag();
            screenMonitorItem.setArrowCheckBoxIcon(profileItemT.iconRes);
            screenMonitorItem.setText(profileItemT.title);
            screenMonitorItem.setLineVisibility(true);
            screenMonitorItem.setProfileOnClickList(profileItemT.clickListener);
            screenMonitorItem.showOptinDefaultMargin();
            screenMonitorItem.setOptionBackgroundResource(R.drawable.app_item_bg);
        }

        statusImage = (ImageView)findViewById(R.id.hideaway_iv);
        introduceText = (TextView)findViewById(R.id.introduce_tv);
    }

    /**
     * Only switches things on. When the stored flag is false nothing here runs, and the rows keep
     * whatever state they already had. The email text and the screen-off checkbox are read again
     * on every resume, so changes made elsewhere show when the user returns.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (DataManager.getInstance().getBoolean("key_calcul_switch_status")) {
            switchItem.setArrowCheckBox(true);
            statusImage.setImageResource(R.mipmap.hideaway_open);
            introduceText.setText(R.string.hideaway_open_sucess);
            modifyMailItem.setOptDescribeText(DataManager.getInstance().getString("key_calcul_pass_email_verify"));
            modifyPassItem.setVisibility(View.VISIBLE);
            modifyMailItem.setVisibility(View.VISIBLE);
            changeThemeItem.setVisibility(View.VISIBLE);
            screenMonitorItem.setVisibility(View.VISIBLE);
            boolean isCloseWhenScreenOff = HideawayScreenMonitor.isCloseWhenScreenOff();
            screenMonitorItem.setArrowCheckBox(isCloseWhenScreenOff);
        }
    }

    /**
     * The closing transition is set on every pause, not only when the activity finishes.
     */
    @Override
    protected void onPause() {
        super.onPause();
        overridePendingTransition(R.anim.activity_close_enter, R.anim.activity_close_exit);
    }

    /**
     * Dismisses all three dialogs so none outlives the activity. dismissDialog is handed null for
     * any dialog that was never created.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        dismissDialog(pendingDialog);
        dismissDialog(mailDialog);
        dismissDialog(hideawayDialog);
    }
}
