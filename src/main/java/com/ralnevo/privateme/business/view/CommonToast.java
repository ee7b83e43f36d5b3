/*
 * Shows both kinds of toast through the application context. makeText puts the plain layout in a
 * long Toast near the bottom. makeClickableText adds an overlay window with a text and an action,
 * or falls back to makeText when the overlay permission is missing. One removal runnable is shared
 * by a delayed post and the action's click handler, so whichever comes first takes the overlay
 * away.
 */
package com.ralnevo.privateme.business.view;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.provider.Settings;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.ralnevo.privateme.PrivateApp;
import com.ralnevo.privateme.R;
import com.ralnevo.privateme.business.TaskRunner;

/**
 * The app's own toasts. They are shown through the application context, so they outlive the
 * screen that asked for them (callers finish right after).
 */
public final class CommonToast {
    private static final long CLICKABLE_DURATION = 3500L;

    private CommonToast() {
    }

    public static void makeText(String text) {
        Context context = PrivateApp.getContext();
        View view = LayoutInflater.from(context).inflate(R.layout.common_toast, null);
        ((TextView) view.findViewById(R.id.common_toast_tv)).setText(text);
        Toast toast = new Toast(context);
        toast.setView(view);
        toast.setDuration(Toast.LENGTH_LONG);
        // Lifted from the bottom by the same offset the overlay uses, so both kinds appear in one
        // place.
        toast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0,
                context.getResources().getDimensionPixelSize(R.dimen.common_toast_offset_y));
        toast.show();
    }

    /**
     * Shows the text with a clickable action. A toast window takes no touches, so the clickable
     * one is an overlay window, removed after a toast's long duration or on click; without the
     * overlay permission the text is shown as a plain toast.
     */
    public static void makeClickableText(String text, String clickText, OnToastClickListener listener) {
        Context context = PrivateApp.getContext();
        // Before Android 6.0 the overlay permission is granted at install, so only later levels
        // are checked.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(context)) {
            makeText(text);
            return;
        }
        final WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        final View view = LayoutInflater.from(context).inflate(R.layout.common_toast_clickable, null);
        ((TextView) view.findViewById(R.id.common_toast_tv)).setText(text);
        TextView clickView = (TextView) view.findViewById(R.id.common_toast_click_tv);
        clickView.setText(clickText);

        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        // From Android 8.0 apps may add overlays only of the application overlay type.
        params.type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                : WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        // Not focusable, so keys stay with the app below; not touch modal, so touches outside the
        // small window reach the windows behind it.
        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        params.format = PixelFormat.TRANSLUCENT;
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        params.y = context.getResources().getDimensionPixelSize(R.dimen.common_toast_offset_y);
        params.windowAnimations = android.R.style.Animation_Toast;

        final Runnable remove = new Runnable() {
            @Override
            public void run() {
                // Does nothing once the view has left the window, so removeView is not called on a
                // detached view.
                if (view.getParent() != null) {
                    windowManager.removeView(view);
                }
            }
        };
        clickView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancels the timed removal before removing at once; the listener is told only
                // after the overlay is gone.
                TaskRunner.getMainHandler().removeCallbacks(remove);
                remove.run();
                if (listener != null) {
                    listener.onClick();
                }
            }
        });
        // Added before the removal is posted, so the timed run finds it attached unless a click
        // removed it first.
        windowManager.addView(view, params);
        TaskRunner.postDelayed(remove, CLICKABLE_DURATION);
    }

    public interface OnToastClickListener {
        void onClick();
    }
}
