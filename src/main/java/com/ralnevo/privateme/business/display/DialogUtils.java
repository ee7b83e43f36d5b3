package com.ralnevo.privateme.business.display;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

/**
 * Builds and shows alert dialogs. A null title, message or button text leaves that part out; a
 * button with a null listener just closes the dialog. Each method returns the dialog, already
 * shown, so callers can keep it and show it again later.
 */
public final class DialogUtils {

    private DialogUtils() {
    }

    /**
     * A dialog with a confirm and a cancel button.
     */
    public static AlertDialog showDialog(Context context, String title, String message,
            String positiveText, String negativeText,
            DialogInterface.OnClickListener positiveListener,
            DialogInterface.OnClickListener negativeListener) {
        // Same as showViewDialog with no view.
        return show(context, title, message, null, positiveText, positiveListener, negativeText, negativeListener);
    }

    /**
     * A dialog with a single button.
     */
    public static AlertDialog showConfirmDialog(Context context, String title, String message,
            String buttonText, DialogInterface.OnClickListener listener) {
        return show(context, title, message, null, buttonText, listener, null, null);
    }

    /**
     * Like {@link #showDialog} with string resource ids.
     */
    public static AlertDialog showResourceDialog(Context context, int titleId, int messageId,
            int positiveTextId, int negativeTextId,
            DialogInterface.OnClickListener positiveListener,
            DialogInterface.OnClickListener negativeListener) {
        // Every id must name a string resource, since getString throws for an unknown id. No part
        // can be left out through this method.
        return showDialog(context, context.getString(titleId), context.getString(messageId),
                context.getString(positiveTextId), context.getString(negativeTextId),
                positiveListener, negativeListener);
    }

    /**
     * Like {@link #showDialog} with a view below the message.
     */
    public static AlertDialog showDialogWithView(Context context, String title, String message,
            String positiveText, String negativeText,
            DialogInterface.OnClickListener positiveListener,
            DialogInterface.OnClickListener negativeListener, View view) {
        // Only the parameter order differs from showViewDialog.
        return show(context, title, message, view, positiveText, positiveListener, negativeText, negativeListener);
    }

    /**
     * A dialog around a view (e.g. an input field), each button text followed by its listener.
     */
    public static AlertDialog showViewDialog(Context context, View view, String title, String message,
            String positiveText, DialogInterface.OnClickListener positiveListener,
            String negativeText, DialogInterface.OnClickListener negativeListener) {
        return show(context, title, message, view, positiveText, positiveListener, negativeText, negativeListener);
    }

    /**
     * Call on the main thread with a context that can host a window, such as an Activity. The
     * dialog is shown before it is returned.
     */
    private static AlertDialog show(Context context, String title, String message, View view,
            String positiveText, DialogInterface.OnClickListener positiveListener,
            String negativeText, DialogInterface.OnClickListener negativeListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // Each null part keeps the builder's default, so no title area or message area is shown.
        if (title != null) {
            builder.setTitle(title);
        }
        if (message != null) {
            builder.setMessage(message);
        }
        if (view != null) {
            builder.setView(view);
        }
        if (positiveText != null) {
            builder.setPositiveButton(positiveText, positiveListener);
        }
        if (negativeText != null) {
            builder.setNegativeButton(negativeText, negativeListener);
        }
        // Created and shown here so that callers can read the dialog's buttons at once; they exist
        // only after show().
        AlertDialog dialog = builder.create();
        dialog.show();
        return dialog;
    }
}
