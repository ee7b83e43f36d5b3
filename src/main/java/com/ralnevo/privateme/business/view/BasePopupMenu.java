package com.ralnevo.privateme.business.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * A small popup menu shown under an anchor view. Subclasses give the content view and set
 * themselves as the click listener of its items; a click is handed on to the
 * {@link OnItemClickListener}, which dismisses the menu when it is done. A tag carries what the
 * menu was opened for.
 */
public abstract class BasePopupMenu implements View.OnClickListener {
    protected final Context context;
    private PopupWindow popupWindow;
    private OnItemClickListener onItemClickListener;
    private Object tag;

    public BasePopupMenu(Context context) {
        this.context = context;
    }

    protected abstract View createContentView();

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    public Object getTag() {
        return tag;
    }

    /**
     * The popup window is built on the first call and kept. The content view is asked for on every
     * call and set only when it differs from the current one. A call while the menu is up does not
     * move it.
     */
    public void show(View anchor) {
        if (popupWindow == null) {
            popupWindow = new PopupWindow(context);
            popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
            popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            // Focusable so the menu takes key events, and the back key dismisses it.
            popupWindow.setFocusable(true);
            popupWindow.setOutsideTouchable(true);
            // A background is needed for a touch outside the menu to dismiss it.
            popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        View content = createContentView();
        if (popupWindow.getContentView() != content) {
            popupWindow.setContentView(content);
        }
        if (!popupWindow.isShowing()) {
            popupWindow.showAsDropDown(anchor);
        }
    }

    /**
     * Does nothing before the first show or when the menu is not showing.
     */
    public void dismiss() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        // Without a listener a click is dropped and the menu stays open, since the listener is
        // what dismisses it.
        if (onItemClickListener != null) {
            onItemClickListener.onItemClick(v);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View v);
    }
}
