/*
 * Popup menu for the lock screen, built from lock_popup_menu_layout. A click on its one wired item
 * is passed, as the clicked view, to the callback that the caller sets. The popup takes focus and
 * closes on an outside touch.
 */
package com.ralnevo.privateme.business.profile;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.ralnevo.privateme.R;

/**
 * Menu of the lock screen; its item (popu_item_1) opens the forgotten-pattern question.
 */
public class LockPopupMenu extends PopupWindow implements View.OnClickListener {

    public interface OnItemSelectedListener {
        void onItemSelected(View item);
    }

    private OnItemSelectedListener callback;

    public LockPopupMenu(Context context) {
        super(LayoutInflater.from(context).inflate(R.layout.lock_popup_menu_layout, null),
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // A background is set so that touches outside close the popup; a transparent one keeps the
        // layout's own look.
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setAnimationStyle(R.style.PopupListAnimUpDown);
        getContentView().findViewById(R.id.popu_item_1).setOnClickListener(this);
    }

    public void setCallback(OnItemSelectedListener callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        // Without a callback the click is ignored.
        if (callback != null) {
            callback.onItemSelected(v);
        }
    }
}
