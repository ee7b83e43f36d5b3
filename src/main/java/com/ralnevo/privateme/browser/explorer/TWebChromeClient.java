/*
 * Acts as the WebChromeClient that TWebView installs on itself, and turns WebView callbacks into
 * app behaviour. Progress changes go to the listener list held by the owning view, and received
 * titles are stored on that view. Icons are either saved to disk in the background or reduced to a
 * logo color. JavaScript alert, confirm and prompt calls become native dialogs whose listener
 * classes resolve the JsResult. Each of these methods returns true, so the client must resolve the
 * result itself. Full-screen custom views go to a CustomViewListener when setCustomViewListener
 * has supplied one, and otherwise use the default handling.
 */
package com.ralnevo.privateme.browser.explorer;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import androidx.palette.graphics.Palette;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ConsoleMessage;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ralnevo.privateme.R;
import com.ralnevo.privateme.browser.CustomViewListener;
import com.ralnevo.privateme.browser.ProgressListener;
import com.ralnevo.privateme.browser.text.LogoUtils;
import com.ralnevo.privateme.browser.text.UrlHelper;
import com.ralnevo.privateme.business.TaskRunner;
import com.ralnevo.privateme.business.display.DensityUtils;
import com.ralnevo.privateme.helper.utils.Logger;

import java.io.File;
import java.util.List;

public final class TWebChromeClient extends WebChromeClient {

    /**
     * Owning view, read for its progress listeners, its current URL and its context.
     */
    private TWebView webView;

    /**
     * Stays null until setCustomViewListener is called; while it is null, each custom-view
     * callback falls back to the WebChromeClient default.
     */
    private CustomViewListener customViewListener;

    TWebChromeClient(TWebView webView) {
        this.webView = webView;
    }

    public final void setCustomViewListener(CustomViewListener listener) {
        customViewListener = listener;
    }

    @Override
    public final void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        // This is the view's copy-on-write list, so the loop works on a snapshot and is unaffected
        // by listeners added during dispatch.
        List<ProgressListener> listeners = webView.getProgressListeners();
        for (ProgressListener listener : listeners) {
            String url = view.getUrl();
            listener.onProgressChanged(newProgress);
        }
    }

    @Override
    public final void onReceivedTitle(WebView view, String title) {
        // The cast assumes the client is attached only to a TWebView; any other WebView would
        // throw ClassCastException here.
        super.onReceivedTitle(view, title);
        ((TWebView) view).updateAddressBarTitle(view, title);
    }

    @Override
    public final void onReceivedIcon(WebView view, Bitmap icon) {
        super.onReceivedIcon(view, icon);
        Logger.debug("TWebChromeClient", "onReceivedIcon, icon: %s", icon);
        String pageUrl = webView.getUrl();
        if (icon != null) {
            // An existing icon file for this URL means the icon was already saved, so nothing more
            // is done.
            File file = UrlHelper.getIconFile(webView.getUrl());
            if (file != null && file.exists()) {
                return;
            }

            // The 20 dp threshold is converted to pixels for this screen. If it comes to 60 px, a
            // 64x64 icon is saved on a background thread, while a 48x48 icon takes the palette
            // path.
            int size = DensityUtils.dpToPx(view.getContext(), 20.0F);
            if (icon.getWidth() > size && icon.getHeight() > size) {
                TaskRunner.runInBackground(new IconSaveTask(this, pageUrl, icon));
            } else {
                // Small icons are not saved. Their dark vibrant swatch, when the palette finds
                // one, becomes the logo color stored for the page URL.
                Palette iconPalette = Palette.generate(icon);
                if (iconPalette.getDarkVibrantSwatch() != null) {
                    int color = iconPalette.getDarkVibrantSwatch().getRgb();
                    LogoUtils.setLogoColor(pageUrl, color);
                }
            }
        }
    }

    @Override
    public final boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        // The dialog is not cancelable, so OK is the only way to resolve the result and let the
        // page continue.
        AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext());
        builder.setTitle("Tips").setMessage(message)
                .setPositiveButton(android.R.string.ok, new JsAlertOkListener(this, result))
                .setCancelable(false).create().show();
        return true;
    }

    @Override
    public final boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
        // The OK button, the Cancel button and a cancel of the dialog each resolve the result
        // once, so the page's confirm() call gets an answer on every one of these paths.
        AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext());
        builder.setTitle("Tips").setMessage(message)
                .setPositiveButton(android.R.string.ok, new JsConfirmOkListener(this, result))
                .setNegativeButton(android.R.string.cancel, new JsConfirmCancelListener(this,result))
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        result.cancel();
                    }
                }).create().show();
        return true;
    }

    @Override
    public final boolean onJsPrompt(WebView view, String url, String msg, String defaultVal,
            JsPromptResult result) {
        LayoutInflater factory = LayoutInflater.from(view.getContext());
        // The prompt layout supplies a message label and an input field prefilled with the page's
        // default value. PromptConfirmListener is given the inflated layout together with the
        // result.
        final View layout = factory.inflate(R.layout.br_javascript_prompt_dialog, null);

        TextView promptMsg = (TextView) layout.findViewById(R.id.JavaScriptPromptMessage);
        promptMsg.setText(msg);

        EditText appEditText = (EditText) layout.findViewById(R.id.JavaScriptPromptInput);
        appEditText.setText(defaultVal);

        AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext());
        // show() on the builder creates and shows the dialog in one step. The negative button and
        // a dialog cancel both cancel the prompt result.
        builder.setTitle("Tips").setView(layout)
                .setPositiveButton(android.R.string.ok, new PromptConfirmListener(this, layout, result))
                .setNegativeButton(android.R.string.cancel, new JsPromptNegativeListener(this, result))
                .setOnCancelListener(new JsPromptCancelListener(this, result)).show();
        return true;
    }

    @Deprecated
    @Override
    public final void onShowCustomView(View view, int requestedOrientation,
            WebChromeClient.CustomViewCallback callback) {
        // The listener receives the orientation the page requested, and the default implementation
        // is used only when no listener is set.
        if (customViewListener != null) {
            customViewListener.onShowCustomView(view, requestedOrientation, callback);
        } else {
            super.onShowCustomView(view, requestedOrientation, callback);
        }
    }

    @Override
    public final void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback) {
        if (customViewListener != null) {
            // This overload has no orientation argument, so SCREEN_ORIENTATION_UNSPECIFIED is
            // passed, which lets both overloads share one listener method.
            customViewListener.onShowCustomView(view, ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED, callback);
        } else {
            super.onShowCustomView(view, callback);
        }
    }

    @Override
    public final View getVideoLoadingProgressView() {
        // An empty FrameLayout that fills its parent serves as the loading view while a video
        // buffers.
        FrameLayout customLoading = new FrameLayout(webView.getContext());
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        customLoading.setLayoutParams(layoutParams);
        return customLoading;
    }

    @Override
    public final void onHideCustomView() {
        if (customViewListener != null) {
            customViewListener.onHideCustomView();
        } else {
            super.onHideCustomView();
        }
    }

    @Override
    public final boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        // Returning true marks every console message as handled, so page console output is not
        // passed on to the default handling.
        return true;
    }
    
    @Override
    public final Bitmap getDefaultVideoPoster() {
        // A 1x1 ARGB bitmap serves as the poster before video playback, which gives an effectively
        // blank poster.
        return Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888); 
    }

}
