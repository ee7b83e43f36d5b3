package com.ralnevo.privateme.business.settings.process;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.ralnevo.privateme.client.local.ActivityLauncher;

/**
 * Once a row has slid out, stops the row's app, drops it from the list and refreshes the memory
 * summary.
 */
final class ProcessRemoveAnimatorListener extends AnimatorListenerAdapter {

    final ProcessSettingActivity activity;
    final Object tag;

    ProcessRemoveAnimatorListener(final ProcessSettingActivity activity, final Object tag) {
        this.activity = activity;
        this.tag = tag;
    }

    @Override
    public final void onAnimationEnd(final Animator animation) {
        // A null tag or one that is not a ProcessItem does nothing: no app is stopped, and the
        // list and the summary stay as they are.
        if (tag instanceof ProcessItem) {
            final ProcessItem item = (ProcessItem) tag;
            ActivityLauncher.getInstance().killApp(item.packageName, 0);
            activity.adapter.removeItem(item);
            activity.updateMemoryInfo();
        }
    }
}
