/*
 * Content observer that makes the home fragment refresh its browse entries whenever a change
 * notification arrives on the given handler.
 */
package com.ralnevo.privateme.business.home;

import android.database.ContentObserver;
import android.os.Handler;

final class HomeContentObserver extends ContentObserver {
    final HomeFragment fragment;

    HomeContentObserver(HomeFragment fragment, Handler handler) {
        super(handler);
        this.fragment = fragment;
    }

    @Override
    public void onChange(boolean selfChange) {
        super.onChange(selfChange);
        this.fragment.refreshBrowseEntries();
    }
}
