/*
 * Popup menu with three choices for one app's notifications: show, hide or cover.
 * createContentView inflates the layout once and returns the same view on later calls, and each
 * choice gets the popup itself as its click listener. NotificationSettingActivity's AppAdapter
 * registers as the item listener and switches on the clicked view's id.
 */
package com.ralnevo.privateme.business.settings.notification;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.ralnevo.privateme.R;
import com.ralnevo.privateme.business.view.BasePopupMenu;

public final class NotificationPopup extends BasePopupMenu {
    private LayoutInflater inflater;
    private View contentView;

    public NotificationPopup(Context context) {
        super(context);
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    protected final View createContentView() {
        if (contentView == null) {
            contentView = inflater.inflate(R.layout.notification_pop, null);
            contentView.findViewById(R.id.noti_pop_show).setOnClickListener(this);
            contentView.findViewById(R.id.noti_pop_hide).setOnClickListener(this);
            contentView.findViewById(R.id.noti_pop_cover).setOnClickListener(this);
        }
        return contentView;
    }
}
