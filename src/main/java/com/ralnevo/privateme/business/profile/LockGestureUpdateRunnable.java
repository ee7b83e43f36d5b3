package com.ralnevo.privateme.business.profile;

import java.util.List;

/**
 * Checks the drawn pattern on the lock screen a moment after it was drawn.
 */
final class LockGestureUpdateRunnable implements Runnable {
    final LockGestureFragment fragment;
    final List<LockPatternView.Cell> pattern;

    LockGestureUpdateRunnable(LockGestureFragment fragment, List<LockPatternView.Cell> pattern) {
        this.fragment = fragment;
        this.pattern = pattern;
    }

    /**
     * Only forwards to LockGestureFragment.checkPattern; any delay comes from whoever posts this.
     */
    @Override
    public final void run() {
        LockGestureFragment.checkPattern(fragment, pattern);
    }
}
