/*
 * Runnable that sets the pager's scroll state to idle first and then calls populate on it.
 */
package com.ralnevo.privateme.business.privateimage;

final class PopulateRunnable
    implements Runnable
{

    final PmPictureViewPager pager;

    PopulateRunnable(PmPictureViewPager pmpictureviewpager)
    {
        pager = pmpictureviewpager;
    }

    @Override
    public final void run()
    {
        pager.setScrollState(PmPictureViewPager.SCROLL_STATE_IDLE);
        pager.populate();
    }
}
