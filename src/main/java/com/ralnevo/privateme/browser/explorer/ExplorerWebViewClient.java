/*
 * Drives a TWebView's page lifecycle: WebView callbacks update shared flags and forward start,
 * finish, history, resource and error events to the owning view. An error is held in lastError and
 * delivered at the next page start or at a matching finish. Main-frame failures of certain kinds
 * overlay an inflated error layout, and its buttons remove the overlay and then reload or go back.
 * Video and detector notifications are armed by each history update, fire at most once per arming,
 * and fire either at finish or on the first resource with a different URL. URL overrides send SMS,
 * mail and market links to other apps instead of loading them.
 */
package com.ralnevo.privateme.browser.explorer;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.MailTo;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import androidx.appcompat.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.HttpAuthHandler;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.ralnevo.privateme.PrivateApp;
import com.ralnevo.privateme.R;
import com.ralnevo.privateme.browser.text.BrowserStorageUtils;
import com.ralnevo.privateme.business.display.AppUtils;
import com.ralnevo.privateme.business.display.DialogUtils;
import com.ralnevo.privateme.business.display.NetworkChecker;
import com.ralnevo.privateme.helper.utils.Logger;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

/**
 * TWebView's web view client
 */
public class ExplorerWebViewClient extends WebViewClient {
    private static final String logTag = ExplorerWebViewClient.class.getSimpleName();
    public static boolean isEnabled = true;
    /**
     * Built on the first offline error and only re-shown afterwards.
     */
    private AlertDialog networkDialog;
    /**
     * URL of the current history entry from view.getUrl(); homeNotified makes the video
     * notification for it fire once.
     */
    private String visitedUrl = "";
    private boolean homeNotified = false;
    /**
     * Cleared when a main-frame error hits the current URL; onPageFinished then replaces the body
     * text, and it is reset at the next start or finish.
     */
    private boolean pageFound = true;
    private TWebView browserView;
    private AlertDialog sslDialog;
    /**
     * Error not yet passed to browserView; onPageStarted, or onPageFinished with bit 2 set,
     * delivers and clears it.
     */
    private ErrorInfo lastError;
    /**
     * Set by shouldOverrideUrlLoading when there is no hit-test result; it suppresses the
     * forwarding of exactly one history update.
     */
    protected boolean ignoreNextHistory = false;
    protected boolean resourceLoaded = false;
    /**
     * Set by every onReceivedError and cleared at page start; while it is set, onLoadResource
     * sends no notifications.
     */
    private boolean errorOccurred = false;

    /**
     * URL the detector notification is armed for; detectorNotified makes it fire once per arming.
     */
    private String detectorUrl = "";
    private boolean detectorNotified = false;
    /**
     * Overlay inflated for a main-frame error; errorWebView is the view it was added to, and
     * errorViewShown blocks a second overlay until removeErrorView runs.
     */
    private RelativeLayout errorView = null;
    WebView errorWebView = null;

    private boolean errorViewShown = false;
    /**
     * Guards the single DetectorCompleteTask posted from onLoadResource; it is cleared at page
     * finish and on each history update.
     */
    private boolean detectorScheduled = false;
    // bit 2: page started, bit 8: cleared on page start
    private int loadState = 1;

    /**
     * URL of the latest start or history update; the first resource with a different URL schedules
     * the complete task.
     */
    private String currentUrl;
    public ExplorerWebViewClient(TWebView mBrowserView) {
        this.browserView = mBrowserView;
    }

