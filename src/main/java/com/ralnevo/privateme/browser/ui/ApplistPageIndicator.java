/*
 * Draws one dot for each adapter page of the attached pager and lights the dot at currentPage.
 * setViewPager makes the indicator the pager's page listener, and every pager callback is
 * forwarded to the indicator's own listener, so other code listens through the indicator. Only
 * onPageSelected moves the lit dot; scroll offsets are passed on without a redraw.
 */
package com.ralnevo.privateme.browser.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;

/**
 * A row of dots under the paged grid, one for each page of its AppViewPager, the current page's
 * dot lit. It follows the pager and passes the pager's page changes on to its own listener.
 */
public class ApplistPageIndicator extends View implements AppViewPager.OnPageChangeListener {

    /**
     * ARGB colours: unlit dots have a partly transparent alpha, and the lit dot is opaque.
     */
    private static final int COLOR_PAGE = 0x66888888;
    private static final int COLOR_CURRENT = 0xFF1E88E5;

    /**
     * The lit page, kept when the view is rebuilt.
     */
    static class SavedState extends BaseSavedState {
        public static final Parcelable.Creator CREATOR = new ApplistSavedStateCreator();

        int currentPage;

        SavedState(Parcelable superState) {
            super(superState);
        }

        /**
         * Reads currentPage after the super state, in the order writeToParcel writes them.
         */
        SavedState(Parcel in, byte unused) {
            super(in);
            currentPage = in.readInt();
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            out.writeInt(currentPage);
        }
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float radius;
    private AppViewPager viewPager;
    private AppViewPager.OnPageChangeListener listener;
    private int currentPage;

    public ApplistPageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The radius is 3 density-independent pixels, converted to pixels; each dot takes a slot
        // four radii wide, its diameter plus a gap.
        radius = 3 * getResources().getDisplayMetrics().density;
    }

    public void setViewPager(AppViewPager pager) {
        viewPager = pager;
        // This replaces any listener the pager had; other listeners register through this
        // indicator's setOnPageChangeListener.
        viewPager.setOnPageChangeListener(this);
        currentPage = pager.getCurrentItem();
        // The dot count sets the width, so a new pager needs a new measure.
        requestLayout();
        invalidate();
    }

    public void setOnPageChangeListener(AppViewPager.OnPageChangeListener pageChangeListener) {
        listener = pageChangeListener;
    }

    private int getPageCount() {
        // Read at each measure and draw; it gives zero dots when there is no pager or adapter.
        return viewPager == null || viewPager.getAdapter() == null ? 0 : viewPager.getAdapter().getCount();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // With 5 pages and a radius of 6 px this asks for 120 by 24 pixels plus padding;
        // resolveSize then fits it to the parent's spec.
        int width = (int) (getPageCount() * radius * 4) + getPaddingLeft() + getPaddingRight();
        int height = (int) (radius * 4) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = getPageCount();
        // Centre of the first dot, chosen to centre the row in the full width: at width 200 with 5
        // dots of radius 6 this is 52, followed by 76, 100, 124 and 148. Padding plays no part
        // here.
        float left = (getWidth() - count * radius * 4) / 2 + radius * 2;
        float y = getHeight() / 2f;
        for (int i = 0; i < count; i++) {
            paint.setColor(i == currentPage ? COLOR_CURRENT : COLOR_PAGE);
            canvas.drawCircle(left + i * radius * 4, y, radius, paint);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (listener != null) {
            listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        // The pager calls this when a turn begins, so the lit dot moves before the page has
        // finished settling.
        currentPage = position;
        invalidate();
        if (listener != null) {
            listener.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (listener != null) {
            listener.onPageScrollStateChanged(state);
        }
    }

    @Override
    public Parcelable onSaveInstanceState() {
        SavedState state = new SavedState(super.onSaveInstanceState());
        state.currentPage = currentPage;
        return state;
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        if (!(state instanceof SavedState)) {
            super.onRestoreInstanceState(state);
            return;
        }
        SavedState saved = (SavedState) state;
        super.onRestoreInstanceState(saved.getSuperState());
        // The restored page is drawn even if the pager now shows another page; the next
        // onPageSelected brings them back in line.
        currentPage = saved.currentPage;
        invalidate();
    }
}
