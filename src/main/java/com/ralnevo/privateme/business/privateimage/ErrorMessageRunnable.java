package com.ralnevo.privateme.business.privateimage;

import android.widget.Toast;

/**
 * Shows an album operation's error message as a toast on the UI thread.
 */
final class ErrorMessageRunnable implements Runnable {
    final PrivateImageActivity activity;
    final String message;

    ErrorMessageRunnable(PrivateImageActivity activity, String message) {
        this.activity = activity;
        this.message = message;
    }

    @Override
    public final void run() {
        // Toast.makeText needs a looper thread, so this runnable belongs on the UI thread, not in
        // a background task.
        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
    }
}