    /**
     * Re-arms the detector notification; called on each history update and whenever a page
     * finishes on a URL other than the armed one.
     */
    public final void setDetectorUrl(String url) {
        detectorNotified = false;
        detectorUrl = url;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        Logger.debug("LEO", "onPageFinished url=" + url);
        super.onPageFinished(view, url);
        // that's for page has error, NO FOUND
        if (!pageFound) {
            // Overwrites the body of the rendered error page through a javascript: URL.
            view.loadUrl("javascript:document.body.innerHTML=\"Page NO FOUND！\"");
        }

        // Only onPageStarted sets bit 2, so a finish with no matching start reports neither the
        // pending error nor the finish.
        boolean onStarted = (loadState & 2) != 0;
        if (onStarted && null != lastError) {
            browserView.onWebPageLoadError(view, lastError.errorCode, lastError.description,
                    lastError.failingUrl);
            lastError = null;
        }
        if (onStarted) {
            browserView.onWebPageFinished(view, url);
        }
        // Binary 101 leaves bit 2 clear, so the next finish is forwarded only after a new start.
        loadState = 5;
        detectorScheduled = false;
        pageFound = true;
        // Fires the video notification here only if onLoadResource has not already done so for
        // this history entry.
        if (visitedUrl.equals(url) && !homeNotified) {
            homeNotified = true;
            notifyVideoComplete(view, url);
        }

        // A finish on the armed URL notifies at once. Any other URL is re-armed unnotified, so a
        // later differing resource can notify for it.
        if (detectorUrl != null && detectorUrl.equals(url)) {
            if (!detectorNotified) {
                detectorNotified = true;
                notifyDetectorComplete(view, url, false);
                Logger.debug(logTag, "detactor test: onNavigateCompleteForDetector in onPageFinished");
            }
        } else {
            setDetectorUrl(url);
        }
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        Logger.debug("LEO", "onPageStarted url="+url);
        super.onPageStarted(view, url, favicon);
        // Clears bit 8 and sets bit 2 and keeps the others; for example, 5 becomes 7 at the first
        // start after a finish.
        loadState &= ~8;
        loadState |= 2;
        browserView.onWebPageStarted(view, url, favicon);
        // An error still pending from the previous load is reported now, before this page's finish
        // could pick it up.
        if (lastError != null) {
            browserView.onWebPageLoadError(view, lastError.errorCode, lastError.description,
                    lastError.failingUrl);
            lastError = null;
        }
        pageFound = true;
        resourceLoaded = false;
        errorOccurred = false;
        currentUrl = url;
    }

    @Override
    public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
        // ignoreNextHistory is consumed here whether or not it was set, so it skips at most one
        // update.
        if (!ignoreNextHistory) {
            Logger.debug("LEO", "doUpdateVisitedHistory url=" + url);
            browserView.doUpdateVisitedHistory(view, url, isReload);
        }
        ignoreNextHistory = false;
        currentUrl = url;
        detectorScheduled = false;

        // view.getUrl(), not url, re-arms the video and detector notifications for the new entry.
        String curURL = view.getUrl();
        Logger.debug(logTag, "doUpdateVisitedHistory cur Url=" + curURL);
        homeNotified = false;
        visitedUrl = curURL;
        setDetectorUrl(curURL);

