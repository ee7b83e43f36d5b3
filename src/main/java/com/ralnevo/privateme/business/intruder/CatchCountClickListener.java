/*
 * Forwards a tap on the catch-count row to the adapter's activity, which handles changing the
 * count.
 */
package com.ralnevo.privateme.business.intruder;

import android.view.View;

final class CatchCountClickListener implements View.OnClickListener {
    final IntrMainAdapter adapter;

    CatchCountClickListener(IntrMainAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onClick(View v) {
        adapter.activity.changeCatchCount();
    }
}
