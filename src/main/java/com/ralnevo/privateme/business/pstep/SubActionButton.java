package com.ralnevo.privateme.business.pstep;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * One entry of the floating menu: a frame that centres its content view (icon and label) and
 * takes the entry's clicks.
 */
public class SubActionButton extends FrameLayout {

    public SubActionButton(Context context, FrameLayout.LayoutParams layoutParams, View contentView,
            FrameLayout.LayoutParams contentParams) {
        super(context);
        setLayoutParams(layoutParams);
        if (contentView != null) {
            setContentView(contentView, contentParams);
        }
        setClickable(true);
    }

    /**
     * Centres the view in this button. The menu reuses its content views for new buttons, so the
     * view is first taken out of the button that held it before.
     */
    public void setContentView(View contentView, FrameLayout.LayoutParams contentParams) {
        if (contentView.getParent() instanceof ViewGroup) {
            ((ViewGroup) contentView.getParent()).removeView(contentView);
        }
        // Each button gets its own copy, since one set of params is shared by all builds.
        FrameLayout.LayoutParams params = contentParams == null
                ? new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER)
                : new FrameLayout.LayoutParams(contentParams);
        // Touches on the content fall through to this button, which holds the click listener.
        contentView.setClickable(false);
        addView(contentView, params);
    }

    /**
     * Keeps the size and content for the next build; each build makes a new button.
     */
    public static class Builder {

        private Context context;
        private FrameLayout.LayoutParams layoutParams;
        private View contentView;
        private FrameLayout.LayoutParams contentParams;

        public Builder(Context context) {
            this.context = context;
            layoutParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                    Gravity.TOP | Gravity.LEFT);
        }

        public Builder setLayoutParams(FrameLayout.LayoutParams params) {
            layoutParams = params;
            return this;
        }

        public Builder setContentView(View contentView, FrameLayout.LayoutParams contentParams) {
            this.contentView = contentView;
            this.contentParams = contentParams;
            return this;
        }

        public SubActionButton build() {
            return new SubActionButton(context, new FrameLayout.LayoutParams(layoutParams), contentView,
                    contentParams);
        }
    }
}
