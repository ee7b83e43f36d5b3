/*
 * Makes the dialog's translating view visible when its 392 ms drop from -126 px starts; without
 * this the move would happen on a view that stays hidden.
 */
package com.ralnevo.privateme.business.home;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

    /*package*/final class ShowTranslatingViewListener extends AnimatorListenerAdapter {
        ShowTranslatingViewListener(final HideResultDialog dialog) {
            this.dialog = dialog;
        }
        final HideResultDialog dialog;
        
        @Override
        public final void onAnimationStart(final Animator animation) {
            super.onAnimationStart(animation);
            dialog.translatingView.setVisibility(View.VISIBLE);
        }
    }
