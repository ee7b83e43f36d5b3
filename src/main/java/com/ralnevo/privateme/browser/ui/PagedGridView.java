/*
 * Splits a list of TopSiteItem into fixed-size pages, each shown as a GridView inside a
 * horizontally swiping AppViewPager with an ApplistPageIndicator. onFinishInflate inflates the
 * inner layout and finds the pager and indicator, which updateUI needs before it slices the list,
 * inflates one grid per page and hands the grids to PagePagerAdapter. PageChangeListener records
 * the selected page in mCurrentPageIndex. Each rebuild reapplies that index, so the user stays on
 * the same page. The constructor also prepares two image-loader option sets and a GestureDetector
 * that uses this view's own callbacks.
 */
package com.ralnevo.privateme.browser.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Parcelable;
import androidx.viewpager.widget.PagerAdapter;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralnevo.privateme.R;
import com.ralnevo.privateme.browser.model.TopSiteItem;
import com.ralnevo.privateme.business.privateimage.ThumbnailSizes;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.ImageSize;

import java.util.ArrayList;
import java.util.List;

public class PagedGridView extends LinearLayout implements GestureDetector.OnGestureListener {

    /**
     * The product mCellX * mCellY is the per-page capacity used to compute mPageCount in updateUI.
     */
    private int mCellX;
    private int mCellY;

    private int mPageCount;
    /**
     * Slice size per page when updateUI cuts the item list with subList.
     */
    private int mPageItemCount;

    /**
     * Written by PageChangeListener.onPageSelected and read back at the end of updateUI, so a
     * rebuilt pager reopens on the last selected page.
     */
    private int mCurrentPageIndex;
    /**
     * mGridViewList and mPageDatas are index-aligned: entry i of each belongs to page i, and
     * PagePagerAdapter serves grids by that position.
     */
    private ArrayList<GridView> mGridViewList;
    private ArrayList<List<TopSiteItem>> mPageDatas;

    /* 横向滑动ViewPager */
    private AppViewPager mViewPager;

    /* 若总页数>1，需要显示PageIndicator */
    private ApplistPageIndicator mIndicator;
    private PagerAdapter mAdapter;
    private LayoutInflater mInflater;

    /**
     * mOptions and mOptionLocl differ only in the placeholder drawable used while loading and on
     * failure; both cache in memory and on disk and decode as RGB_565.
     */
    private DisplayImageOptions mOptions;
    private ImageLoader mImageLoader;
    private ImageSize mImageSize;

    private AdapterView.OnItemClickListener mClickListener;
    private DisplayImageOptions mOptionLocl;

    private String mFlag;
    private AdapterView.OnItemLongClickListener mOnItemLongClickListener;

    /**
     * Attached to every page grid in updateUI; if it is null, the grids get no touch listener.
     */
    private View.OnTouchListener mTouchListener;
    /* 手势检测 */
    private GestureDetector mDetector;

