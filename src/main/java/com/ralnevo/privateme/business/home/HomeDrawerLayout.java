/*
 * A drawer layout that registers itself as its own drawer listener and turns a drawer close into a
 * one-shot callback to the listener set through setOnDrawerListener.
 */
package com.ralnevo.privateme.business.home;

import android.content.Context;
import androidx.drawerlayout.widget.DrawerLayout;
import android.util.AttributeSet;
import android.view.View;

public class HomeDrawerLayout extends DrawerLayout implements DrawerLayout.DrawerListener {
    private DrawerCloseListener mDrawerListener;
    private final Context mContext;

    public static interface DrawerCloseListener {
        public void onClosed();
    }

    public HomeDrawerLayout(Context context) {
        this(context, null);
    }

    public void setOnDrawerListener(DrawerCloseListener listener) {
        mDrawerListener = listener;
    }

    public HomeDrawerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        this.addDrawerListener(this);
    }

    @Override
    public void onDrawerSlide(View drawerView, float slideOffset) {

    }

    @Override
    public void onDrawerOpened(View drawerView) {

    }

    @Override
    public void onDrawerClosed(View drawerView) {
        // The listener is cleared after it runs, so it fires for one close only and must be set
        // again for the next.
        if (null != mDrawerListener) {
            mDrawerListener.onClosed();
            mDrawerListener = null;
        }
        // When hosted by the home tab activity, it also passes null to that activity's
        // setDrawerListenerAndClose.
        if (mContext instanceof HomeTabActivity) {
            ((HomeTabActivity) mContext).setDrawerListenerAndClose(null);
        }
    }

    @Override
    public void onDrawerStateChanged(int newState) {

    }
}