        super.doUpdateVisitedHistory(view, url, isReload);
    }

    /**
     * Removes the overlay only when given the view it was added to. It resets errorViewShown so a
     * later error can show the overlay again, and clearView blanks the page underneath.
     */
    public final void removeErrorView(WebView errorWebView) {
        if ((errorView != null) && (errorWebView == this.errorWebView)) {
            if (errorWebView != null) {
                errorWebView.removeView(errorView);
                errorViewShown = false;
                errorView = null;

                errorWebView.clearView();
            }
        }
    }

    @Override
    @SuppressWarnings ("deprecation")
    public void onReceivedError(WebView view, final int errorCode, String description, String failingUrl) {
        Logger.debug("LEO", "onReceivedError errorCode=" + errorCode + ", description=" + description
                + ", failingUrl=" + failingUrl + " error Url" + view.getUrl());
        // Every error is recorded, whatever its URL; only the overlay below depends on the URL
        // match.
        lastError = new ErrorInfo(failingUrl, description, errorCode);

        // The overlay is considered only when the failing URL is the URL the view is showing.
        if(failingUrl != null && view.getUrl() != null){
            if (view.getUrl().equals(failingUrl)) {
                pageFound = false;

                // Only host-lookup, file-not-found, bad-URL, connect and timeout errors get the
                // overlay, and only when none is shown.
                if (((errorCode == WebViewClient.ERROR_HOST_LOOKUP) || (errorCode == WebViewClient.ERROR_FILE_NOT_FOUND)
                        || (errorCode == WebViewClient.ERROR_BAD_URL) || (errorCode == WebViewClient.ERROR_CONNECT)
                        || (errorCode == WebViewClient.ERROR_TIMEOUT)) && !errorViewShown) {

                    try {
                        // for dns error,etc.
                        if (view != null) {
                            // An earlier overlay that is still visible is found by its id and
                            // dropped, so a fresh one is inflated.
                            if (view.findViewById(R.layout.br_web_error_view) != null
                                    && view.findViewById(R.layout.br_web_error_view).getVisibility() == View.VISIBLE) {
                                view.removeView(view.findViewById(R.layout.br_web_error_view));
                                errorView = null;
                            }

                            if (errorView == null) {
                                LayoutInflater layoutInflater = LayoutInflater.from(view.getContext());
                                errorView = (RelativeLayout) layoutInflater.inflate(R.layout.br_web_error_view, null);
                                // The layout resource id doubles as the view id, so the
                                // findViewById lookup above can find this overlay later.
                                errorView.setId(R.layout.br_web_error_view);

                            } else {
                                // errorView is view's child, so operate errorView , view should be not null.
                                if (null != view) {
                                    // A kept overlay is detached before it is added again below,
                                    // because a view can have only one parent.
                                    view.removeView(errorView);
                                }
                            }
                        }

                        // add web error view into TWebView.
                        if (view != null) {
                            errorWebView = view;
                        }
                        // -1 is MATCH_PARENT in both directions, so the overlay covers the whole
                        // WebView.
                        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-1, -1);
                        if (null != view) {
                            view.addView(errorView, params);
                        }
                        errorViewShown = true;


                        if (null != errorView) {
                            // Both buttons first remove this overlay, then reload this view or
                            // take it back.
                            errorView.findViewById(R.id.refresh_btn).setOnClickListener(new ErrorReloadListener(this, view));
                            errorView.findViewById(R.id.back_btn).setOnClickListener(new ErrorBackListener(this, view));
                        }

                        if (view != null) {
                            view.clearView();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        errorOccurred = true;

        // Strings come from the application context; the dialog itself needs the host activity.
        Context context = PrivateApp.getContext();
        // While offline, the dialog is built once, and only when a host activity exists; later it
        // is re-shown if hidden.
        if (!NetworkChecker.isNetworkConnected(view.getContext())) {
            if (null == networkDialog) {
                if (null != browserView.getHostActivity()) {
                    networkDialog = DialogUtils.showConfirmDialog(browserView.getHostActivity(),
                            context.getString(R.string.network_mobilenewtwork),
                            context.getString(R.string.network_open_tips),
                            context.getString(R.string.network_ok), null);
                }
            } else {
                if (!networkDialog.isShowing()) {
                    networkDialog.show();
                }
            }
        }

        super.onReceivedError(view, errorCode, description, failingUrl);
    }

    @Override
    @TargetApi (Build.VERSION_CODES.FROYO)
    public void onReceivedSslError(final WebView view, final SslErrorHandler handler, SslError error) {
        Logger.debug("LEO", "onReceivedSslError");
        // If this check fails, the load is cancelled without asking; otherwise the user decides
        // through a dialog.
        if (!AppUtils.isPlayStoreInstalled(PrivateApp.getContext())) {
            handler.cancel();
        } else {
            if (null == browserView.getHostActivity()) {
                return;
            }

            Context activity = browserView.getHostActivity();
            // The dialog is built once. Later errors reuse it and rebind both buttons to the new
            // handler, since each error brings its own handler.
            if (null == sslDialog) {
                String title = activity.getString(R.string.dialog_title);
                String message = activity.getString(R.string.tip_ssl);
                DialogInterface.OnClickListener posListener = new SslProceedListener(this, handler);
                DialogInterface.OnClickListener negListener = new SslCancelListener(this, handler);
                sslDialog = DialogUtils.showDialog(activity, title, message,
                        activity.getString(R.string.tip_continue),
                        activity.getString(R.string.tip_cancel), posListener, negListener);
                sslDialog.setCanceledOnTouchOutside(false);
            } else {
                sslDialog.setButton(DialogInterface.BUTTON_POSITIVE, activity.getString(R.string.tip_continue),
                        new SslProceedListener(this, handler));
                sslDialog.setButton(DialogInterface.BUTTON_NEGATIVE, activity.getString(R.string.tip_cancel),
                        new SslCancelListener(this, handler));
                sslDialog.show();
            }
            // Replaced on every call, so dismissing with the back key cancels the current handler
            // and not an earlier one.
            sslDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    handler.cancel();
                }
            });
        }
    }

    /**
     * One onReceivedError call, kept in lastError until it is delivered to browserView.
     */
    private final class ErrorInfo {
        String failingUrl;
        int errorCode;
        String description;

        ErrorInfo(String failingUrl, String description, int errorCode) {
            this.errorCode = errorCode;
            this.failingUrl = failingUrl;
            this.description = description;
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        Logger.debug("LEO","shouldOverrideUrlLoading url = "+url);
        // A null URL lets the WebView handle the load itself.
        if (url == null) {
            return false;
        }
        try {
            // Links with this scheme are swallowed: returning true stops the load, and nothing
            // else happens.
            if (url.startsWith("wandoujia://")) {
                return true;
            }
            // The text after the prefix is URL-decoded and used as the body of an SMS compose
            // intent; for example, sms:?body=Hi%20there sends "Hi there".
            if (url.startsWith("sms:?body=")) {
                Context context = view.getContext();
                if (null != url) {
                    try {
                        Uri smsUri = Uri.parse("smsto:");
                        Intent smsIntent = new Intent(Intent.ACTION_SENDTO, smsUri);
                        smsIntent.putExtra("sms_body", URLDecoder.decode(url.replace("sms:?body=", ""), "UTF-8"));
                        context.startActivity(smsIntent);
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }
                return true;
            }
            if (url.startsWith("mailto:")) {
                Context context = view.getContext();
                if (null != url) {
                    try {
                        Uri emailUri = Uri.parse(url);
                        final Intent emailIntent = new Intent(Intent.ACTION_SEND, emailUri);
                        emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[] {MailTo.parse(url).getTo()});
                        int bodyIndex = url.indexOf("body=");
                        if (bodyIndex > 0) {
                            bodyIndex = bodyIndex + 5;
                            emailIntent.putExtra(Intent.EXTRA_TEXT, URLDecoder.decode(url.substring(bodyIndex),
                                    "UTF-8"));
                        }
                        emailIntent.setType("message/rfc882");
                        context.startActivity(Intent.createChooser(emailIntent, "Choose Email Client"));
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }
                return true;
            }
            // A non-empty id opens the market app, and the WebView does not load the link.
            String assetPackage = extractMarketId(url);
            if (!"".equals(assetPackage)) {
                openMarket(view.getContext(), assetPackage);
                return true;
            }

            boolean isPlayStoreInstalled = AppUtils.isPackageInstalled(PrivateApp.getContext(), "com.android.vending");
            String scheme = url != null && url.startsWith("market://") ? "market" : "";
            if ("market".equals(scheme) && isPlayStoreInstalled) {
                String params = url.substring("market://details?".length());
                String[] data = params.split("&");
                Map<String,String> map = new HashMap<String, String>(data.length);
                for (String item : data) {
                    try {
                        String[] temp = item.split("=");
                        // The loop stops at the first id pair; an item with no value throws inside
                        // the try and is skipped.
                        if ("id".equals(temp[0])) {
                            map.put(temp[0], temp[1]);
                            break;
                        }
                    } catch (Exception exe) {
                        exe.printStackTrace();
                    }
                }
                openMarket(view.getContext(),map.get("id"));
                return true;
            }

            if(url != null){
                String temp = url;
                String pkgId = "";
                int len = 0;
                if(temp.startsWith("https://")){
                    len = "https://".length();
                }else if(temp.startsWith("http://")){
                    len = "http://".length();
                }
                if(len != 0){
                    temp = temp.substring(len, temp.length());
                }

                String PLAY_STORE_PREFIX = "play.google.com/store/apps/details?id=";
                if(temp.startsWith(PLAY_STORE_PREFIX)){
                    if(temp.length() > PLAY_STORE_PREFIX.length()){
                        pkgId = temp.substring(PLAY_STORE_PREFIX.length(),temp.length());
                    }
                }

                // Opened only when the store app is installed; otherwise the WebView loads the
                // link.
                if(!TextUtils.isEmpty(pkgId) && isPlayStoreInstalled){
                    openMarket(view.getContext(),pkgId);
                    return true;
                }
            }

            // When the view has no hit-test result, the history update that follows is not
            // forwarded to browserView.
            if (view.getHitTestResult() == null) {
                ignoreNextHistory = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Ordinary links, and any exception above, end here, so the WebView loads the URL itself.
        return false;
    }

    /**
     * Neither the handler nor super is called, so this client supplies no credentials.
     */
    @Override
    public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host,
                                          String realm) {
    }


    /**
     * Forwards only to a TWebView; other views and null are ignored.
     */
    private static void notifyVideoComplete(android.webkit.WebView view, String cur) {
        if ((null == view) || !(view instanceof TWebView)) {
            return;
        }

        ((TWebView) view).onNavigateCompleteForVideo(view, cur);
    }

    /**
     * With delay true it waits 2000 ms, as used from onLoadResource; with false it still runs
     * later from the view's message queue, not inline.
     */
    private void notifyDetectorComplete(final WebView view, final String cur, boolean delay) {
        if ((null == view) || !(view instanceof TWebView)) {
            return;
        }

        view.postDelayed(new DetectorNavigateTask(this, view, cur), delay ? 2000 : 0);
    }

    @Override
    public void onLoadResource(WebView view, String url) {
        super.onLoadResource(view, url);
        if (!resourceLoaded) {
            resourceLoaded = true;
        }

        browserView.onStartLoadResource(view, url);
        // The first resource whose URL differs from the entry URL fires the video notification
        // early, unless this page has had an error.
        if (!homeNotified && !errorOccurred && !url.equals(visitedUrl)) {
            homeNotified = true;
            notifyVideoComplete(view, visitedUrl);
        }

        // In the same way, the first differing resource fires the detector notification 2000 ms
        // later.
        if (!detectorNotified && !errorOccurred && !url.equals(detectorUrl)) {
            detectorNotified = true;
            notifyDetectorComplete(view, detectorUrl, true);
        }

        // It also posts one DetectorCompleteTask after 1000 ms; detectorScheduled stays set until
        // the page finishes or history updates.
        if (!detectorScheduled && !errorOccurred && !url.equals(currentUrl)) {
            detectorScheduled = true;
            view.postDelayed(new DetectorCompleteTask(this, view), 1000);
        }
    }

    @Override
    public void onScaleChanged(WebView view, float oldScale, float newScale) {
        super.onScaleChanged(view, oldScale, newScale);
    }

    /**
     * Returns the id parameter of a market details link found behind the redirect prefix, or an
     * empty string when no such link is found.
     */
    private static String extractMarketId(String url) {
        if (null != url) {
            String temp = url;

            String PLUGIN_PREFIX_HTTPS = "https://";
            String PLUGIN_PREFIX_HTTP = "http://";

            String FACEBOOK_SHORTENER = "https://m.facebook.com/click.php?redir_url=";
            String MARKET_QUERY_PREFIX = "market://details?";

            int len = 0;
            if(temp.startsWith(PLUGIN_PREFIX_HTTPS)){
                len = PLUGIN_PREFIX_HTTPS.length();
            }else if(temp.startsWith(PLUGIN_PREFIX_HTTP)){
                len = PLUGIN_PREFIX_HTTP.length();
            }
            if(len != 0){
                temp = temp.substring(len, temp.length());
            }

            // The remainder after the redirect prefix is URL-decoded before the market-query
            // check.
            if(temp.startsWith(FACEBOOK_SHORTENER)){
                if(temp.length() > FACEBOOK_SHORTENER.length()){
                    temp = temp.substring(FACEBOOK_SHORTENER.length(),temp.length());
                    temp = BrowserStorageUtils.decodeUrl(temp);
                    if(temp.startsWith(MARKET_QUERY_PREFIX)){
                        String params = temp.substring(MARKET_QUERY_PREFIX.length());
                        String[] data = params.split("&");
                        Map<String,String> map = new HashMap<String, String>(data.length);
                        for (String item : data) {
                            // Each item needs an '='; an item without one throws out of this
                            // method, and shouldOverrideUrlLoading then returns false.
                            String[] temp2 = item.split("=");
                            map.put(temp2[0], temp2[1]);
                        }
                        return map.get("id");
                    }
                }
            }
        }
        return "";
    }

    /**
     * Targets the store's main activity explicitly with a market details URI. Any failure,
     * including a context that is not an Activity, is silently ignored.
     */
    private static void openMarket(Context context, String packageId) {
        Intent marketIntent = new Intent();
        marketIntent.setAction(Intent.ACTION_VIEW);
        Uri marketUri = Uri.parse("market://details?id=" + packageId);
        marketIntent.setData(marketUri);

        String pkgName = "com.android.vending";
        String clsName = "com.google.android.finsky.activities.MainActivity";
        ComponentName cn = new ComponentName(pkgName, clsName);
        marketIntent.setComponent(cn);

        try {
            ((Activity) context).startActivity(marketIntent);
        } catch (Exception e) {}
    }
}
