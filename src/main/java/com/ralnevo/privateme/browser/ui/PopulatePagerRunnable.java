package com.ralnevo.privateme.browser.ui;

final class PopulatePagerRunnable
    implements Runnable
{

    final AppViewPager pager;

    PopulatePagerRunnable(AppViewPager pager)
    {
        this.pager = pager;
    }

    @Override
    public final void run()
    {
        // The scroll state is set back to idle before populate(), so pages are laid out once
        // scrolling has ended.
        pager.setScrollState(AppViewPager.SCROLL_STATE_IDLE);
        pager.populate();
    }
}
