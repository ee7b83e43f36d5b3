/*
 * Makes the dialog's progress label visible when its fade-in animator starts; without this the
 * label would stay hidden while its alpha rose from 0 to 1.
 */
package com.ralnevo.privateme.business.home;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

    /*package*/final class ShowProgressLabelListener extends AnimatorListenerAdapter {
        ShowProgressLabelListener(final HideResultDialog dialog) {
            this.dialog = dialog;
        }
        final HideResultDialog dialog;
        
        @Override
        public final void onAnimationStart(final Animator animation) {
            super.onAnimationStart(animation);
            dialog.progressLabel.setVisibility(View.VISIBLE);
        }
    }
