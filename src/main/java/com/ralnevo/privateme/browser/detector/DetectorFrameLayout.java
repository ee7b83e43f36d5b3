/*
 * Reacts to size changes of the frame by setting the download button's unchanged layout params
 * back on it and requesting layout. The three constructors are the ones used when inflating from
 * XML or creating the view in code.
 */
package com.ralnevo.privateme.browser.detector;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import com.ralnevo.privateme.R;
import com.ralnevo.privateme.helper.utils.Logger;

/**
 * Re-applies the download button's layout when the frame changes size.
 */
public class DetectorFrameLayout extends FrameLayout {

    private ImageButton mButton;

    public DetectorFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public DetectorFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DetectorFrameLayout(Context context) {
        super(context);
    }

    @Override
    protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        super.onSizeChanged(width, height, oldWidth, oldHeight);
        Logger.debug("Detector", "onSizeChanged");
        if (mButton == null) {
            // The button is looked up on the first size change and cached. The layout must contain
            // a download_button descendant, or the calls below fail.
            mButton = (ImageButton) findViewById(R.id.download_button);
        }
        int[] location = new int[]{0, 0};
        getLocationOnScreen(location);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mButton.getLayoutParams();
        // Setting the same params object again still triggers a new layout pass for the button.
        mButton.setLayoutParams(params);
        mButton.requestLayout();
    }
}
