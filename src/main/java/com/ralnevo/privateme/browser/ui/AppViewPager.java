/*
 * Lays out each adapter page one view-width apart in a horizontal strip and moves between them by
 * scrolling the whole group, so page n is on screen when scrollX is n times the width. populate
 * keeps only the current item and its neighbours instantiated, always inside a
 * startUpdate/finishUpdate pair. Touch drags scroll the group directly; on release turnTo picks a
 * page and starts the Scroller, computeScroll steps it each frame and posts endScroll once it
 * finishes. The listener hears scroll offsets, page selection and state changes, and the current
 * item survives a rebuild through SavedState, held in restoredItem until an adapter arrives.
 */
package com.ralnevo.privateme.browser.ui;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

import androidx.core.os.ParcelableCompat;
import androidx.customview.view.AbsSavedState;
import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

/**
 * The pager of the paged grid: shows one page of its PagerAdapter at a time, side by side, and
 * turns pages with a sideways drag. The pages next to the current one are kept ready; the others
 * are given back to the adapter.
 */
public class AppViewPager extends ViewGroup {

    /**
     * These values go to onPageScrollStateChanged; scrollState holds one of them, and populate
     * does nothing while it is SETTLING.
     */
    public static final int SCROLL_STATE_IDLE = 0;
    public static final int SCROLL_STATE_DRAGGING = 1;
    public static final int SCROLL_STATE_SETTLING = 2;

    /**
     * onPageSelected fires when a turn starts or setCurrentItem changes the page, not when the
     * settle animation ends.
     */
    public interface OnPageChangeListener {
        /**
         * positionOffset is the fraction of the width scrolled past position, and
         * positionOffsetPixels is the same distance in pixels.
         */
        void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

        void onPageSelected(int position);

        void onPageScrollStateChanged(int state);
    }

    /**
     * A page the adapter made: its object and position.
     */
    static final class ItemInfo {
        Object object;
        int position;
    }

    /**
     * The current page, kept when the view is rebuilt.
     */
    public static class SavedState extends AbsSavedState {
        public static final Parcelable.Creator<SavedState> CREATOR = ParcelableCompat.newCreator(new SavedStateCreator());

        int position;

        SavedState(Parcelable superState) {
            super(superState);
        }

        SavedState(Parcel in, ClassLoader loader) {
            super(in, loader);
            position = in.readInt();
        }

