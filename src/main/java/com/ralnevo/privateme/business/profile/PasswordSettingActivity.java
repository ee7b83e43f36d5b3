/*
 * Hosts the lock-setup flow, swapping either PasswordProtectFragment or LockPatternSettingFragment
 * into one container and updating a PasswordSettingProcessView step bar. The from_id extra passed
 * to start picks the first fragment and the step-bar layout in onCreate, and later decides how
 * onStepResult reacts. The pattern fragment reports each step back through onStepResult. Depending
 * on the extra, that method shows a mismatch tip, advances the bar, finishes the activity or shows
 * the reset dialog. showStepTwo and showStepThree let callers advance the full three-step bar.
 */
package com.ralnevo.privateme.business.profile;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import com.ralnevo.privateme.R;
import com.ralnevo.privateme.business.display.DialogUtils;
import com.ralnevo.privateme.business.home.BaseActivity;
import com.ralnevo.privateme.business.view.CommonToolbar;
import com.ralnevo.privateme.client.local.DataManager;
import com.ralnevo.privateme.helper.utils.Logger;

/**
 * 密码设置页
 */
public class PasswordSettingActivity extends BaseActivity implements LockPatternSettingFragment.PasswordSettingListener {
    private CommonToolbar toolbar;
    private PasswordSettingProcessView processView;
    private FragmentManager fragmentManager;
    private PasswordProtectFragment protectFragment;
    private LockPatternSettingFragment patternFragment;
    private FrameLayout fragmentContainer;
    /**
     * Read from the launching intent's from_id extra; it is null when none was passed, which sends
     * onCreate and onStepResult down their default branches.
     */
    private String fromId;

    /**
     * 密码设置页
     */
    public static void start(Context context, String fromId) {
        Intent intent = new Intent(context, PasswordSettingActivity.class);
        // An empty or null id adds no extra, so the activity reads null.
        if (!TextUtils.isEmpty(fromId)) {
            intent.putExtra("from_id", fromId);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pm_lock_setting);
        fromId = getIntent().getStringExtra("from_id");
        processView = (PasswordSettingProcessView) findViewById(R.id.pass_process);
        fragmentContainer = (FrameLayout) (findViewById(R.id.fragment_view));
        toolbar = (CommonToolbar) findViewById(R.id.comm_bar);
        toolbar.setToolbarTitleVisiblity(false);
        toolbar.setNavigationTitleEnable(true);
        toolbar.setNavigationTitle(R.string.prf_opt_lock);

        // Both fragments are created in every onCreate and kept in fields, so showFragment and
        // onStepResult work on the same instances.
        protectFragment = new PasswordProtectFragment();
        patternFragment = new LockPatternSettingFragment();

        // 进入密码找回问题设置
        if ("password_protect_ques_id".equals(fromId)) {
            // Setting up the recovery question alone needs no step bar, so the bar is hidden.
            processView.setVisibility(View.GONE);
            showFragment(0);
        } else if ("modify_pass_ques_id".equals(fromId)) {
            // The modify and forget flows use the two-step bar, with the third step and the second
            // connector hidden.
            processView.setVisibility(View.VISIBLE);
            processView.setStepOneOnlyPassword();
            showFragment(1);
        } else if ("forget_pass_ques_id".equals(fromId)) {
            processView.setVisibility(View.VISIBLE);
            processView.setStepOneOnlyPassword();
            showFragment(1);
        } else {
            // Any other id, including null, shows the full three-step bar starting at step one.
            processView.setVisibility(View.VISIBLE);
            showFragment(1);
        }
        // The listener is attached after commit; commit only schedules the replace, which runs
        // after onCreate returns.
        patternFragment.setSettingPasswordListener(this);
    }

    public final void showFragment(int idx) {
        // The manager is fetched lazily on first use.
        if (fragmentManager == null) {
            fragmentManager = getSupportFragmentManager();
        }
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // Index 0 shows the recovery-question fragment and 1 the pattern fragment; any other value
        // opens a transaction that is never committed and leaves the container unchanged.
        if (idx == 0) { //密码找回问题
            fragmentTransaction.replace(R.id.fragment_view, protectFragment);
            fragmentTransaction.commit();
            Logger.debug("PasswordSettingActivity", "password protect setting");
        } else if (1 == idx) {//密码设置界面
            fragmentTransaction.replace(R.id.fragment_view, patternFragment);
            fragmentTransaction.commit();
            Logger.debug("PasswordSettingActivity", "password lock setting");
        }
    }

    public final void showStepTwo() {
        // processView is assigned in onCreate; the null check covers calls made before that.
        if (processView != null) {
            processView.setStepTwo();
        }
    }

    public final void showStepThree() {
        if (processView != null) {
            processView.setStepThree();
        }
    }

    @Override
    public final boolean onStepResult(int step, boolean result) {
        // In the open flow the step bar is never advanced here; a failed match shows the mismatch
        // tip, and false is returned for every step.
        if ("open_pass_ques_id".equals(fromId)) {
            // 解锁开启命令
            if (!result) {
                if (patternFragment != null) {
                    patternFragment.setContentTip(getResources().getString(R.string.tip_no_the_same_pswd));
                }
            }
            return false;
        } else if ("modify_pass_ques_id".equals(fromId)) {
            // 修改密码命令
            if (step == 2) {
                if (result) {
                    finish();
                } else {
                    if (patternFragment != null) {
                        patternFragment.setContentTip(getResources().getString(R.string.tip_no_the_same_pswd));
                    }
                }
            } else {
                processView.setStepTwonlyPassword();
            }
        } else if ("forget_pass_ques_id".equals(fromId)) {
            // 忘记密码命令
            if (step == 2) {
                // A confirmed match in the forget flow shows the reset dialog and sets the lock
                // state to 1 at once, without waiting for the dialog's button.
                if (result) {
                    // 密码重置
                    DialogUtils.showConfirmDialog(this, null, getResources().getString(R.string.rest_pass_dlg_content),
                            getResources().getString(R.string.rest_pass_dlg_btn), new PasswordSettingCancelListener(this));
                    DataManager.getInstance().setLockState(1);
                } else {
                    if (patternFragment != null) {
                        patternFragment.setContentTip(getResources().getString(R.string.tip_no_the_same_pswd));
                    }
                }
            } else {
                processView.setStepTwonlyPassword();
            }
        } else {
            // Other ids, including null and the recovery-question id, return false, and only the
            // modify and forget branches reach the final true; for example, fromId
            // "modify_pass_ques_id" with step 1 changes the bar and returns true.
            return false;
        }
        return true;
    }

}
