package com.ralnevo.privateme.business.profile;

import java.util.List;

/**
 * Hands the drawn pattern to the pattern setting step a moment after it was drawn.
 */
final class LockPatternUpdateRunnable implements Runnable {
    final LockPatternSettingFragment fragment;
    final List<LockPatternView.Cell> pattern;

    LockPatternUpdateRunnable(LockPatternSettingFragment fragment, List<LockPatternView.Cell> pattern) {
        this.fragment = fragment;
        this.pattern = pattern;
    }

    /**
     * Only forwards to LockPatternSettingFragment.handlePattern; any delay comes from whoever
     * posts this.
     */
    @Override
    public final void run() {
        LockPatternSettingFragment.handlePattern(fragment, pattern);
    }
}
