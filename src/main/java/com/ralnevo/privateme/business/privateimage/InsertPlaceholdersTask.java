/*
 * Rebuilds the ad pages in the pager's page list around the page now shown. It strips every ad
 * page, puts one ad right after the current page and repeats it every ten pages both ways, then
 * moves the pager so the same picture stays on screen.
 */
package com.ralnevo.privateme.business.privateimage;

import com.ralnevo.privateme.ad.AdSlot;

import java.util.Iterator;

final class InsertPlaceholdersTask implements Runnable {
    final PictureViewPagerActivity activity;
    final AdSlot adItem;

    InsertPlaceholdersTask(PictureViewPagerActivity pictureViewPagerActivity, AdSlot adItem) {
        this.activity = pictureViewPagerActivity;
        this.adItem = adItem;
    }

    @Override
    public final void run() {
        int currentItem = this.activity.viewPager.getCurrentItem();
        int i = 0;
        Iterator it = this.activity.pageItems.iterator();
        int index = 0;
        while (it.hasNext()) {
            if (((PictureViewPagerActivity.PageItem) it.next()).isAd) {
                it.remove();
                // index counts positions in the list before removal, so each ad that sat before
                // the shown page lowers the shown index by one.
                if (index < this.activity.viewPager.getCurrentItem()) {
                    currentItem--;
                }
            }
            index++;
        }
        int i2 = currentItem + 1;
        // Capped at the list size, so the ad is appended when the shown page is the last one.
        if (i2 >= this.activity.pageItems.size()) {
            i2 = this.activity.pageItems.size();
        }
        this.activity.pageItems.add(i2, new PictureViewPagerActivity.PageItem(this.adItem, this.adItem.getImage()));
        // Each insert grows the list, so a step of 11 leaves ten pages between ads; with shown
        // index 25 and 40 pages, ads go at 26 and 36.
        int i3 = i2 + 10;
        while (i3 <= this.activity.pageItems.size()) {
            this.activity.pageItems.add(i3, new PictureViewPagerActivity.PageItem(this.adItem, this.adItem.getImage()));
            i3 += 11;
        }
        // Each insert before the shown page shifts it right, and i counts these; the same example
        // adds ads at 16 and 6, so the pager moves to 27.
        int i4 = i2 - 10;
        while (i4 >= 0) {
            this.activity.pageItems.add(i4, new PictureViewPagerActivity.PageItem(this.adItem, this.adItem.getImage()));
            i4 -= 10;
            i++;
        }
        this.activity.pagerAdapter.notifyDataSetChanged();
        this.activity.viewPager.setCurrentItem(currentItem + i, false);
    }
}
