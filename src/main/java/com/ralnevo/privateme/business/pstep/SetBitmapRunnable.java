/*
 * UI-thread step for IconImageCallback that puts the stored banner bitmap into the banner view,
 * skipped when the view is null or a promo is showing.
 */
package com.ralnevo.privateme.business.pstep;

final class SetBitmapRunnable implements Runnable {
    final IconImageCallback parent;

    SetBitmapRunnable(IconImageCallback parent) {
        this.parent = parent;
    }

    @Override
    public final void run() {
        if (parent.activity.bannerView != null && !parent.activity.showingPromo) {
            parent.activity.bannerView.setImageBitmap(parent.activity.bannerBitmap);
        }
    }
}
