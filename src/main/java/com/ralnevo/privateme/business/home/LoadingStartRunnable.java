/*
 * Background step of LoadingCallback that launches the model's package with the stored intent and
 * launch type.
 */
package com.ralnevo.privateme.business.home;

final class LoadingStartRunnable implements Runnable {
    final LoadingCallback parent;

    LoadingStartRunnable(LoadingCallback parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        LoadingActivity.launchIntent(parent.model.packageName, parent.intent, parent.launchType);
    }
}