    /**
     * mInflater is set here because onFinishInflate, which runs after the constructor during
     * inflation, uses it to inflate the inner layout.
     */
    public PagedGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mInflater = LayoutInflater.from(context);
        initImageLoder();
        mDetector = new GestureDetector(context, this);

    }

    private void initImageLoder() {
        mOptions = new DisplayImageOptions.Builder()
                .showImageOnFail(R.drawable.br_icon_browser_empty)
                .showImageOnLoading(R.drawable.br_icon_browser_empty)
                .resetViewBeforeLoading(false)
                .cacheOnDisk(true)
                .cacheInMemory(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
                .build();
        mImageSize = ThumbnailSizes.websitePreviewSize();

        mImageLoader = ImageLoader.getInstance();

        mOptionLocl = new DisplayImageOptions.Builder()
                .showImageOnFail(R.drawable.br_icon_browser_empty_img)
                .showImageOnLoading(R.drawable.br_icon_browser_empty_img)
                .resetViewBeforeLoading(false)
                .cacheOnDisk(true)
                .cacheInMemory(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
                .build();
    }

    public void setFlag(String flag) {
        mFlag = flag;
    }

    /**
     * 刷新资源item
     * 
     * @param appInfos
     */
    private void updateUI(List<TopSiteItem> appInfos) {
        // 计算page count
        mPageCount = (int) Math.ceil(appInfos.size() / (double) (mCellX * mCellY));
        int[] dataArr = new int[mPageCount];
        for (int i = 0; i < dataArr.length; i++) {
            if (i == dataArr.length - 1) {
                dataArr[i] = appInfos.size() / mPageItemCount;
            } else {
                dataArr[i] = mPageItemCount;
            }
        }

        // 构造每页的数据
        mGridViewList = new ArrayList<GridView>();
        mPageDatas = new ArrayList<List<TopSiteItem>>();
        // Worked case: with 10 items and a page size of 4, mPageCount is ceil(10 / 4) = 3. Pages 0
        // and 1 take subList(0, 4) and subList(4, 8), and the last page takes subList(8, 10).
        for (int i = 0; i < mPageCount; i++) {
            List<TopSiteItem> subLst = null;
            GridView mGridView = (GridView) mInflater.inflate(
                    R.layout.br_grid_page_item, mViewPager, false);
            if (i == mPageCount - 1) { // 最后一页
                try {
                    // If subList throws or the start index passes the list size, subLst stays
                    // null. PageGridAdapter then reports zero items, so that page renders empty.
                    if (appInfos.size() >= mPageItemCount * i) {
                        // Copying detaches the page from the caller's list. A subList view would
                        // reflect, and be broken by, later structural changes to that list.
                        subLst = copyFrom(appInfos.subList(mPageItemCount * i,
                                appInfos.size()));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                mGridView.setAdapter(new PageGridAdapter(subLst, i));
            } else {// 非最后一页
                try {
                    if (appInfos.size() >= mPageItemCount * i) {
                        subLst = copyFrom(appInfos.subList(mPageItemCount * i,
                                mPageItemCount * (i + 1)));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                mGridView.setAdapter(new PageGridAdapter(subLst, i));
            }
            if (mClickListener != null) {
                mGridView.setOnItemClickListener(mClickListener);
            }
            if (mOnItemLongClickListener != null) {
                mGridView.setOnItemLongClickListener(mOnItemLongClickListener);
            }
            // Every grid gets the same touch, click and long-click listeners, so a listener must
            // use the adapter position or the view tag to tell items apart.
            mGridView.setOnTouchListener(mTouchListener);
            mGridViewList.add(mGridView);
            mPageDatas.add(subLst);
        }

        // 设置Adapter
        mAdapter = new PagePagerAdapter();
        mViewPager.setAdapter(mAdapter);

        // The indicator is bound to the pager only when there are at least two pages, but the
        // page-change listener is registered on it in every case, which keeps mCurrentPageIndex
        // updated.
        if (mPageCount > 1) {
            mIndicator.setViewPager(mViewPager);
        }
        // 监听页面切换事件
        mIndicator.setOnPageChangeListener(new PageChangeListener());

        // 设置默认显示的page
        mViewPager.setCurrentItem(mCurrentPageIndex);
    }

    /**
     * Returns null for null input, which PageGridAdapter treats as an empty page.
     */
    private List<TopSiteItem> copyFrom(List<TopSiteItem> subList) {
        List<TopSiteItem> copy = null;
        if (subList != null) {
            copy = new ArrayList<TopSiteItem>();
            copy.addAll(subList);
        }
        return copy;
    }

    /**
     * Serves one page's items to its GridView. A null item list gives a count of 0 and a null
     * getItem, so getView is never reached for a null list.
     */
    public final class PageGridAdapter extends BaseAdapter {
        private int pageIndex;
        List<TopSiteItem> pageItems;

        public PageGridAdapter(List<TopSiteItem> pageItems, int PageIndex) {
            this.pageIndex = PageIndex;
            this.pageItems = pageItems;
        }

        public final int getCount() {
            return pageItems != null ? pageItems.size() : 0;
        }

        public final Object getItem(int position) {
            return pageItems != null ? pageItems.get(position) : null;
        }

        public final long getItemId(int position) {
            return position;
        }

        /**
         * Reuses the recycled view when one is given and inflates without a parent otherwise. The
         * TopSiteItem is stored as the view tag so item-click handlers can read it back.
         */
        public final View getView(int position, View view, ViewGroup parent) {
            if (view == null) {
                view = mInflater.inflate(R.layout.br_website_item_view, null);
            }
            view.findViewById(R.id.iv_app_icon);
            TextView nameView = (TextView) view.findViewById(R.id.tv_app_name);
            ImageView image = (ImageView) view.findViewById(R.id.websit_img);
            TopSiteItem bookmarkData = pageItems.get(position);
            if (bookmarkData.icon != null) {
                image.setImageDrawable(bookmarkData.icon);
            }
            nameView.setText(bookmarkData.name);
            view.setTag(bookmarkData);
            return view;
        }
    }

    /**
     * The pages are the prebuilt grids. instantiateItem adds a grid to the container and returns
     * that same view as the page key, which is why isViewFromObject compares by identity.
     */
    private final class PagePagerAdapter extends PagerAdapter {

        public final int getCount() {

            return mGridViewList.size();
        }

        public final boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        /**
         * Positions beyond the current grid list are ignored, which covers a rebuild that produced
         * fewer pages than the pager still holds.
         */
        public final void destroyItem(ViewGroup container, int position, Object object) {

            if (position < mGridViewList.size()) {
                container.removeView(mGridViewList.get(position));
            } else {
                return;
            }
        }

        public final Object instantiateItem(ViewGroup container, int position) {
            container.addView(mGridViewList.get(position), 0);
            return mGridViewList.get(position);
        }

    }

    /**
     * Only onPageSelected acts; it stores the page so updateUI can restore it.
     */
    private final class PageChangeListener implements AppViewPager.OnPageChangeListener {

        public final void onPageScrollStateChanged(int state) {
            // nothing
        }

        public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // nothing
        }

        public final void onPageSelected(int currentPage) {
            mCurrentPageIndex = currentPage;
        }
    }

    /**
     * The inner layout is attached to this view, and the pager and indicator are looked up here;
     * updateUI dereferences both.
     */
    @Override
    protected void onFinishInflate() {
        mInflater.inflate(R.layout.br_paged_gridview, this, true);
        mViewPager = (AppViewPager) this.findViewById(R.id.pager);
        mIndicator = (ApplistPageIndicator) this.findViewById(R.id.indicator);
        super.onFinishInflate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    /**
     * Every GestureDetector callback returns false, so none of them marks a gesture as consumed.
     */
    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }

    /**
     * Any exception thrown while restoring saved state is swallowed. The view keeps its current
     * state instead of crashing.
     */
    @Override
    public void onRestoreInstanceState(Parcelable state) {
        try {
            super.onRestoreInstanceState(state);
        } catch (Exception e) {

        }
    }

}
