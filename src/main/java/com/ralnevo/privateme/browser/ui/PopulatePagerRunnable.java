package com.ralnevo.privateme.browser.ui;

final class PopulatePagerRunnable
    implements Runnable
{

    final AppViewPager pager;

    PopulatePagerRunnable(AppViewPager appviewpager)
    {
        pager = appviewpager;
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
