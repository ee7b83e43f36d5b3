/*
 * Runnable that starts the given animator when run, so the start can be deferred by posting it to
 * a handler.
 */
package com.ralnevo.privateme.business.home;

import android.animation.Animator;

final class StartAnimatorRunnable implements Runnable {
    final HomeFragment fragment;
    final Animator animator;

    StartAnimatorRunnable(HomeFragment fragment, Animator animator) {
        this.fragment = fragment;
        this.animator = animator;
    }

    @Override
    public void run() {
        this.animator.start();
    }
}
