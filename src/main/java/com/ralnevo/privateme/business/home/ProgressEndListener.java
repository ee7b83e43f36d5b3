/*
 * Decides what follows a CreatePrivateAppView progress animation. With no install result yet, it
 * marks the progress animation finished and checks the tip text animation. Otherwise it starts the
 * second progress animation. A cancel only sets the finished flag when no result exists.
 */
package com.ralnevo.privateme.business.home;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

final class ProgressEndListener extends AnimatorListenerAdapter {
    final CreatePrivateAppView view;

    ProgressEndListener(CreatePrivateAppView view) {
        this.view = view;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        if (this.view.mInstallResult == null) {
            this.view.isProgressAnimFinish = true;
            this.view.checkAppTipTextAnim();
            return;
        }
        this.view.twoProgressAnim();
    }

    @Override
    public final void onAnimationCancel(Animator animation) {
        super.onAnimationCancel(animation);
        if (this.view.mInstallResult == null) this.view.isProgressAnimFinish = true;
    }
}
