package com.ralnevo.privateme.business.pstep;

import android.content.ClipboardManager;
import android.content.IntentFilter;
import android.os.Build;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.ralnevo.privateme.R;
import com.ralnevo.privateme.battery.info.MemoryUsage;
import com.ralnevo.privateme.helper.utils.Logger;

/**
 * Builds the floating overlay button once; repeated runs do nothing while touchAction is non-null.
 */
final class AttachTouchActionRunnable implements Runnable {
    final PrivateStepImpl owner;

    AttachTouchActionRunnable(PrivateStepImpl owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        if (this.owner.touchAction == null) {
            Logger.debug(PrivateStepImpl.TAG, "do attach...");
            int size = this.owner.context.getResources().getDimensionPixelSize(R.dimen.action_button_size);
            // Overlay window type 2003 (TYPE_SYSTEM_ALERT) below API 26, 2038
            // (TYPE_APPLICATION_OVERLAY) from 26 on, since the older type is refused there. Flags
            // 40 are NOT_FOCUSABLE plus NOT_TOUCH_MODAL; -3 is TRANSLUCENT.
            WindowManager.LayoutParams baseParams = new WindowManager.LayoutParams(size, size, Build.VERSION.SDK_INT < Build.VERSION_CODES.O ? 2003 : 2038, 40, -3);
            baseParams.format = 1;
            // Gravity 51 is TOP|LEFT, so x and y count from the top-left corner.
            baseParams.gravity = 51;
            // The dimension size passed to the constructor is replaced here by the owner's
            // touchActionSize.
            baseParams.width = this.owner.touchActionSize;
            baseParams.height = this.owner.touchActionSize;
            baseParams.y = 500;
            this.owner.clipboardTipsView = new ClipboardTipsView(this.owner.context);
            this.owner.touchContentView = new PStepContentView(this.owner.context);
            this.owner.touchContentView.setMemoryUsed(MemoryUsage.getMemoryUsedPercent());
            FrameLayout.LayoutParams contentParams = new FrameLayout.LayoutParams(-1, -1);
            try {
                this.owner.touchAction = new FloatingActionButton.Builder(this.owner.context).setSystemOverlay(true).setContentView(this.owner.touchContentView, contentParams).setPosition(8).setLayoutParams(baseParams).build();
            } catch (Exception e) {
                e.printStackTrace();
                // If building fails, touchAction stays null and no listeners or receivers are
                // registered, so a later run can retry.
                return;
            }
            this.owner.touchAction.setSideChangeListener(this.owner);
            this.owner.touchAction.setOnClickListener(this.owner);
            this.owner.touchAction.setKeyEventListener(this.owner);
            // Matches the initial x of the top-left gravity; the snap listener reads this flag to
            // choose the edge.
            this.owner.touchActionOnLeftSide = true;
            IntentFilter filter = new IntentFilter("android.intent.action.CLOSE_SYSTEM_DIALOGS");
            // One receiver gets two registrations; a single unregisterReceiver in detach removes
            // both.
            this.owner.context.registerReceiver(this.owner.changeReceiver, filter);
            IntentFilter filter2 = new IntentFilter();
            filter2.addAction("android.intent.action.LOCALE_CHANGED");
            this.owner.context.registerReceiver(this.owner.changeReceiver, filter2);
            // Runs after touchAction is set, since the menu may anchor to it.
            this.owner.initTouchMenuIfNeed();
            ((ClipboardManager) this.owner.context.getSystemService("clipboard")).addPrimaryClipChangedListener(this.owner);
        }
    }
}
