/*
 * Draws one dot per page of a ViewPager and keeps the dot count and the highlighted dot in step
 * with it. setViewPager moves the page listener and the data observer from any earlier pager and
 * adapter to the new ones, then reads the page count. Adapter changes go through updateCount,
 * which remeasures and repaints. A page selection only repaints. onMeasure and onDraw use the same
 * width formula, so the row is centred in whatever width the view is given.
 */
package com.ralnevo.privateme.business.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.ralnevo.privateme.R;

/**
 * A row of dots, one per page of a ViewPager; the dot of the current page is highlighted. It
 * follows the pager's page changes and the adapter's page count.
 */
public class CircleIndicator extends View {
    private final Paint normalPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint selectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int radius;
    private final int spacing;
    private final PageListener pageListener = new PageListener();
    /**
     * Both a change and an invalidation recount, since either can alter the number of pages.
     */
    private final DataSetObserver adapterObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            updateCount();
        }

        @Override
        public void onInvalidated() {
            updateCount();
        }
    };
    private ViewPager viewPager;
    private PagerAdapter adapter;
    private int count;
    private int current;

    public CircleIndicator(Context context) {
        this(context, null);
    }

    public CircleIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        radius = getResources().getDimensionPixelSize(R.dimen.circle_indicator_radius);
        spacing = getResources().getDimensionPixelSize(R.dimen.circle_indicator_spacing);
        normalPaint.setColor(ContextCompat.getColor(context, R.color.circle_indicator_normal));
        selectedPaint.setColor(ContextCompat.getColor(context, R.color.circle_indicator_selected));
    }

    /**
     * Binds the indicator to a pager whose adapter is already set. A page change listener is
     * added, so the pager's own listeners stay.
     */
    public void setViewPager(ViewPager pager) {
        // Unhooking the old pager and adapter first stops them from still driving this view. It
        // also keeps a repeat call with the same pager from registering twice.
        if (viewPager != null) {
            viewPager.removeOnPageChangeListener(pageListener);
        }
        if (adapter != null) {
            adapter.unregisterDataSetObserver(adapterObserver);
        }
        viewPager = pager;
        adapter = pager.getAdapter();
        if (adapter != null) {
            adapter.registerDataSetObserver(adapterObserver);
        }
        pager.addOnPageChangeListener(pageListener);
        current = pager.getCurrentItem();
        updateCount();
    }

    /**
     * The current item is read again too, because a data change can move the pager's selection.
     * requestLayout is needed because the width depends on the count.
     */
    private void updateCount() {
        count = adapter != null ? adapter.getCount() : 0;
        if (viewPager != null) {
            current = viewPager.getCurrentItem();
        }
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Worked example with count 3, radius 4 and spacing 6: 3*8 + 2*6 = 36 plus padding. With
        // no pages only the padding is left, but the height stays one dot tall.
        int width = getPaddingLeft() + getPaddingRight()
                + (count > 0 ? count * radius * 2 + (count - 1) * spacing : 0);
        int height = getPaddingTop() + getPaddingBottom() + radius * 2;
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (count <= 0) {
            return;
        }
        int contentWidth = count * radius * 2 + (count - 1) * spacing;
        // x starts at the first dot's centre. With a width of 56, no padding and content of 36, x
        // = 10 + 4 = 14, then 28, then 42.
        float x = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - contentWidth) / 2f + radius;
        float y = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        for (int i = 0; i < count; i++) {
            canvas.drawCircle(x, y, radius, i == current ? selectedPaint : normalPaint);
            x += radius * 2 + spacing;
        }
    }

    /**
     * Only selection matters here. The count stays the same, so there is no remeasure.
     */
    private final class PageListener extends ViewPager.SimpleOnPageChangeListener {
        @Override
        public void onPageSelected(int position) {
            current = position;
            invalidate();
        }
    }
}
