/*
 * Builds the floating overlay button for the owner and connects it to the owner's listeners, its
 * broadcast receiver and the clipboard listener. The work runs only while owner.touchAction is
 * null, so running it again after a successful attach does nothing. DetachTouchActionRunnable
 * clears that field, unregisters the receiver and removes the clipboard listener. All state sits
 * on the shared PrivateStepImpl owner, which the other runnables in this package read and change.
 */
package com.ralnevo.privateme.business.pstep;

import android.content.ClipboardManager;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.ralnevo.privateme.R;
import com.ralnevo.privateme.battery.info.MemoryUsage;
import com.ralnevo.privateme.helper.utils.Logger;

final class AttachTouchActionRunnable implements Runnable {
    final PrivateStepImpl owner;

    AttachTouchActionRunnable(PrivateStepImpl owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        if (this.owner.touchAction == null) {
            Logger.debug(PrivateStepImpl.TAG, "do attach...");
            // This resource size only seeds the constructor, because width and height are
            // overwritten below with owner.touchActionSize.
            int size = this.owner.context.getResources().getDimensionPixelSize(R.dimen.action_button_size);
            // TYPE_APPLICATION_OVERLAY from API 26 on, since TYPE_SYSTEM_ALERT is refused there.
            WindowManager.LayoutParams baseParams = new WindowManager.LayoutParams(size, size, Build.VERSION.SDK_INT < Build.VERSION_CODES.O ? WindowManager.LayoutParams.TYPE_SYSTEM_ALERT : WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, PixelFormat.TRANSLUCENT);
            baseParams.format = PixelFormat.RGBA_8888;
            // x and y count from the top-left corner.
            baseParams.gravity = Gravity.TOP | Gravity.LEFT;
            baseParams.width = this.owner.touchActionSize;
            baseParams.height = this.owner.touchActionSize;
            // The button starts 500 pixels down from the top, with x left at 0 so it sits on the
            // left edge.
            baseParams.y = 500;
            this.owner.clipboardTipsView = new ClipboardTipsView(this.owner.context);
            this.owner.touchContentView = new PStepContentView(this.owner.context);
            this.owner.touchContentView.setMemoryUsed(MemoryUsage.getMemoryUsedPercent());
            FrameLayout.LayoutParams contentParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            // If the builder throws, the run returns before any listener or receiver is
            // registered, so touchAction stays null and a later run can try again.
            try {
                this.owner.touchAction = new FloatingActionButton.Builder(this.owner.context).setSystemOverlay(true).setContentView(this.owner.touchContentView, contentParams).setPosition(FloatingActionButton.POSITION_TOP_LEFT).setLayoutParams(baseParams).build();
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
            this.owner.touchAction.setSideChangeListener(this.owner);
            this.owner.touchAction.setOnClickListener(this.owner);
            this.owner.touchAction.setKeyEventListener(this.owner);
            // This flag matches the left-edge start position, and TouchActionSnapListener reads it
            // to choose the edge to snap to.
            this.owner.touchActionOnLeftSide = true;
            IntentFilter filter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
            // The same changeReceiver is registered for both the close-system-dialogs and the
            // locale-changed broadcasts.
            this.owner.context.registerReceiver(this.owner.changeReceiver, filter);
            IntentFilter filter2 = new IntentFilter();
            filter2.addAction(Intent.ACTION_LOCALE_CHANGED);
            this.owner.context.registerReceiver(this.owner.changeReceiver, filter2);
            this.owner.initTouchMenuIfNeed();
            ((ClipboardManager) this.owner.context.getSystemService("clipboard")).addPrimaryClipChangedListener(this.owner);
        }
    }
}
