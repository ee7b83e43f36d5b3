/*
 * Shows the held message as a long-duration toast in the fragment's activity when run.
 */
package com.ralnevo.privateme.business.keepsafe;

import android.widget.Toast;

final class ShowToastRunnable implements Runnable {

    final AlbumMoveFragment fragment;
    final String message;

    ShowToastRunnable(AlbumMoveFragment fragment, String message) {
        this.fragment = fragment;
        this.message = message;
    }

    @Override
    public void run() {
        Toast.makeText(fragment.getActivity(), message, Toast.LENGTH_LONG).show();
    }
}
