/*
 * Delayed task posted by LoadingWindow.show that starts the loading view's animation, skipped when
 * the view is null.
 */
package com.ralnevo.privateme.business.home;

final class StartLoadingTask implements Runnable {
    final LoadingWindow owner;

    StartLoadingTask(LoadingWindow owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (owner.loadingView != null) {
            owner.loadingView.startLoading();
        }
    }
}
