/*
 * Per-frame update for the progress animator. It reads the animated integer, passes it first to
 * the optional step handler, then stores it on the view and shows it as text; for example, 42 is
 * shown as "42%".
 */
package com.ralnevo.privateme.business.home;

import android.animation.ValueAnimator;

final class ProgressUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final HideProgressView view;
    final HideProgressView.ProgressTaskHandler listener;

    ProgressUpdateListener(HideProgressView view, HideProgressView.ProgressTaskHandler listener) {
        this.view = view;
        this.listener = listener;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        int progress = ((Integer) animation.getAnimatedValue()).intValue();
        if (this.listener != null) {
            // The handler runs before setProgress, so even if it cancels the animator at 70 or 79,
            // that frame's value is still applied and shown.
            this.listener.onProgressStep(progress);
        }
        this.view.setProgress(progress);
        this.view.mProgressTv.setText(progress + "%");
    }
}
