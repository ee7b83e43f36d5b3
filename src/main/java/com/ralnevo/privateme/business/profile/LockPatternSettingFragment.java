/*
 * Runs the two-step pattern setup. The first drawing is kept, the second must repeat it, and then
 * the pattern is saved and the lock switched on. step tracks the stage, and firstPattern carries
 * the first drawing to the confirmation. Each result is reported to PasswordSettingListener; when
 * the listener returns false, the fragment moves the host PasswordSettingActivity to its next
 * screen. The listener must be set before any pattern is drawn, since every branch calls it.
 */
package com.ralnevo.privateme.business.profile;

import android.os.Bundle;
import androidx.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralnevo.privateme.R;
import com.ralnevo.privateme.business.home.BaseFragment;
import com.ralnevo.privateme.client.local.DataManager;
import com.ralnevo.privateme.util.Md5Utils;

import java.util.List;

public class LockPatternSettingFragment extends BaseFragment implements
        LockPatternView.OnPatternListener {
    public static final String TAG = "LockPatternSettingFragment";
    /**
     * 1 while waiting for the new pattern. Raised to 2 once a valid pattern is taken, and not
     * lowered by a failed confirmation.
     */
    int step = 1;

    TextView titleText;

    LockPatternView lockPatternView;

    String firstPattern;
    String confirmPattern;
    private View rootView;

    /**
     * code is the current step and authorized says whether it succeeded. Returning true stops the
     * fragment from moving the host activity forward.
     */
    interface PasswordSettingListener {
        boolean onStepResult(int code, boolean authorized);
    }

    PasswordSettingListener listener;

    // Step 1 takes the new pattern, the next step confirms and stores it
    static void handlePattern(LockPatternSettingFragment fragment, List list) {
        int size = list.size();
        // For example, four or more cells at step 1 are kept as firstPattern and step becomes 2,
        // while three cells clear the view and report step 1 as failed.
        if (fragment.step == 1) {
            if (size < 4) {
                fragment.lockPatternView.clearPattern();
                fragment.listener.onStepResult(fragment.step, false);
            } else {
                fragment.firstPattern = LockPatternUtils.patternToString(list);
                fragment.lockPatternView.clearPattern();
                fragment.titleText.setText(R.string.set_lock_two_title);
                if (!fragment.listener.onStepResult(fragment.step, true) && fragment.getActivity() != null) {
                    ((PasswordSettingActivity) fragment.getActivity()).showStepTwo();
                }
                fragment.step++;
            }
        } else {
            fragment.lockPatternView.setDisplayMode(LockPatternView.DisplayMode.Correct);
            fragment.confirmPattern = LockPatternUtils.patternToString(list);
            // A mismatch leaves step at 2 and firstPattern unchanged, so the next drawing is
            // checked against the same first pattern.
            if (fragment.confirmPattern.equals(fragment.firstPattern)) {
                try {
                    // Any plain value is cleared so that the unlock check, which prefers it, falls
                    // through to the new hash.
                    if (!TextUtils.isEmpty(DataManager.getInstance().getString("key_lock_password", new DataManager.DATA_FILES[0]))) {
                        DataManager.getInstance().putString("key_lock_password", null, new DataManager.DATA_FILES[0]);
                    }
                    DataManager.getInstance()
                            .putString("key_lock_password_md5", Md5Utils.md5(fragment.confirmPattern),
                            new DataManager.DATA_FILES[0]);
                } catch (Exception e) {
                    // If hashing fails, the pattern is stored as plain text instead, and the
                    // unlock check reads that key first.
                    e.printStackTrace();
                    DataManager.getInstance().putString("key_lock_password", fragment.confirmPattern, new DataManager.DATA_FILES[0]);
                }
                DataManager.getInstance().putBoolean("key_lock_switch", true, new DataManager.DATA_FILES[0]);
                if (!fragment.listener.onStepResult(fragment.step, true) && fragment.getActivity() != null) {
                    PasswordSettingActivity activity = (PasswordSettingActivity) fragment.getActivity();
                    activity.showFragment(0);
                    activity.showStepThree();
                }
                // Runs on every successful confirmation, whatever the listener returned.
                SecurityProxy.resetLock(1);
            } else {
                fragment.lockPatternView.setDisplayMode(LockPatternView.DisplayMode.Correct);
                fragment.lockPatternView.clearPattern();
                fragment.listener.onStepResult(fragment.step, false);
            }
        }
    }

    public void setSettingPasswordListener(PasswordSettingListener l) {
        listener = l;
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        if (rootView == null) {
            // Built once and cached, so the views and their settings survive a recreated fragment
            // view.
            rootView = LayoutInflater.from(getAppContext()).inflate(R.layout.fragment_pm_lock_setting, null);
            lockPatternView = (LockPatternView) rootView.findViewById(R.id.lock_patter_set);
            lockPatternView.setOnPatternListener(this);
            titleText = (TextView) rootView.findViewById(R.id.title_tv);
            lockPatternView.setNormalChildViewBg(R.mipmap.lock_setting_gesture_point_bg);
        }
        return rootView;
    }


    @Override
    public void onPatternStart() {

    }

    @Override
    public void onPatternCleared() {

    }

    @Override
    public void onPatternCellAdded(List<LockPatternView.Cell> pattern) {

    }

    @Override
    public void onPatternDetected(List<LockPatternView.Cell> pattern) {
        // Handling is posted 300 ms later with the drawn cells, which leaves the pattern visible
        // for a moment.
        lockPatternView.postDelayed(new LockPatternUpdateRunnable(this, pattern), 300);
    }

    /**
     * Null or empty text keeps the current title.
     */
    public void setContentTip(String content) {
        if (!TextUtils.isEmpty(content)) {
            titleText.setText(content);
        }
    }

}
