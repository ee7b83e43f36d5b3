/*
 * Runnable that jumps the home RecyclerView to position 0 without a smooth scroll.
 */
package com.ralnevo.privateme.business.home;

final class ScrollToTopRunnable implements Runnable {
    final HomeFragment fragment;

    ScrollToTopRunnable(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        this.fragment.recyclerView.scrollToPosition(0);
    }
}
