/*
 * Click handler for the "more" row: starts IntrMainActivity from the adapter's activity, then
 * finishes that activity so it is removed from the back stack.
 */
package com.ralnevo.privateme.business.intruder;

import android.content.Intent;
import android.view.View;

final class OpenMainClickListener implements View.OnClickListener {
    final IntrCatchedAdapter adapter;

    OpenMainClickListener(IntrCatchedAdapter intrCatchedAdapter) {
        this.adapter = intrCatchedAdapter;
    }

    @Override
    public final void onClick(View view) {
        this.adapter.activity.startActivity(new Intent(this.adapter.activity, IntrMainActivity.class));
        this.adapter.activity.finish();
    }
}
