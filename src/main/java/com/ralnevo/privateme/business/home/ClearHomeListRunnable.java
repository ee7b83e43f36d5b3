/*
 * Runnable that empties the home adapter's browser section by passing it two new empty lists, one
 * for visits and one for history.
 */
package com.ralnevo.privateme.business.home;

import java.util.ArrayList;

class ClearHomeListRunnable implements Runnable {
     final HomeFragment fragment;

 ClearHomeListRunnable(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        this.fragment.adapter.setBrowserData(new ArrayList(), new ArrayList());
    }
}
