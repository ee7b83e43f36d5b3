/*
 * Reacts to paging in the picture viewer. Each selected page updates the activity's current index
 * and the toolbar title. An ad page that comes fully to rest locks swiping for one second.
 */
package com.ralnevo.privateme.business.privateimage;

import androidx.viewpager.widget.ViewPager;

import com.ralnevo.privateme.PrivateApp;
import com.ralnevo.privateme.business.TaskRunner;
import com.ralnevo.privateme.sdk.Analytics;

final class PicturePageChangeListener implements ViewPager.OnPageChangeListener {
    final PictureViewPagerActivity activity;

    PicturePageChangeListener(PictureViewPagerActivity pictureViewPagerActivity) {
        this.activity = pictureViewPagerActivity;
    }

    @Override
    public final void onPageScrollStateChanged(int i) {
    }

    @Override
    public final void onPageSelected(int i) {
        String title;
        // RemovePictureTask removes the page at this index, so it has to follow the selected page.
        this.activity.currentIndex = i;
        PictureViewPagerActivity.PageItem pageItem = this.activity.pageItems.get(i);
        if (!pageItem.isAd) {
            Analytics.trackEvent(PrivateApp.getContext(), "albumview", "picview");
            // Picture pages are counted for analytics and titled with the file's display name; ad
            // pages use the ad's own title.
            title = PrivateImageUtils.getDisplayName(pageItem.path);
        } else {
            title = pageItem.getTitle();
        }
        this.activity.toolbar.setToolbarTitle(title);
    }

    @Override
    public final void onPageScrolled(int i, float f, int i2) {
        // An offset of exactly zero means page i is settled on screen; if it is an ad, scrolling
        // is switched off and a task posted to run 1000 ms later switches it back on.
        if (this.activity.pageItems.get(i).isAd && f == 0.0f) {
            this.activity.viewPager.setCanScroll(false);
            TaskRunner.getMainHandler().postDelayed(new ReenableScrollTask(this), 1_000L);
        }
    }
}
