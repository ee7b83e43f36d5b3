/*
 * Works through the records that IntruderHelper.loadIntruders(0) returns, deleting each photo file
 * and its media-store entry, then deletes every table row through the content resolver and asks
 * the list screen to reload.
 */
package com.ralnevo.privateme.business.intruder;

import android.content.Context;
import android.text.TextUtils;

import com.ralnevo.privateme.PrivateApp;
import com.ralnevo.privateme.business.privateimage.PrivateImageUtils;
import com.ralnevo.privateme.business.provider.IntruderTable;

import java.io.File;
import java.util.List;

/**
 * Clears every intruder record: the photos are deleted, then the rows, and the list is read again.
 */
final class DialogConfirmTask implements Runnable {
    final DialogConfirmClickListener listener;

    DialogConfirmTask(DialogConfirmClickListener listener) {
        this.listener = listener;
    }

    @Override
    public final void run() {
        Context context = PrivateApp.getContext();
        List<Intruder> intruders = IntruderHelper.loadIntruders(0);
        for (Intruder intruder : intruders) {
            // The media record goes only when the file was really deleted; an empty path or a
            // failed delete leaves them, but the row is still removed below.
            if (!TextUtils.isEmpty(intruder.photoPath) && new File(intruder.photoPath).delete()) {
                PrivateImageUtils.removeMediaRecord(intruder.photoPath, context);
            }
        }
        // A null selection deletes all rows, whatever the file deletions did.
        context.getContentResolver().delete(IntruderTable.URI, null, null);
        // loadIntruders starts its own background read and posts the result to the UI thread, so
        // it can be called from this thread.
        listener.activity.loadIntruders();
    }
}
