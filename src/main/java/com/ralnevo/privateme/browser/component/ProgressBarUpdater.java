/*
 * Drives the details screen's progress bar from web view progress: values up to 50 start a timed
 * 0-to-50 animation, higher values cancel it and show the real value, and 100 hides the bar.
 */
package com.ralnevo.privateme.browser.component;

import android.animation.ObjectAnimator;
import android.view.View;

import com.ralnevo.privateme.browser.ProgressListener;

final class ProgressBarUpdater implements ProgressListener {
    final BrowserDetailsActivity activity;
    final ObjectAnimator animator;

    ProgressBarUpdater(BrowserDetailsActivity browserDetailsActivity, ObjectAnimator objectAnimator) {
        this.activity = browserDetailsActivity;
        this.animator = objectAnimator;
    }

    @Override
    public final void onProgressChanged(int i) {
        // A repeated value is ignored; for example 30 with the bar at 0 starts the 1200 ms
        // animation, 80 then cancels it and sets 80, and 100 sets 100 and hides the bar.
        if (activity.progressBar.getProgress() != i) {
            activity.progressBar.setVisibility(View.VISIBLE);
            if (i > 50) {
                animator.cancel();
                activity.progressBar.setProgress(i);
                if (i >= 100) {
                    // At 100 the bar is removed from the layout.
                    activity.progressBar.setVisibility(View.GONE);
                }
            } else if (activity.progressBar.getProgress() != 50 && !animator.isRunning() && !animator.isStarted()) {
                // Until real progress passes half, animate the bar up to 50
                animator.setTarget(activity.progressBar);
                animator.setPropertyName("progress");
                animator.setIntValues(new int[]{0, 50});
                animator.setDuration(1200);
                animator.start();
            }
        }
    }
}