        /**
         * position is written after the super state, and the Parcel constructor reads it back in
         * that same order.
         */
        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            out.writeInt(position);
        }
    }

    /**
     * Pages now instantiated, at most three: curItem and whichever pages exist on each side of it.
     */
    private final ArrayList<ItemInfo> items = new ArrayList<>();
    /**
     * Posted by computeScroll when a settle finishes; one shared instance lets removeCallbacks
     * drop an earlier pending post.
     */
    private final Runnable endScroll = new PopulatePagerRunnable(this);
    private final Scroller scroller;
    private final int touchSlop;
    /**
     * A release must exceed this speed in pixels per second, and have moved past touchSlop, to
     * count as a fling.
     */
    private final int minFlingVelocity;
    private PagerAdapter adapter;
    private OnPageChangeListener listener;
    private VelocityTracker velocityTracker;
    private int curItem;
    /**
     * Page restored before any adapter was set, or -1 for none; setAdapter consumes it.
     */
    private int restoredItem = -1;
    private int scrollState = SCROLL_STATE_IDLE;
    /**
     * Set by onInterceptTouchEvent; true takes the gesture away from the child pages.
     */
    private boolean dragging;
    private float downX;
    private float downY;
    /**
     * X of the previous event, so each ACTION_MOVE scrolls by the change since the last one.
     */
    private float lastX;

    public AppViewPager(Context context) {
        this(context, null);
    }

    public AppViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
        minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
    }

    /**
     * Old pages are destroyed inside one startUpdate/finishUpdate pair before their views are
     * removed, so the old adapter sees the teardown as a single update.
     */
    public void setAdapter(PagerAdapter newAdapter) {
        if (adapter != null) {
            adapter.startUpdate(this);
            for (ItemInfo info : items) {
                adapter.destroyItem(this, info.position, info.object);
            }
            adapter.finishUpdate(this);
            items.clear();
            removeAllViews();
        }
        adapter = newAdapter;
        curItem = 0;
        scrollTo(0, 0);
        // A restored page is clamped to the new count: restoredItem 4 with 3 pages gives 2, and
        // with no pages gives 0.
        if (adapter != null && restoredItem >= 0) {
            curItem = Math.min(restoredItem, Math.max(0, adapter.getCount() - 1));
            restoredItem = -1;
        }
        populate();
    }

    public PagerAdapter getAdapter() {
        return adapter;
    }

    public void setOnPageChangeListener(OnPageChangeListener pageChangeListener) {
        listener = pageChangeListener;
    }

    public int getCurrentItem() {
        return curItem;
    }

    /**
     * Jumps without animation. Any running settle is stopped and the state set to idle first, so
     * populate is not skipped. Out-of-range items are clamped, e.g. 7 with 3 pages gives 2.
     */
    public void setCurrentItem(int item) {
        if (adapter == null || adapter.getCount() == 0) {
            return;
        }
        item = Math.max(0, Math.min(item, adapter.getCount() - 1));
        boolean changed = item != curItem;
        curItem = item;
        scroller.abortAnimation();
        setScrollState(SCROLL_STATE_IDLE);
        populate();
        // Before layout the width is 0, so this scrolls to 0; onSizeChanged later scrolls to
        // curItem times the real width.
        scrollTo(item * getWidth(), 0);
        if (changed && listener != null) {
            listener.onPageSelected(item);
        }
    }

    /**
     * Listeners hear only real changes, so the DRAGGING set on every move is reported once per
     * drag.
     */
    void setScrollState(int newState) {
        if (scrollState != newState) {
            scrollState = newState;
            if (listener != null) {
                listener.onPageScrollStateChanged(newState);
            }
        }
    }

    /**
     * Makes the current page and its neighbours and gives the others back to the adapter. Waits
     * while a page turn settles (PopulatePagerRunnable runs it once the turn ends).
     */
    void populate() {
        if (adapter == null || scrollState == SCROLL_STATE_SETTLING) {
            return;
        }
        adapter.startUpdate(this);
        // The window is curItem-1 to curItem+1, clipped to the adapter: curItem 0 of 5 keeps 0 and
        // 1, curItem 4 keeps 3 and 4.
        int first = Math.max(0, curItem - 1);
        int last = Math.min(adapter.getCount() - 1, curItem + 1);
        // Pages outside the window are destroyed first and missing ones are then instantiated, so
        // pages already inside the window are reused.
        for (Iterator<ItemInfo> iterator = items.iterator(); iterator.hasNext(); ) {
            ItemInfo info = iterator.next();
            if (info.position < first || info.position > last) {
                adapter.destroyItem(this, info.position, info.object);
                iterator.remove();
            }
        }
        for (int position = first; position <= last; position++) {
            if (infoForPosition(position) == null) {
                ItemInfo info = new ItemInfo();
                info.position = position;
                info.object = adapter.instantiateItem(this, position);
                items.add(info);
            }
        }
        Collections.sort(items, new PageItemComparator());
        // The adapter is told which page is primary; this is skipped if it produced no page at
        // curItem.
        ItemInfo current = infoForPosition(curItem);
        if (current != null) {
            adapter.setPrimaryItem(this, curItem, current.object);
        }
        adapter.finishUpdate(this);
        // New pages still need measuring and placing at their offsets.
        requestLayout();
    }

    private ItemInfo infoForPosition(int position) {
        for (ItemInfo info : items) {
            if (info.position == position) {
                return info;
            }
        }
        return null;
    }

    /**
     * Maps a child view back to its page through the adapter's isViewFromObject, so onLayout can
     * learn its position.
     */
    private ItemInfo infoForChild(View child) {
        for (ItemInfo info : items) {
            if (adapter.isViewFromObject(child, info.object)) {
                return info;
            }
        }
        return null;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // getDefaultSize takes the spec's size for EXACTLY and AT_MOST and 0 for UNSPECIFIED;
        // every child is then measured to exactly the inner size.
        int width = getDefaultSize(0, widthMeasureSpec);
        int height = getDefaultSize(0, heightMeasureSpec);
        setMeasuredDimension(width, height);
        int childWidth = MeasureSpec.makeMeasureSpec(width - getPaddingLeft() - getPaddingRight(), MeasureSpec.EXACTLY);
        int childHeight = MeasureSpec.makeMeasureSpec(height - getPaddingTop() - getPaddingBottom(), MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(childWidth, childHeight);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            ItemInfo info = adapter == null ? null : infoForChild(child);
            if (info != null) {
                // Page n starts n widths to the right, so at width 1080 page 2 sits at 2160 plus
                // the left padding. Children with no matching page are not laid out.
                int left = info.position * width + getPaddingLeft();
                child.layout(left, getPaddingTop(), left + child.getMeasuredWidth(), getPaddingTop() + child.getMeasuredHeight());
            }
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Keeps the current page in view when the width changes, and corrects a scroll made before
        // the first layout.
        scrollTo(curItem * w, 0);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = event.getX();
                downY = event.getY();
                // A touch that lands while a page is still settling is taken at once, so the user
                // can catch the moving page.
                dragging = !scroller.isFinished();
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = Math.abs(event.getX() - downX);
                // Only a move past touchSlop that is more sideways than vertical starts a drag,
                // which leaves vertical gestures to the children.
                if (dx > touchSlop && dx > Math.abs(event.getY() - downY)) {
                    dragging = true;
                    lastX = event.getX();
                }
                break;
            // Up, cancel and any other action end the interception.
            default:
                dragging = false;
                break;
        }
        // Returning true sends the rest of the gesture to onTouchEvent. When the drag starts on a
        // move, that method never sees the down event, so the downX set here is the value it uses.
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With no pages the touch is not consumed and goes back to the parent.
        if (adapter == null || adapter.getCount() == 0) {
            return false;
        }
        // The tracker is created on first use and recycled on release, so each gesture gets its
        // own.
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                scroller.abortAnimation();
                downX = lastX = event.getX();
                break;
            case MotionEvent.ACTION_MOVE:
                float x = event.getX();
                int max = (adapter.getCount() - 1) * getWidth();
                // The scroll follows the finger by the change since the last event and is clamped
                // to the first and last pages: with 3 pages at 1080, scrollX stays within 0 to
                // 2160.
                int scrollX = (int) Math.max(0, Math.min(max, getScrollX() + lastX - x));
                lastX = x;
                setScrollState(SCROLL_STATE_DRAGGING);
                scrollTo(scrollX, 0);
                reportScroll(scrollX);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Gives the velocity in pixels per second; it is negative when the finger moves
                // left.
                velocityTracker.computeCurrentVelocity(1000);
                float velocity = velocityTracker.getXVelocity();
                velocityTracker.recycle();
                velocityTracker = null;
                // Without a fling the nearest page wins: scrollX 1700 at width 1080 is 1.57, which
                // rounds to page 2. max(1, width) avoids dividing by zero before layout.
                int target = Math.round(getScrollX() / (float) Math.max(1, getWidth()));
                // A fling moves exactly one page from curItem, whatever the scroll: a leftward
                // fling goes to the next page and a rightward one to the previous, then the result
                // is clamped.
                if (Math.abs(velocity) > minFlingVelocity && Math.abs(event.getX() - downX) > touchSlop) {
                    target = velocity < 0 ? curItem + 1 : curItem - 1;
                }
                turnTo(Math.max(0, Math.min(target, adapter.getCount() - 1)));
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * curItem changes at once and onPageSelected fires as the animation starts; the Scroller
     * covers the rest of the distance with its default duration.
     */
    private void turnTo(int item) {
        boolean changed = item != curItem;
        curItem = item;
        setScrollState(SCROLL_STATE_SETTLING);
        scroller.startScroll(getScrollX(), 0, item * getWidth() - getScrollX(), 0);
        // Schedules computeScroll for the next frame, which then keeps stepping the scroller.
        postInvalidateOnAnimation();
        if (changed && listener != null) {
            listener.onPageSelected(item);
        }
    }

    private void reportScroll(int scrollX) {
        if (listener != null && getWidth() > 0) {
            // Splits scrollX into a page and an offset: 1620 at width 1080 gives page 1, 540
            // pixels, offset 0.5.
            int position = scrollX / getWidth();
            int offsetPixels = scrollX - position * getWidth();
            listener.onPageScrolled(position, offsetPixels / (float) getWidth(), offsetPixels);
        }
    }

    @Override
    public void computeScroll() {
        // Only settles started by turnTo are animated here.
        if (scrollState != SCROLL_STATE_SETTLING) {
            return;
        }
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), 0);
            reportScroll(scroller.getCurrX());
            postInvalidateOnAnimation();
        } else {
            // Removing any pending copy first leaves at most one endScroll in the queue.
            removeCallbacks(endScroll);
            post(endScroll);
        }
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        SavedState state = new SavedState(super.onSaveInstanceState());
        state.position = curItem;
        return state;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        if (!(state instanceof SavedState)) {
            super.onRestoreInstanceState(state);
            return;
        }
        SavedState saved = (SavedState) state;
        super.onRestoreInstanceState(saved.getSuperState());
        // With no adapter yet, the page is kept and applied later by setAdapter.
        if (adapter != null) {
            setCurrentItem(saved.position);
        } else {
            restoredItem = saved.position;
        }
    }
}
