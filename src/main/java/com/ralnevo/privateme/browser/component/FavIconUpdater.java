/*
 * Sets the details screen's favorite button icon: the success icon when VisitTimeUpdater stored a
 * found entry in the activity, otherwise the plain add icon.
 */
package com.ralnevo.privateme.browser.component;

import com.ralnevo.privateme.R;

final class FavIconUpdater implements Runnable {
    final VisitTimeUpdater task;

    FavIconUpdater(VisitTimeUpdater visitTimeUpdater) {
        this.task = visitTimeUpdater;
    }

    @Override
    public final void run() {
        if (task.owner.activity.favorite != null) {
            task.owner.activity.favButton.setImageResource(R.mipmap.br_ic_add_fav_succ);
        } else {
            task.owner.activity.favButton.setImageResource(R.mipmap.br_ic_add_fav);
        }
    }
}
