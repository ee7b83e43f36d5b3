/*
 * Chains the follow-up steps of CreatePrivateAppView once its progress animation ends: the scale,
 * finish icon and tip text animations, then the creation listener if one is set. Both end and
 * cancel reset isProgressAnimFinish to false.
 */
package com.ralnevo.privateme.business.home;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

final class CreateProgressAnimListener extends AnimatorListenerAdapter {
    final CreatePrivateAppView view;

    CreateProgressAnimListener(CreatePrivateAppView view) {
        this.view = view;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        this.view.progressScaleAnim();
        this.view.finishIconAnim();
        this.view.tipTextAnim();
        if (this.view.mCreateListener != null) {
            this.view.mCreateListener.onEndCreateListener();
        }
        this.view.isProgressAnimFinish = false;
    }

    @Override
    public final void onAnimationCancel(Animator animation) {
        super.onAnimationCancel(animation);
        this.view.isProgressAnimFinish = false;
    }
}
