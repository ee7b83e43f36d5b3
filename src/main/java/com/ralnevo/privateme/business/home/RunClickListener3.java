package com.ralnevo.privateme.business.home;

import android.view.View;

/**
 * Delegates clicks to the given action; the view reference is held but not read here.
 */
final class RunClickListener3 implements View.OnClickListener {
    final LoadingAppView view;
    final Runnable action;

    RunClickListener3(LoadingAppView view, Runnable action) {
        this.view = view;
        this.action = action;
    }

    @Override
    public void onClick(View v) {
        action.run();
    }
}
