/*
 * Makes the dialog's tip text visible when its drop-in animator starts, so the text is seen
 * sliding down from -126 px while fading in.
 */
package com.ralnevo.privateme.business.home;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

    /*package*/final class ShowTipTextListener extends AnimatorListenerAdapter {
        ShowTipTextListener(final HideResultDialog dialog) {
            this.dialog = dialog;
        }
        final HideResultDialog dialog;
        
        @Override
        public final void onAnimationStart(final Animator animation) {
            super.onAnimationStart(animation);
            dialog.tipText.setVisibility(View.VISIBLE);
        }
    }
