/*
 * Switches the fragment's delete button to the ic_delete image as soon as its animation starts, so
 * the button shows that icon for the whole animation.
 */
package com.ralnevo.privateme.business.home;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.ralnevo.privateme.R;

final class DeleteIconAnimStartListener extends AnimatorListenerAdapter {
    final HomeFragment fragment;

    DeleteIconAnimStartListener(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        super.onAnimationStart(animation);
        this.fragment.deleteButton.setImageResource(R.mipmap.ic_delete);
    }
}
