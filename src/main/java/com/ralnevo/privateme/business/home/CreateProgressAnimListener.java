package com.ralnevo.privateme.business.home;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * When the progress bar finishes, starts the follow-up scale, icon and tip animations and notifies
 * the listener.
 */
final class CreateProgressAnimListener extends AnimatorListenerAdapter {
    final CreatePrivateAppView view;

    CreateProgressAnimListener(CreatePrivateAppView paramCreatePrivateAppView) {
        this.view = paramCreatePrivateAppView;
    }

    @Override
    public final void onAnimationEnd(Animator paramAnimator) {
        super.onAnimationEnd(paramAnimator);
        this.view.progressScaleAnim();
        this.view.finishIconAnim();
        this.view.tipTextAnim();
        if (this.view.mCreateListener != null) {
            this.view.mCreateListener.onEndCreateListener();
        }
        // The flag is reset on both end and cancel, so it is false after either.
        this.view.isProgressAnimFinish = false;
    }

    @Override
    public final void onAnimationCancel(Animator paramAnimator) {
        super.onAnimationCancel(paramAnimator);
        this.view.isProgressAnimFinish = false;
    }
}
