/*
 * Watches pages in the browser WebView and matches each finished navigation against configured URL
 * patterns, then injects the matching detection script. The script calls back into the
 * JavascriptInterface methods, which post their work to the UI thread through the task classes.
 * Detection runs either in the page itself or in a separate DetectorWebView, and found videos open
 * DetectorActivity. Page lifecycle callbacks reset jsMatched and remove the floating download
 * button. postRemoveMessage queues handler message 1001, which removeDownloadButton cancels, and
 * scaleDetectorButton sends message 1000.
 */
package com.ralnevo.privateme.browser.detector;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.ralnevo.privateme.browser.explorer.TWebView;
import com.ralnevo.privateme.business.display.NetworkChecker;
import com.ralnevo.privateme.helper.utils.Logger;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class VideoDetector implements TWebView.OnProgressFinishListener {
    static final String TAG = VideoDetector.class.getSimpleName();
    /**
     * Cleared by DownloadButtonClick; while true, DownloadButtonShowTask also sends the scale
     * message.
     */
    boolean autoShow = true;
    /**
     * URL of the last navigation that matched a configured pattern; onPageFinished compares
     * against it.
     */
    String currentUrl = "";
    /**
     * Taken from the matched item's icon field. When it is empty (or null from the item),
     * detection runs in the current page instead of the detector WebView.
     */
    String userAgent = "";
    /**
     * Script from the matched item's link field; injected into the page and reused by the detector
     * WebView.
     */
    String jsCode = "";
    int detectCount = 0;
    /**
     * When true, onVideoPrepared and onVideoInWindow start no new detection; onPageFinished clears
     * it for a different URL.
     */
    boolean detectDone = false;
    View shareButton;
    View downloadContainer;
    /**
     * Null means no button is inflated; the show tasks inflate on null and removeDownloadButton
     * sets it back to null.
     */
    View downloadButton;
    Context context;
    WebView currentWebView;
    private DetectorWebView detectorWebView;
    private TWebView tWebView;
    /**
     * Handler(Callback) binds to the looper of the constructing thread, so the detector must be
     * built on a looper thread.
     */
    Handler uiHandler = new Handler(new TimerMessageHandler(this));
    /**
     * Set by onPageStarted; when empty, the prepare and in-window callbacks mark detection done
     * instead of starting it.
     */
    private String pageUrl = "";
    /**
     * Set only when onNavigateComplete finds a matching pattern with a script; cleared on page
     * start, history update and no match.
     */
    private boolean jsMatched = false;

    /**
     * Sets the counter to zero whatever count is passed, and returns 0.
     */
    static int resetDetectCount(VideoDetector detector, int count) {
        detector.detectCount = 0;
        return 0;
    }

    static void handleVideoInfo(VideoDetector detector, String first, String second) {
    }

    /**
     * Clears the flag whatever done is passed, and returns false.
     */
    static boolean resetDetectDone(VideoDetector detector, boolean done) {
        detector.detectDone = false;
        return false;
    }

    // Runs the detection script, either in the current page or in a separate detector WebView.
    static void startDetect(VideoDetector detector) {
        DetectorActivity.startLoading(detector.context);
        // With no configured agent, the script already injected by onNavigateComplete is called in
        // the page. Otherwise the stored URL is reloaded in the detector WebView with the stored
        // script and agent.
        if (TextUtils.isEmpty(detector.userAgent)) {
            Logger.info(TAG, "loadUrl in current WebView");
            detector.currentWebView.loadUrl("javascript:leoVideoDetect()");
        } else {
            Logger.info(TAG, "loadUrl in new WebView");
            detector.loadDetector(detector.currentUrl, detector.jsCode, detector.userAgent);
        }
    }

    static void scaleDetectorButton(VideoDetector detector, boolean scale) {
        Logger.info(TAG, "scaleDetectorButton:" + scale);
        Message message = detector.uiHandler.obtainMessage(1000);
        // For example, scale true sends message 1000 with arg1 1.
        message.arg1 = scale ? 1 : 0;
        detector.uiHandler.sendMessage(message);
    }

    static void showDownloadOnlyButton(VideoDetector detector) {
        new DownloadOnlyButtonTask(detector).run();
    }

    static void detectShareInfo(VideoDetector detector) {
        detector.currentWebView.loadUrl("javascript:leoShareInfoDetect()");
    }

    /**
     * Registers for progress-finish callbacks from the browser WebView. A WebView is built only to
     * read the default user agent, which ContentLengthFetcher then sends; WebView construction
     * needs the UI thread.
     */
    public VideoDetector(Context context, TWebView tWebView) {
        this.context = context;
        this.tWebView = tWebView;
        this.tWebView.setOnProgressFinish(this);
        String defaultUserAgent = (new WebView(context)).getSettings().getUserAgentString();
        ContentLengthFetcher.getInstance().setUserAgent(defaultUserAgent);
    }

    /**
     * JavascriptInterface methods are called on a WebView background thread, so all UI work is
     * handed to runOnUiThread.
     */
    @JavascriptInterface
    public void onVideoDetected(final String url, final String title) {
        Logger.info(TAG, "video detected: " + title);
        this.runOnUiThread(new ShowResultTask(this, url, title));
    }

    @JavascriptInterface
    public void onVideoDetectedExt(final String url, final String title) {
        Logger.info(TAG, "video detected ext" + title);
        this.runOnUiThread(new ShowResultRunnable(this, url, title));
    }

    @JavascriptInterface
    public void onShareInfoDetected(String info) {
        this.runOnUiThread(new ShareInfoDetectedTask(this));
    }

    /**
     * When connected, posts a task with the error text first; the retry task is then posted
     * whether or not there is a network.
     */
    @JavascriptInterface
    public void onVideoError(final String error) {
        if (NetworkChecker.isNetworkConnected(context)) {
            this.runOnUiThread(new SendTaskThreeRunnable(this, error));
        }

        Logger.info(TAG, error);
        this.runOnUiThread(new VideoErrorRetryRunnable(this));
    }

    @JavascriptInterface
    public void onVideoPrepareError(final String error) {
        if (NetworkChecker.isNetworkConnected(context)) {
            this.runOnUiThread(new SendTaskFiveRunnable(this, error));
        }

    }

    @JavascriptInterface
    public void debug(String message) {
        Logger.debug(TAG, "JS_DEBUG:" + message);
    }

    /**
     * Acts only after a pattern match. Without a started page URL it just marks detection done;
     * otherwise it needs a matched URL, no finished detection and a network before posting the
     * prepared task.
     */
    @JavascriptInterface
    public void onVideoPrepared() {
        Logger.info(TAG, "onVideoPrepared");
        if (this.jsMatched) {
            if (!TextUtils.isEmpty(this.pageUrl)) {
                if (!TextUtils.isEmpty(this.currentUrl) && !this.detectDone && NetworkChecker.isNetworkConnected(context)) {
                    this.runOnUiThread(new VideoPreparedTask(this));
                }
            } else {
                this.detectDone = true;
            }

        }
    }

    @JavascriptInterface
    public void onShareInfoInWindow() {
        Logger.debug(TAG, "onShareInfoInWindow invoke");
        if (this.jsMatched) {
            this.runOnUiThread(new RefreshRunnable(this));
        }
    }

    /**
     * Same gating as onVideoPrepared but without the jsMatched check; it resets the counter before
     * posting detection.
     */
    @JavascriptInterface
    public void onVideoInWindow() {
        Logger.info(TAG, "onVideoInWindow invoke");
        if (!TextUtils.isEmpty(this.pageUrl)) {
            if (!TextUtils.isEmpty(this.currentUrl) && !this.detectDone && NetworkChecker.isNetworkConnected(context)) {
                this.detectDone = false;
                this.detectCount = 0;
                this.runOnUiThread(new StartDetectionRunnable(this));
            }
        } else {
            this.detectDone = true;
        }

    }

    @JavascriptInterface
    public void onNoneVideoInWindow() {
        Logger.info(TAG, "onNoneVideoInWindow invoke");
        this.runOnUiThread(new HideButtonTask(this));
    }

    /**
     * The detector WebView is created once and reused. It exposes this object as leoDetector, so
     * its script calls the same callbacks. An empty agent keeps whatever agent the WebView already
     * has.
     */
    final void loadDetector(String url, String js, String userAgent_) {
        if (this.detectorWebView == null) {
            this.detectorWebView = new DetectorWebView(this.context, this.tWebView);
            this.detectorWebView.addJavascriptInterface(this, "leoDetector");
        }

        if (!TextUtils.isEmpty(userAgent_)) {
            this.detectorWebView.setUserAgent(userAgent_);
        }

        this.detectorWebView.setJs(js);
        this.detectorWebView.loadUrl(url);
    }

    @JavascriptInterface
    public void onVideoLoadNewUrl(final String url, final String userAgent_, final String js) {
        Logger.info(TAG, "onVideoLoadNewUrl:" + userAgent_ + ":" + url);
        this.runOnUiThread(new LoadNewUrlTask(this, url, userAgent_, js));
    }

    /**
     * requestType 1 sends a form POST and returns its body, or an empty string on non-200 or on
     * any exception; other types fall back to getBodyFromUrl's GET.
     */
    @JavascriptInterface
    public String getBodyFromUrlOverPost(String url, String userAgent, int requestType, String anyKey) {
        String body = "";
        HttpURLConnection connection = null;
        BufferedReader reader = null;
        InputStream stream = null;
        if (requestType == 1) {
            try {
                connection = (HttpURLConnection) (new URL(url)).openConnection();
                connection.setConnectTimeout(5 * 1000);
                connection.setDoOutput(true);
                connection.setRequestMethod("POST");
                String agent = "";
                if (userAgent != null) {
                    agent = userAgent;
                }

                connection.setRequestProperty("User-Agent", agent);
                // anyKey uses pipe-separated pairs; for example, "a=1|b=2" becomes the body
                // "a=1&b=2".
                if (anyKey != null && !"".equals(anyKey)) {
                    String[] keys = splitKeys(anyKey);
                    String[] values = splitValues(anyKey);
                    StringBuffer buffer = new StringBuffer();
                    if (keys != null && values != null && keys.length == values.length) {
                        for (int index = 0; index < keys.length; ++index) {
                            buffer.append(keys[index]).append("=").append(values[index]).append("&");
                        }
                    }

                    // Drops the trailing '&'. If the buffer is empty, substring(0, -1) throws, the
                    // catch logs it, and an empty body is returned.
                    byte[] bytes = buffer.toString().substring(0, buffer.toString().length() - 1).getBytes();
                    connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                    connection.setRequestProperty("Content-Length", "" + bytes.length);
                    connection.getOutputStream().write(bytes);
                }

                if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    stream = connection.getInputStream();
                    String content = "";
                    reader = new BufferedReader(new InputStreamReader(stream));

                    String line;
                    while ((line = reader.readLine()) != null) {
                        // readLine strips line breaks and lines are joined directly, so multi-line
                        // bodies come back as one line.
                        content = content + line;
                    }

                    body = content;
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                try {
                    if (stream != null) {
                        stream.close();
                    }

                    if (reader != null) {
                        reader.close();
                    }

                    if (connection != null) {
                        connection.disconnect();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }

            }

            return body;
        } else {

            return this.getBodyFromUrl(url, userAgent);
        }
    }

    // Takes the key of each "key=value" entry in a '|' separated list.
    private static String[] splitKeys(String params) {
        String[] keys = null;
        String[] entries;
        if (params != null && !"".equals(params)) {
            entries = params.split("\\|");
            keys = new String[entries.length];
            if (entries != null && entries.length > 0) {
                int count = 0;

                for (int index = 0; index < entries.length; ++index) {
                    String entry = entries[index];
                    if (entry != null && entry.indexOf("=") > 0) {
                        keys[count] = entry.substring(0, entry.indexOf("="));
                        ++count;
                    }
                }
            }
        }

        return keys;
    }

    // Takes the value of each "key=value" entry in a '|' separated list.
    private static String[] splitValues(String params) {
        String[] values = null;
        String[] entries;
        if (params != null && !"".equals(params)) {
            entries = params.split("\\|");
            values = new String[entries.length];
            if (entries != null && entries.length > 0) {
                int count = 0;

                for (int index = 0; index < entries.length; ++index) {
                    String entry = entries[index];
                    if (entry != null && entry.indexOf("=") > 0) {
                        values[count] = entry.substring(entry.indexOf("=") + 1);
                        ++count;
                    }
                }
            }
        }

        return values;
    }

    @JavascriptInterface
    public String getBodyFromUrl(String url, String userAgent) {
        HttpURLConnection connection = null;
        String content = "";
        if (url != null && !"".equals(url)) {
            BufferedReader reader = null;
            InputStream stream = null;

            try {
                URL address = new URL(url);
                connection = (HttpURLConnection) address.openConnection();
                connection.setDoOutput(false);
                connection.setConnectTimeout(5 * 1000);
                String agent = "";
                if (userAgent != null) {
                    agent = userAgent;
                }

                connection.setRequestProperty("User-Agent", agent);
                if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    stream = connection.getInputStream();
                    reader = new BufferedReader(new InputStreamReader(stream));

                    String line;
                    while ((line = reader.readLine()) != null) {
                        content = content + line;
                    }

                    // Returning inside try still runs the finally block, which closes the stream
                    // and disconnects.
                    return content;
                }
            } catch (MalformedURLException e) {
                e.printStackTrace();
                return null;
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            } finally {
                try {
                    if (stream != null) {
                        stream.close();
                    }

                    if (reader != null) {
                        reader.close();
                    }

                    if (connection != null) {
                        connection.disconnect();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }

            }
        }

        return "";
    }


    /**
     * Removes the button's parent view from the WebView's parent, stops its animation and drops
     * both references, so the next show inflates afresh. Pending removal messages are cancelled.
     * shareButton is left set.
     */
    final void removeDownloadButton() {
        if (this.downloadContainer != null && this.downloadButton != null) {
            ViewGroup webViewParent = (ViewGroup) this.currentWebView.getParent();
            View buttonParent = (View) this.downloadButton.getParent();
            if (webViewParent != null && buttonParent != null) {
                webViewParent.removeView(buttonParent);
            }

            this.downloadButton.clearAnimation();
            this.downloadContainer = null;
            this.downloadButton = null;
            this.uiHandler.removeMessages(1001);
        }
    }

    final void showDownloadButton() {
        new DownloadButtonShowTask(this).run();
    }

    final void showButtonsWithShare() {
        new DownloadAndShareButtonTask(this).run();
    }

    final void postRemoveMessage() {
        Message message = this.uiHandler.obtainMessage(1001);
        this.uiHandler.sendMessage(message);
    }

    /**
     * A finished URL different from the matched one clears detectDone and removes the button; the
     * matched URL keeps its state.
     */
    public final void onPageFinished(String url) {
        Logger.info(TAG, "onPageFinished:" + url);
        if (!currentUrl.equals(url)) {
            detectDone = false;
            removeDownloadButton();
        }
    }

    /**
     * Makes the button invisible at once and also queues its removal.
     */
    public final void hide() {
        if (downloadButton != null && downloadButton.getVisibility() == View.VISIBLE) {
            Logger.debug(TAG, "hide");
            postRemoveMessage();
            downloadButton.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Restores only a button hidden by hide(); a missing button is not recreated.
     */
    public final void show() {
        if (downloadButton != null && downloadButton.getVisibility() == View.INVISIBLE) {
            Logger.debug(TAG, "show");
            downloadButton.setVisibility(View.VISIBLE);
        }
    }

    public final void onResume() {
        Logger.info(TAG, "onResume");
        // Rebuilds a visible button after resume. The share layout is restored when the share
        // button was showing, which works because removeDownloadButton leaves shareButton set.
        if (currentWebView != null && downloadButton != null && downloadButton.getVisibility() == View.VISIBLE) {
            removeDownloadButton();
            if (shareButton != null && shareButton.getVisibility() == View.VISIBLE) {
                showButtonsWithShare();
            } else {
                showDownloadButton();
            }
        }
    }

    public final void onPageStarted(String url) {
        Logger.info(TAG, "onPageStarted");
        pageUrl = url;
        // Cleared here so callbacks from the previous page's script are ignored until
        // onNavigateComplete matches again.
        jsMatched = false;
        removeDownloadButton();
    }

    public final void onUpdateVisitedHistory() {
        Logger.info(TAG, "doUpdateVisitedHistory");
        removeDownloadButton();
        jsMatched = false;
    }

    /**
     * Each item's title is compiled as a regex and must match the whole URL. The first match
     * stores the URL, WebView, agent and script, injects the script and calls leoVideoPrepare. A
     * null nav list or URL changes nothing.
     */
    public final void onNavigateComplete(WebView webView, String url) {
        List<BrowserConfig.NavItem> navItems = BrowserConfig.getInstance().getNavItems();
        if (navItems != null && url != null) {
            Logger.info(TAG, navItems.size() + "onNavigateComplete:" + url);
            Iterator iterator = navItems.iterator();

            while (iterator.hasNext()) {
                BrowserConfig.NavItem item = (BrowserConfig.NavItem) iterator.next();
                if (item.title != null) {
                    Pattern pattern = Pattern.compile(item.title);
                    Matcher matcher = pattern.matcher(url);
                    if (matcher != null && matcher.matches()) {
                        this.currentUrl = url;
                        this.currentWebView = webView;
                        this.userAgent = item.icon;
                        this.jsCode = item.link;
                        if (this.jsCode != null && this.currentWebView != null) {
                            this.currentWebView.loadUrl("javascript:" + this.jsCode);
                            this.currentWebView.loadUrl("javascript:leoVideoPrepare()");
                            Logger.info(TAG, "detactor test: js matched");
                            this.jsMatched = true;
                        }

                        // Returns after the first match even when its script is null; jsMatched
                        // then keeps its earlier value.
                        return;
                    }
                }
            }

            // Reached only when no pattern matched: detection is disabled and any button is
            // removed.
            this.jsMatched = false;
            this.removeDownloadButton();
            Logger.info(TAG, "detactor test: js not matched");
        }
    }

    /**
     * The context must be an Activity, or this cast throws.
     */
    private void runOnUiThread(Runnable r) {
        ((Activity) this.context).runOnUiThread(r);
    }

    public final void hideDownloadButtonDelayed() {
        // Queues removal only when a button exists.
        if (this.downloadButton != null) {
            this.postRemoveMessage();
        }
    }
}
