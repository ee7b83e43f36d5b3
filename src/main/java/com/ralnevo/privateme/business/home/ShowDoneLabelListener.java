/*
 * Makes the dialog's done label visible when its fade-in animator starts, so the label fades in
 * from alpha 0 instead of staying hidden during the run.
 */
package com.ralnevo.privateme.business.home;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

    /*package*/final class ShowDoneLabelListener extends AnimatorListenerAdapter {
        ShowDoneLabelListener(final HideResultDialog dialog) {
            this.dialog = dialog;
        }
        final HideResultDialog dialog;
        
        @Override
        public final void onAnimationStart(final Animator animation) {
            super.onAnimationStart(animation);
            dialog.doneLabel.setVisibility(View.VISIBLE);
        }
    }
