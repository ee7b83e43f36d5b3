package com.ralnevo.privateme.business.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.ralnevo.privateme.R;
import com.ralnevo.privateme.business.home.AdvanceFeatureActivity;

/**
 * "Remove ads" entry shown under an ad. A click opens the upgrade screen, where ads are removed
 * by a purchase, and then tells the screen's own listener.
 */
public class RemoveAdLayout extends LinearLayout implements View.OnClickListener {
    private View.OnClickListener onRemoveClickListener;

    public RemoveAdLayout(Context context) {
        this(context, null);
    }

    public RemoveAdLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.layout_remove_ad, this, true);
        // The whole layout is the click target, not one child view.
        setOnClickListener(this);
    }

    public void setOnRemoveClickListener(View.OnClickListener listener) {
        this.onRemoveClickListener = listener;
    }

    @Override
    public void onClick(View v) {
        // The upgrade screen is opened first. The screen's listener is told afterwards, with this
        // layout as the view, and only when one is set.
        AdvanceFeatureActivity.launch(getContext());
        if (onRemoveClickListener != null) {
            onRemoveClickListener.onClick(this);
        }
    }
}
