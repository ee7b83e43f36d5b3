/*
 * Applies the dialog's background drawable to the header as soon as the header's upward move
 * starts, so the new background shows for the whole move; a null drawable clears it.
 */
package com.ralnevo.privateme.business.home;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

    /*package*/final class SetHeaderBackgroundListener extends AnimatorListenerAdapter {
        SetHeaderBackgroundListener(final HideResultDialog dialog) {
            this.dialog = dialog;
        }
        final HideResultDialog dialog;
        
        @Override
        public final void onAnimationStart(final Animator animation) {
            super.onAnimationStart(animation);
            dialog.headerView.setBackgroundDrawable(dialog.background);
        }
    }
