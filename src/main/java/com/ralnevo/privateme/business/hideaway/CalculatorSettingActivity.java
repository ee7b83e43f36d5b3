/*
 * Runs the setup screen for the calculator disguise. A CalculatorView in command mode collects a
 * password twice and reports back through the InputPasswordListener callbacks. The CALCUL_EXTRA
 * value chooses the flow: either modify-password value stores the confirmed password's hash and
 * closes, and any other value goes on to a recovery-email step. Pressing finish on that step
 * validates the email, saves the password hash and switch flag, swaps which launcher alias is
 * enabled, posts a HideawayChangedEvent and closes. The show_back extra controls the back
 * navigation and, when false, sends the user straight to the calculator screen after setup.
 */
package com.ralnevo.privateme.business.hideaway;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.ralnevo.privateme.PrivateApp;
import com.ralnevo.privateme.R;
import com.ralnevo.privateme.business.display.AppUtils;
import com.ralnevo.privateme.business.event.HideawayChangedEvent;
import com.ralnevo.privateme.business.home.BaseActivity;
import com.ralnevo.privateme.business.home.HomeTabActivity;
import com.ralnevo.privateme.business.hideaway.theme.ThemeConfig;
import com.ralnevo.privateme.business.inappbilling.BillingManager;
import com.ralnevo.privateme.business.profile.PasswordSettingProcessView;
import com.ralnevo.privateme.business.profile.SecurityProxy;
import com.ralnevo.privateme.client.local.DataManager;
import com.ralnevo.privateme.crypto.CryptoUtils;
import com.ralnevo.privateme.helper.utils.Logger;
import com.ralnevo.privateme.sdk.Analytics;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

