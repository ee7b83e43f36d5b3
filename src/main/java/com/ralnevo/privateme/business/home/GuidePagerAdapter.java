/*
 * Pages the guide view's list of views in a ViewPager. The page count follows the list size, and
 * each page's key object is the view itself. Pages are added to and removed from the container by
 * their position in that list.
 */
package com.ralnevo.privateme.business.home;

import androidx.viewpager.widget.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

final class GuidePagerAdapter extends PagerAdapter {
    final GuidePageView view;

    GuidePagerAdapter(GuidePageView view) {
        this.view = view;
    }

    @Override
    public final int getCount() {
        // A null list yields zero pages, so no page is instantiated.
        return this.view.mViewList != null ? this.view.mViewList.size() : 0;
    }

    @Override
    public final boolean isViewFromObject(View view, Object object) {
        // This holds only because instantiateItem returns the very view it added.
        return view == object;
    }

    @Override
    public final Object instantiateItem(ViewGroup container, int position) {
        container.addView(this.view.mViewList.get(position));
        return this.view.mViewList.get(position);
    }

    @Override
    public final void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView(this.view.mViewList.get(position));
    }
}
