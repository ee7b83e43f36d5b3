package com.ralnevo.privateme.business.home;

import com.ralnevo.privateme.ad.AdManager;

/**
 * The parent check makes the task idempotent; it is run from several paths (timeout, ad click, ad
 * close).
 */
final class ReleaseTask implements Runnable {
    final LoadingWindow owner;

    ReleaseTask(LoadingWindow owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // if hasn't been removed
        if (owner.container.getParent() != null) {
            owner.windowManager.removeView(owner.container);

            if (owner.loadingView != null) {
                owner.loadingView.release();
            }

            if (owner.pendingAd != null) {
                // Releases a loaded ad only after the overlay has been removed.
                AdManager.getInstance().releaseAd(owner.adType);
            }
        }
    }
}
