/*
 * Full-width progress dialog with a message line and an optional count line. The layout is
 * inflated once in the constructor, so the setters work both before and after the dialog is shown.
 * create sets the message and shows the dialog at once. show restarts a dialog that is already
 * visible, dismiss swallows failures, and back presses do nothing.
 */
package com.ralnevo.privateme.business.privateimage;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.ralnevo.privateme.R;

public final class LoadingDialog extends Dialog {
    /**
     * Added to the window's vertical position in onCreate; both constructors leave it at zero.
     */
    private int yOffset = 0;
    private Context context;
    private LayoutInflater inflater;
    private View contentView;
    private TextView messageView;
    private final TextView countView;

    private LoadingDialog(Context context) {
        this(context, 0);
    }

    private LoadingDialog(Context context, int yOffset) {
        super(context, R.style.LoadingDialog);
        this.context = context;
        inflater = LayoutInflater.from(context);
        contentView = inflater.inflate(R.layout.loading_dialog_layout, null);
        messageView = (TextView) contentView.findViewById(R.id.msgTextView);
        countView = (TextView) contentView.findViewById(R.id.msg_count_tv);
        this.yOffset = 0;
    }

    /**
     * Returns the dialog already showing, so the caller keeps it only to update or dismiss it.
     */
    public static LoadingDialog create(Context context, String message) {
        LoadingDialog d = new LoadingDialog(context);
        d.setMessage(message);
        d.show();
        return d;
    }

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window win = getWindow();
        // The prepared view becomes the window content, spanning the parent's width, wrapping its
        // height and centred.
        win.setContentView(contentView);
        WindowManager.LayoutParams lp = win.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.CENTER;
        lp.y += yOffset;
        win.setAttributes(lp);
        // Together with the empty onBackPressed, this keeps the dialog up until code dismisses it.
        setCanceledOnTouchOutside(false);
    }

    @Override
    public final void onBackPressed() {
    }

    @Override
    public final void show() {
        // Nothing is shown while the owning activity is finishing; a dialog that is already
        // showing is dismissed and shown again.
        if (!((context instanceof Activity)) || !(((Activity) context).isFinishing())) {
            if (isShowing()) {
                dismiss();
            }
            super.show();
        }
    }

    @Override
    public final void dismiss() {
        // Any exception raised while dismissing is caught and dropped, so callers can dismiss
        // without checking state.
        try {
            super.dismiss();
        } catch (Exception e) {
            // Ignored.
        }
    }

    public final LoadingDialog setMessage(String message) {
        messageView.setText(message);
        return this;
    }

    public final LoadingDialog setCountText(String countText) {
        countView.setText(countText);
        return this;
    }

    /**
     * Hiding uses GONE, so the count line takes no space in the layout.
     */
    public final LoadingDialog setCountVisible(boolean visible) {
        if (visible) {
            countView.setVisibility(View.VISIBLE);
        } else {
            countView.setVisibility(View.GONE);
        }
        return this;
    }
}
