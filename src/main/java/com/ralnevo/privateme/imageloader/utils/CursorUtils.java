package com.ralnevo.privateme.imageloader.utils;

import androidx.fragment.app.FragmentTransaction;

import java.io.Closeable;

/**
 * Small helpers for closing cursors and streams and for committing fragment transactions.
 */
public final class CursorUtils {

    private CursorUtils() {
    }

    /** Closes the cursor, reader or stream, ignoring null and any error on close. */
    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                // Any Exception from close is swallowed, not only IOException.
                closeable.close();
            } catch (Exception e) {
                // ignored
            }
        }
    }

    /** Commits the transaction even when the activity's state has already been saved. */
    public static int commit(FragmentTransaction transaction) {
        // The transaction can be lost if the saved state is restored later. Returns the back stack
        // entry id, or a negative number when the transaction is not added to the back stack.
        return transaction.commitAllowingStateLoss();
    }
}