public class CalculatorSettingActivity extends BaseActivity implements View.OnClickListener,
        CalculatorStatus.InputPasswordListener {
    private static final String TAG = CalculatorSettingActivity.class.getSimpleName();
    private static final String CALCUL_EXTRA = "CALCUL_EXTRA"; // 数据标记
    private static final String MODIFY_PASS_FROM_CALCUL = "modify_pass"; // 来自
    // "计算器登录"的重置密码的页面
    private static final String MODIFY_PASS_FROM_SETTING = "setting_modify_pass"; // 来自
    // "设置界面"的重置密码的页面
    private PasswordSettingProcessView processView;
    private CalculatorView calculatorView;
    private RelativeLayout threeSetLayout;
    /**
     * Set only when the second entry matches in the first-time flow; onClick hashes it, and it
     * stays null until then.
     */
    private String typedPassword;
    private String email;
    private EditText emailEdit;
    Button finishButton;
    /**
     * Read from the show_back extra and defaults to true, so only startWithoutBack hides back
     * navigation.
     */
    private boolean showBack;
    /**
     * Null or any value other than the two modify constants means first-time setup.
     */
    private String calculExtra;

    /**
     * An empty calculExtra adds no extra, so the activity runs first-time setup;
     * FLAG_ACTIVITY_NEW_TASK lets a non-activity context launch it.
     */
    public static void start(Context context, String calculExtra) {
        Intent intent = new Intent(context, CalculatorSettingActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (!TextUtils.isEmpty(calculExtra)) {
            intent.putExtra(CALCUL_EXTRA, calculExtra);
        }
        context.startActivity(intent);
    }

    public static void startWithoutBack(Context context, String calculExtra, boolean showBack) {
        Intent intent = new Intent(context, CalculatorSettingActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // 参数未被使用：始终不带额外数据，并隐藏返回按钮
        if (!TextUtils.isEmpty(null)) {
            intent.putExtra(CALCUL_EXTRA, (String) null);
        }
        intent.putExtra("show_back", false);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.calclulator_set_activity);
        showBack = getIntent().getBooleanExtra("show_back", true);
        Toolbar toolbar = (Toolbar) findViewById(R.id.comm_bar);
        if (toolbar != null) {
            toolbar.setTitle(R.string.hideaway_start_calcul_set_title);
            setSupportActionBar(toolbar);
            ActionBar actionBar = getSupportActionBar();
            if (actionBar != null) {
                getSupportActionBar().setDisplayHomeAsUpEnabled(showBack);
            }
            if (showBack) {
                toolbar.setNavigationIcon(R.mipmap.ic_navi_back);
            }
            toolbar.setBackgroundResource(R.color.colorPrimary);
            toolbar.setTitleTextColor(Color.WHITE);
            toolbar.setNavigationOnClickListener(new FinishClickListener(this));
        }
        calculatorView = (CalculatorView) findViewById(R.id.calcul_view);
        // Caps what the display shows at ten characters on a single line.
        calculatorView.setTextMaxSize(10);
        // Command mode has to be set after inflation and before the listener, because
        // setCalculatorMode replaces the status object that holds the listener.
        calculatorView.setCalculatorMode(CalculatorStatus.CalcultorMode.COMMAND);
        calculatorView.setInputPasswordListener(this);
        processView = (PasswordSettingProcessView) findViewById(R.id.process_view);
        threeSetLayout = (RelativeLayout) findViewById(R.id.calcul_three_set);
        finishButton = (Button) findViewById(R.id.finish_bt);
        finishButton.setOnClickListener(this);
        emailEdit = (EditText) findViewById(R.id.mail_et);
        emailEdit.addTextChangedListener(new EmailTextWatcher(this));
        // A stored verification email wins; otherwise the first device account email is offered,
        // and with neither the field stays empty and email stays null.
        email = DataManager.getInstance()
                .getString("key_calcul_pass_email_verify");
        if (TextUtils.isEmpty(email)) {
            List<String> mailAccount = AppUtils.getAccountEmails();
            if (!mailAccount.isEmpty()) {
                email = mailAccount.get(0);
                emailEdit.setText(email);
            }
        } else {
            emailEdit.setText(email);
        }
        calculExtra = getIntent().getStringExtra(CALCUL_EXTRA);
        // Both reset flows show only the password part of the progress view under a reset title.
        if (MODIFY_PASS_FROM_CALCUL.equals(calculExtra) || MODIFY_PASS_FROM_SETTING.equals(calculExtra)) {
            processView.setStepOneOnlyPassword();
            toolbar.setTitle(getResources().getString(R.string.reset_pass_title));
        }
    }

    @Override
    public final void onFirstPasswordEntered() {
        // The tip text is only stored here and appears on the next key press, since CalculatorView
        // draws it in onClick.
        calculatorView.setShowTipText(getResources().getString(R.string.calcu_pass_verify));
        processView.setStepTwo();
    }

    @Override
    public final void onPasswordChecked(String password, boolean isEqual) {
        // On a mismatch the user goes back to step one with a tip and nothing is saved.
        if (!isEqual) {
            calculatorView.setShowTipText(getResources().getString(R.string.calcul_pass_input_diff));
            processView.setStepOne();
        } else {
            if (MODIFY_PASS_FROM_CALCUL.equals(calculExtra)) {
                Toast.makeText(this, getResources().getString(R.string.calcul_mofity_pass_tip), Toast.LENGTH_SHORT).show();
                // Stored as the MD5 of the password with "=" appended, so whatever compares the
                // calculator password has to hash input the same way.
                DataManager.getInstance().putString("key_calcul_passw", CryptoUtils.md5(password + "="));
                // From the calculator login flow the user goes on to the home tabs; from settings
                // the activity just closes back to the caller.
                startActivity(new Intent(this, HomeTabActivity.class));
                finish();
            } else if (MODIFY_PASS_FROM_SETTING.equals(calculExtra)) {
                Toast.makeText(this, getResources().getString(R.string.calcul_mofity_pass_tip), Toast.LENGTH_SHORT).show();
                DataManager.getInstance().putString("key_calcul_passw", CryptoUtils.md5(password + "="));
                Analytics.logEvent(this, "coversetting", "changepasd");
                finish();
            } else {
                // First-time setup hides the keypad, shows the email step and keeps the password
                // in memory until finish is pressed.
                processView.setStepThree();
                calculatorView.setVisibility(View.GONE);
                threeSetLayout.setVisibility(View.VISIBLE);
                typedPassword = password;
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.finish_bt) {
            String regex = "^([a-z0-9A-Z]+[-|\\.]?)+[a-z0-9A-Z]@([a-z0-9A-Z]+(-[a-z0-9A-Z]+)?\\.)+[a-zA-Z]{2,}$";
            String email = String.valueOf(emailEdit.getText()).trim();
            // Empty or malformed addresses only log and leave the screen open, with nothing saved.
            if (!TextUtils.isEmpty(email)) {
                if (email.matches(regex)) {
                    Logger.debug(TAG, "Email:" + email);
                    this.email = email;
                    // The password hash and the switch flag are written only after the email
                    // passes.
                    DataManager.getInstance().putString("key_calcul_passw", CryptoUtils.md5(typedPassword + "="));
                    DataManager.getInstance().putBoolean("key_calcul_switch_status", true);
                    PackageManager packageManager = PrivateApp.getContext().getPackageManager();
                    String themePackage = DataManager.getInstance().getString("theme_pkg");
                    boolean themeEnabled = false;
                    // A theme alias is used only when theme_pkg maps to an alias in ThemeConfig
                    // and that package is installed or hasNoAd returns true; any other case falls
                    // through to the plain calculator alias below.
                    if (!TextUtils.isEmpty(themePackage)) {
                        String themeActivity = ThemeConfig.themeActivityAliases.get(themePackage);
                        if (!TextUtils.isEmpty(themeActivity)) {
                            if (AppUtils.isPackageInstalled(PrivateApp.getContext(), themePackage)
                                    || BillingManager.getInstance().hasNoAd()) {
                                packageManager.setComponentEnabledSetting(
                                        new ComponentName(PrivateApp.getContext(), themeActivity), PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                                        PackageManager.DONT_KILL_APP);
                                themeEnabled = true;
                            }
                        }
                    }
                    if (!themeEnabled) {
                        packageManager.setComponentEnabledSetting(
                                new ComponentName(PrivateApp.getContext(), "com.ralnevo.privateme.business.hideaway.Main-caculator"), PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                                PackageManager.DONT_KILL_APP);
                    }
                    // The default alias is disabled only after another alias was enabled, so an
                    // enabled launcher entry remains at each step; DONT_KILL_APP keeps the process
                    // running through the change.
                    packageManager.setComponentEnabledSetting(
                            new ComponentName(PrivateApp.getContext(), "com.ralnevo.privateme.business.hideaway.Main-default"), PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                            PackageManager.DONT_KILL_APP);
                    EventBus.getDefault().post(new HideawayChangedEvent());
                    Analytics.logEvent(this, "coversetting", "open");
                    // this.email was just set from the validated field, so the address is saved
                    // for later verification.
                    if (!TextUtils.isEmpty(this.email)) {
                        DataManager.getInstance().putString("key_calcul_pass_email_verify", this.email);
                    }
                    SecurityProxy.resetLock(0);
                    // When launched without back navigation, the user lands in the calculator
                    // screen instead of returning to a previous one.
                    if (!showBack) {
                        PrivateMeCalculatorActivity.start(this);
                    }
                    finish();
                } else {
                    Logger.debug(TAG, "Illegal Email!");
                }
            } else {
                Logger.debug(TAG, "Email is null!");
            }
        }
    }

}
