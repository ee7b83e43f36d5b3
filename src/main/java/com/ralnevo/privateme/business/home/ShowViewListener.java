/*
 * Generic visibility hook attached by createSlideAnimator: it makes whichever view a
 * slide-and-fade set targets visible when that set starts, so hidden views appear as they move.
 */
package com.ralnevo.privateme.business.home;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

        /*package*/final class ShowViewListener extends AnimatorListenerAdapter {
        ShowViewListener(final HideResultDialog dialog, View targetedView) {
            this.dialog = dialog;
            this.targetedView = targetedView;
        }
        final HideResultDialog dialog;
        final View targetedView;
        
    @Override
    public final void onAnimationStart(Animator animation) {
        super.onAnimationStart(animation);
        targetedView.setVisibility(View.VISIBLE);
    }
}
