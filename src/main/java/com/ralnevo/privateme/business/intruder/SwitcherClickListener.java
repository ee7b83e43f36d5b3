package com.ralnevo.privateme.business.intruder;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.view.View;

import com.ralnevo.privateme.business.TaskRunner;
import com.ralnevo.privateme.client.local.DataManager;
import com.ralnevo.privateme.sdk.Analytics;

/**
 * Toggles the intruder feature from the header switch. It rotates the knob between 0 and -180
 * degrees over 300 ms and stores the new "intruder_closed" flag. The attached listener sets the
 * icons and the adapter's animating guard.
 */
final class SwitcherClickListener implements View.OnClickListener {
    final IntrMainAdapter.MainViewHolder holder;
    final IntrMainAdapter adapter;

    SwitcherClickListener(IntrMainAdapter adapter, IntrMainAdapter.MainViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public final void onClick(View v) {
        if (IntruderHelper.isEnabled()) {
            // Taps during a running rotation are ignored, because the animator listeners hold
            // adapter.animating true until the end.
            if (!adapter.animating) {
                PropertyValuesHolder pvh = PropertyValuesHolder.ofFloat(View.ROTATION, 0, -180);
                ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(holder.swicherPoint, pvh);
                animator.setDuration(300);
                animator.addListener(new SwitcherOpenListener(adapter, holder));
                animator.start();
                // Stored as soon as the animation starts, not when it ends.
                DataManager.getInstance().put("intruder_closed", true);
            }
        } else {
            if (!adapter.animating) {
                IntrMainActivity activity = adapter.activity;
                // SwitchOnTask runs 1000 ms later on TaskRunner, after the 300 ms knob animation
                // has finished.
                TaskRunner.postDelayed(new SwitchOnTask(activity), 1000);
                PropertyValuesHolder pvh = PropertyValuesHolder.ofFloat(View.ROTATION, -180, 0);
                ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(holder.swicherPoint, pvh);
                animator.setDuration(300);
                animator.addListener(new SwitcherCloseListener(adapter, holder));
                animator.start();
                DataManager.getInstance().put("intruder_closed", false);
            }
            // This event is sent on every tap while disabled, even when the animation guard
            // skipped the toggle.
            Analytics.sendEvent(adapter.activity, "Breakin", "on");
        }
    }
}
