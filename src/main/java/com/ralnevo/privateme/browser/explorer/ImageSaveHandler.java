/*
 * Turns image-save result messages into short toasts on the thread whose Looper the no-argument
 * Handler constructor bound. Message code 16 shows the error string, code 8 shows the success
 * string, and other codes are ignored.
 */
package com.ralnevo.privateme.browser.explorer;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.ralnevo.privateme.R;

final class ImageSaveHandler extends Handler {
    final TWebView webView;

    ImageSaveHandler(TWebView webView){
        super();
        this.webView = webView;
    }

	@Override
    public final void handleMessage(android.os.Message msg) {
		switch (msg.what) {
			// image save failed
			case 16:{
				String string = webView.mContext.getString(R.string.download_imgerror);
				Toast.makeText(webView.mContext, string, Toast.LENGTH_SHORT).show();
			}
				break;
	
			// image saved
			case 8:
				Toast.makeText(webView.mContext, R.string.picture_saved_successfull, Toast.LENGTH_SHORT).show();
				break;
				
			default:
				return;
		}
	}
}
