/*
 * Turns ImageSaver's result codes into toasts on the handler's thread, using ImageSaver's static
 * context.
 */
package com.ralnevo.privateme.browser.download;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.ralnevo.privateme.R;

final class ResultHandler extends Handler {
    final ImageSaver owner;

    ResultHandler(ImageSaver owner) {
        this.owner = owner;
    }

    @Override
    public final void handleMessage(Message msg) {
        // Code 8 shows the saved toast and 16 the error toast; other codes are ignored, and the
        // path in obj is not used.
        switch (msg.what) {
            case 8:
                Toast.makeText(ImageSaver.context, R.string.picture_saved_successfull, Toast.LENGTH_SHORT).show();
                break;

            case 16:
                Toast.makeText(ImageSaver.context, R.string.download_imgerror, Toast.LENGTH_SHORT).show();
                break;
        }
    }
}
