/*
 * Runnable that keeps a reference to the TitleViewPager it was created for.
 */
package com.ralnevo.privateme.business.keepsafe.view;

//广告加载Runnable
final class TitleAdLoadRunnable implements Runnable {
    final TitleViewPager viewPager;

    TitleAdLoadRunnable(TitleViewPager viewPager) {
        this.viewPager = viewPager;
    }

    @Override
    public final void run() {
    }
}
