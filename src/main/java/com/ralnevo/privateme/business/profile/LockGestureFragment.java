/*
 * Checks a drawn unlock pattern against the stored one, then unlocks or rejects. onCreateView
 * builds the pattern view and an IntruderCapturer once. Each finished pattern is handed, 300 ms
 * later and with the fragment, to a LockGestureUpdateRunnable, and checkPattern does the
 * comparison. A match finishes the host activity, resets the lock state and stops capture. A miss
 * shows the error tip, clears the pattern and records an attempt.
 */
package com.ralnevo.privateme.business.profile;

import android.os.Bundle;
import androidx.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralnevo.privateme.R;
import com.ralnevo.privateme.business.home.BaseFragment;
import com.ralnevo.privateme.business.intruder.IntruderCapturer;
import com.ralnevo.privateme.business.optimize.OptAdLoader;
import com.ralnevo.privateme.business.optimize.OptimizingActivity;
import com.ralnevo.privateme.client.local.DataManager;
import com.ralnevo.privateme.util.Md5Utils;

import java.util.List;

public class LockGestureFragment extends BaseFragment implements
        LockPatternView.OnPatternListener {
    public static final String TAG = "LockGestureFragment";
    private ViewGroup rootView;
    LockPatternView lockPatternView;
    String enteredPattern;
    IntruderCapturer intruderCapture;

    /**
     * Patterns under four cells are rejected before any stored value is read, and they are not
     * recorded as an attempt. The host is cast to GestureLockActivity, so this fragment must be
     * hosted there.
     */
    static void checkPattern(LockGestureFragment fragment, List list) {
        if (list.size() < 4) {
            if (fragment.getActivity() != null) {
                ((GestureLockActivity) fragment.getActivity()).showPassError(R.string.lock_input_pass_error_tip);
            }
            fragment.lockPatternView.clearPattern();
            return;
        }
        String stored = DataManager.getInstance().getString("key_lock_password", new DataManager.DATA_FILES[0]);
        // A stored plain pattern string, when present, takes priority over the hashed one.
        if (TextUtils.isEmpty(stored)) {
            // No plain pattern stored: compare against the hashed one
            stored = DataManager.getInstance().getString("key_lock_password_md5", new DataManager.DATA_FILES[0]);
            try {
                fragment.enteredPattern = Md5Utils.md5(LockPatternUtils.patternToString(list));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            fragment.enteredPattern = LockPatternUtils.patternToString(list);
        }
        // An empty stored value never matches, so with neither key set every pattern is rejected.
        if (!TextUtils.isEmpty(stored) && stored.equals(fragment.enteredPattern)) {
            if (fragment.getActivity() != null) {
                // With a cached ad, OptimizingActivity starts with a slide-up transition before
                // the lock screen finishes; otherwise only the close animation is set.
                if (OptAdLoader.getInstance().getCachedAd() != null) {
                    OptimizingActivity.start(fragment.getActivity(), false);
                    fragment.getActivity().overridePendingTransition(R.anim.anim_down_to_up, 0);
                } else {
                    fragment.getActivity().overridePendingTransition(0, R.anim.activity_lock_close_exit);
                }
                fragment.getActivity().finish();
            }
            // The lock state reset and the capture stop run even when the fragment is already
            // detached from its activity.
            DataManager.getInstance().setLockState(0);
            fragment.intruderCapture.stopCapture();
        } else {
            if (fragment.getActivity() != null) {
                ((GestureLockActivity) fragment.getActivity()).showPassError(R.string.lock_input_pass_error_tip);
            }
            fragment.lockPatternView.clearPattern();
            fragment.intruderCapture.recordAttempt();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // The root and its views are cached, so a recreated view reuses the same pattern view and
        // capturer. checkPattern and onDestroy rely on the intruderCapture set here.
        if (rootView == null) {
            rootView = (ViewGroup) LayoutInflater.from(getAppContext()).inflate(R.layout.pm_lock_pattern_fragment_layout, null);
            lockPatternView = (LockPatternView) rootView.findViewById(R.id.lock_view);
            lockPatternView.setSelectChildViewBg(R.mipmap.lock_circle_item_icon);
            lockPatternView.setOnPatternListener(this);
            ViewGroup previewGroup = (ViewGroup) rootView.findViewById(R.id.lock_camera_preview);
            intruderCapture = new IntruderCapturer(previewGroup);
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
        // The delay keeps the drawn pattern on screen briefly before it is handled.
        lockPatternView.postDelayed(new LockGestureUpdateRunnable(this, pattern), 300);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        intruderCapture.releasePreview();
    }
}
