package com.ralnevo.privateme.business.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

/**
 * The app's ViewPager, used in its layouts (e.g. the guide pages).
 */
public class PmViewPager extends ViewPager {

    /**
     * Adds no behaviour. The two constructors pass through to ViewPager, the second one for
     * inflation from a layout.
     */
    public PmViewPager(Context context) {
        super(context);
    }

    public PmViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
