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
        // The scroll state is set back to 0 before populate(), so pages are laid out once
        // scrolling has ended.
        pager.setScrollState(0);
        pager.populate();
    }
}
