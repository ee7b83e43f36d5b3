/*
 * Extends WebView into the app's browser view, configured entirely inside its constructors. init
 * creates the listener lists and the gesture detector, applies settings that are partly driven by
 * BrowserPreferences, registers the JavaScript bridges, and installs ExplorerWebViewClient and
 * TWebChromeClient, both bound to this view. Those clients call back into the package-level
 * onWebPage* methods, which set the loading flag and fan events out to the registered
 * WebClientCallback and UrlListener lists and to the VideoDetector. Touches go through a
 * GestureDetector whose callbacks this class implements by forwarding to the added
 * OnGestureListeners. All listener lists are copy-on-write, so callers may add listeners while
 * events are being dispatched.
 */
package com.ralnevo.privateme.browser.explorer;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.ActionMode;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebBackForwardList;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.ralnevo.privateme.R;
import com.ralnevo.privateme.browser.FileChooserListener;
import com.ralnevo.privateme.browser.ResourceLoadListener;
import com.ralnevo.privateme.browser.BrowserPreferences;
import com.ralnevo.privateme.browser.ActionModeStarter;
import com.ralnevo.privateme.browser.CustomViewListener;
import com.ralnevo.privateme.browser.ProgressListener;
import com.ralnevo.privateme.browser.UrlListener;
import com.ralnevo.privateme.browser.WebClientCallback;
import com.ralnevo.privateme.browser.detector.VideoDetector;
import com.ralnevo.privateme.browser.download.DownloadTaskManager;
import com.ralnevo.privateme.browser.download.ImageSaver;
import com.ralnevo.privateme.browser.jsbridge.AppInfoBridge;
import com.ralnevo.privateme.browser.jsbridge.HttpRequestBridge;
import com.ralnevo.privateme.browser.jsbridge.StatBridge;
import com.ralnevo.privateme.browser.jsbridge.VideoPlayBridge;
import com.ralnevo.privateme.browser.text.BrowserConfig;
import com.ralnevo.privateme.browser.text.BrowserStorageUtils;
import com.ralnevo.privateme.helper.utils.Logger;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class TWebView extends WebView implements GestureDetector.OnGestureListener  {
    
    
    /**
     * Values for onPause(int). The source is accepted, but it does not change how the pause is
     * carried out.
     */
    public static final int PAUSE_SOURCE_ACTIVITY = 0;
    public static final int PAUSE_SOURCE_TABWINDOW = 1;
    public static final int PAUSE_SOURCE_TABWINDOW_MANAGER = 2;
    
    /**
     * Title for the address bar. It is cleared at each page start and refilled by the chrome
     * client's title callback or by onStartLoadResource.
     */
    public String mWebTitle = "";
    /**
     * Set to true in onWebPageStarted and back to false in onWebPageFinished.
     */
    private boolean mIsLoading;
    
    /**
     * Address bar height in pixels, read from resources in initWebview.
     */
    private int mAdressBarHeight;
    
    public boolean mIsOnHome = false;
    
    /**
     * Copy-on-write lists let listeners be added from any thread while the dispatch loops iterate
     * over a stable snapshot.
     */
    private CopyOnWriteArrayList<ProgressListener> mProgressChangedListener;
    private CopyOnWriteArrayList<GestureDetector.OnGestureListener> mGestureListener;
    private CopyOnWriteArrayList<WebClientCallback> mStateChangedListener;
    private CopyOnWriteArrayList<UrlListener> mRootUrlChangedListener;
    private ActionModeStarter mStartActionModeListener;
    private ResourceLoadListener mResourceLoadListener;

    private Activity mHostActivity;
    
    
    /**
     * Video detector that page scripts can reach as leoDetector; it is told about page start, page
     * finish, history updates and resume.
     */
    private VideoDetector mDetector;
    
    /**
     * Feeds this view's touch events into its own OnGestureListener methods, which forward them to
     * mGestureListener.
     */
    private GestureDetector mGestureDetector;
    
    private ExplorerWebViewClient mWebViewClient;
    
    private TWebChromeClient mWebChromeClinet;

    Context mContext;
    
    /**
     * ImageSaveHandler bound to this view, created at most once by initHandler.
     */
    private Handler handler;

    /**
     * 8 * 1024 * 1024 = 8,388,608 bytes, passed as the app cache size limit.
     */
    private final int CACHE_SIZE = 8 * 1024 * 1024; //8M
    private final long MILLIS_IN_FUTURE = 5000L;
    private final long COUNTDOWN_INTERVAL = 1000L;
    

    public TWebView(Context context) {
        // Delegates to the two-argument constructor, so init runs exactly once for either entry
        // point.
        this(context, null);
    }
    
    public static interface OnProgressFinishListener {
        
    }
    
    /**
     * set 文件选择器
     * @param fileChooser
     */
    public void setFileChooserListener(FileChooserListener fileChooser) {
    }
    
    public TWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /** 初始化控件 */
    private void init(Context context) {
        // Order matters here: the context and listener lists must exist before initWebview creates
        // the clients that call back into them, and the gesture detector must exist before the
        // first touch reaches onTouchEvent.
        mContext = context;
        
        mProgressChangedListener = new CopyOnWriteArrayList<ProgressListener>();
        mStateChangedListener = new CopyOnWriteArrayList<WebClientCallback>();
        mRootUrlChangedListener = new CopyOnWriteArrayList<UrlListener>();
        mGestureListener = new CopyOnWriteArrayList<GestureDetector.OnGestureListener>();
        
        mGestureDetector = new GestureDetector(this);
        
        initHandler();
        
        initializeOptions();
        
        initWebview();

    }

    /**
     * @return Whether the page is loading or not
     */
    public boolean isLoading() {
        return mIsLoading;
    }
    
    /*
     * 设置webview的settings
     */
    private void initializeOptions() {
        WebSettings settings = getSettings();
        //主要是打开javascript 支持
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);//支持window.open
        settings.setLoadsImagesAutomatically(true);//支持自动加载图片
        settings.setUseWideViewPort(true);//将图片调整到适合webview的大小
        settings.setLoadWithOverviewMode(true);//缩放至屏幕的大小
        // Form data, passwords, image blocking and cookie acceptance follow the preferences as
        // read at construction; nothing in this class reapplies them later.
        settings.setSaveFormData(BrowserPreferences.isSaveFormEnabled());
        settings.setSavePassword(BrowserPreferences.isSavePasswordEnabled());
        // Only a starting value: setTheZoomDensity, at the end of this method, replaces it based
        // on screen density.
        settings.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
        
        //支持缩放
        settings.setBuiltInZoomControls(true);
        settings.setDisplayZoomControls(false);
        
        settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        // The text size comes from the stored preference, mapped by getTextSize.
        settings.setTextSize(getTextSize());

        settings.setBlockNetworkImage(BrowserPreferences.isImageBlocked());
        
        settings.setUserAgentString(BrowserStorageUtils.getUserAgent(this));
        
        CookieManager.getInstance().setAcceptCookie(BrowserPreferences.isSaveAllowEnabled());

        // ECLAIR_MR1 is API 7, so the plugin state is set only on API 8 and later. ON_DEMAND
        // round-trips through its name, so valueOf returns the same constant.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ECLAIR_MR1) {
            settings.setPluginState(WebSettings.PluginState.valueOf(WebSettings.PluginState.ON_DEMAND.toString()));
        }

		settings.setSupportZoom(true);
        setLongClickable(true);
        setScrollbarFadingEnabled(true);
        setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        setDrawingCacheEnabled(true);
        setInitialScale(1);
        requestFocusFromTouch();
        
        settings.setAppCacheEnabled(true);
        settings.setAppCacheMaxSize(CACHE_SIZE);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        
        settings.setDatabaseEnabled(true);
        settings.setDomStorageEnabled(true);

        // The database path and the app cache path both point at the single browser directory from
        // BrowserStorageUtils.
        String fileBrowserDir = BrowserStorageUtils.getBrowserDir();
        settings.setDatabasePath(fileBrowserDir);
        settings.setAppCachePath(fileBrowserDir);
        
        // Downloads that pages start are handed to DownloadStartListener together with this view.
        setDownloadListener(new DownloadStartListener(this));
        
        setTheZoomDensity(settings);
        
    }

    /**
     * Maps screen density to a default zoom: xhdpi and hdpi get FAR, mdpi gets MEDIUM and ldpi
     * gets CLOSE. Any other density, such as xxhdpi (480), falls back to MEDIUM.
     */
    private void setTheZoomDensity(WebSettings settings){
    	
        android.util.DisplayMetrics metrics = getResources().getDisplayMetrics();
        int mDensity = metrics.densityDpi;

        android.webkit.WebSettings.ZoomDensity zoomDensity = WebSettings.ZoomDensity.MEDIUM;;
        switch (mDensity) {
            case DisplayMetrics.DENSITY_XHIGH: 
            	zoomDensity = WebSettings.ZoomDensity.FAR;
            	break;    
            case DisplayMetrics.DENSITY_HIGH: 
            	zoomDensity = WebSettings.ZoomDensity.FAR;
            	break;
            case DisplayMetrics.DENSITY_MEDIUM: 
            	zoomDensity = WebSettings.ZoomDensity.MEDIUM;
            	break;                                    
            case DisplayMetrics.DENSITY_LOW: 
            	zoomDensity = WebSettings.ZoomDensity.CLOSE;
            	break;
            default: 
            	zoomDensity = WebSettings.ZoomDensity.MEDIUM;
        }
        settings.setDefaultZoom(zoomDensity);
           
    	
    }
    
    @Override
    public final boolean onTouchEvent(MotionEvent ev) {
        // Touches go to the gesture detector first; when a gesture listener consumes one,
        // WebView's own handling of that event, such as scrolling and link taps, is skipped.
        if (mGestureDetector.onTouchEvent(ev)) {
            return true;
        }
        return super.onTouchEvent(ev);
    }
    
    @Override
    public void loadUrl(String url) {
        // A NullPointerException, for example from a null url reaching contains(), is caught and
        // printed, so a null url loads nothing instead of crashing.
        try {
            if(url.contains("ovelygirl.clu")){
        	getSettings().setUserAgentString("");
            }
            // When a user-agent profile preference is set, it is sent as the x-wap-profile header
            // on this load. The two-argument loadUrl is not overridden here, so the call does not
            // come back into this method.
            if (!TextUtils.isEmpty(BrowserPreferences.getUserAgentProfile())) {
                Map<String, String> addionalHeaders = new HashMap<String, String>();
                addionalHeaders.put("x-wap-profile", BrowserPreferences.getUserAgentProfile());
                loadUrl(url, addionalHeaders);
            } else {
                super.loadUrl(url);
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }
    
    @Override
    public void reload() {
        // With no current URL there is nothing to compare with history, so the plain reload is
        // used.
        if (TextUtils.isEmpty(getUrl())) {
        	super.reload();
        } else {
            // The WebViewClient's detector URL is updated before any reload path runs.
            mWebViewClient.setDetectorUrl(getUrl());
            WebBackForwardList webBackForwardList = copyBackForwardList();
            if(  null==webBackForwardList || 0==webBackForwardList.getSize() || null == webBackForwardList.getCurrentItem()) {
            	super.reload();
            }
            // If the history's current entry matches getUrl(), the page reloads in place. If they
            // differ, getUrl() is loaded again through loadUrl, which also reapplies the profile
            // header.
            if(webBackForwardList.getCurrentItem() != null){
                String url = webBackForwardList.getCurrentItem().getUrl();
                if( null != url && url.equals(getUrl())  ){
                	super.reload();
                }
                else
                {
                	loadUrl( getUrl() );
                }
            }
        }
    }
    

    
    /**
     * Maps the preference as follows: 0 gives SMALLER, 1 gives NORMAL and 2 gives LARGER. Any
     * other value, such as 3, keeps NORMAL.
     */
    private WebSettings.TextSize getTextSize() {
        WebSettings.TextSize textSize = WebSettings.TextSize.NORMAL;
        int size = BrowserPreferences.getTextSize();
        switch (size) {
        case 2:
            textSize = WebSettings.TextSize.LARGER;
            break;
        case 1:
            textSize = WebSettings.TextSize.NORMAL;
            break;
        case 0:
            textSize = WebSettings.TextSize.SMALLER;
            break;
        }
        return textSize;
    }
    
    @SuppressWarnings("deprecation")
	private void initWebview() {
        // The detector is created and exposed to scripts before the clients are installed, so page
        // callbacks that use mDetector find it already set.
        mDetector = new VideoDetector(getContext(), this);
        addJavascriptInterface(mDetector, "leoDetector");

        initWebviewInterface();

        mWebViewClient = new ExplorerWebViewClient(this);
        setWebViewClient(mWebViewClient);
        // The chrome client is kept in a field so setCustomViewListener can forward to it.
        mWebChromeClinet = new TWebChromeClient(this);
        setWebChromeClient(mWebChromeClinet);
        mAdressBarHeight = (int) mContext.getResources().getDimension(R.dimen.address_bar_hight);

        //设置缓存功能
        setAlwaysDrawnWithCacheEnabled(true);
        setAnimationCacheEnabled(true);
        setDrawingCacheBackgroundColor(0);
        setDrawingCacheEnabled(true);
        setWillNotCacheDrawing(false);
        setSaveEnabled(true);

        setBackgroundColor(getContext().getResources().getColor(R.color.white));

        //设置可以获取焦点
        setFocusable(true);
        //设置可以获取焦点
        setFocusableInTouchMode(true);
        //设置不显示水平滚动条
        setHorizontalScrollBarEnabled(false);
        //设置不显示垂直滚动条
        setVerticalScrollBarEnabled(false);
        //设置滚动渐变
        setScrollbarFadingEnabled(true);

        mGestureDetector = new GestureDetector(this);

    }

    public void setHostActivity(Activity act) {
        mHostActivity = act;
    }
    
    void onWebPageStarted(WebView view, String url, Bitmap favicon) {
        // Marks the page as loading and notifies state listeners first. It then clears the title
        // so onStartLoadResource can fill it, informs the detector, and finally reports the URL to
        // root-URL listeners.
        mIsLoading = true;
        for (WebClientCallback listener : mStateChangedListener) {
            listener.onPageStarted(url);
        }
        mWebTitle = "";

        mDetector.onPageStarted(url);

        onRootUrlChanged(url);
    }

    void onWebPageFinished(WebView view, String url) {
        // State listeners run before mIsLoading is cleared, so isLoading() still returns true
        // inside their onPageFinished.
        for (WebClientCallback listener : mStateChangedListener) {

            listener.onPageFinished(view, url);
        }
        mIsLoading = false;

        mDetector.onPageFinished(url);

        // postInvalidate schedules a redraw and may be called from any thread.
        postInvalidate();
 
    }
    /**
     * Only forwards the failing URL to state listeners; the loading flag is left as it is.
     */
    void onWebPageLoadError(WebView view, int errorCode, String description, String failingUrl) {
        for (WebClientCallback listener : mStateChangedListener) {
            listener.onPageLoadError(failingUrl);
        }
    }

    void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
        if (mDetector != null) {
            mDetector.onUpdateVisitedHistory();
        }
        // Root-URL listeners can see the same URL twice, once from page start and again from this
        // history update, reloads included.
        onRootUrlChanged(url);
    }
    
    /**
     * Called by both page start and history updates, so UrlListeners see every main-frame URL
     * change from either source.
     */
    void onRootUrlChanged(String url) {
        for (UrlListener listener : mRootUrlChangedListener) {
            listener.onUrlChanged(url);
        }
    }
    
    public Activity getHostActivity() {
        return this.mHostActivity;
    }

    public void setFullScreen(boolean isFullScreen) {
    	// Full-screen state is a static BrowserConfig field, so it is shared by every TWebView
    	// rather than kept per view.
    	BrowserConfig.fullScreen = isFullScreen;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        // Gesture callbacks that return a value stop at the first listener that consumes the
        // event, and later listeners never see it. The void callbacks onShowPress and onLongPress
        // reach every listener.
        boolean onDown = false;
        for (GestureDetector.OnGestureListener listener : mGestureListener) {
            if (listener.onDown(e)) {
                onDown = true;
                break;
            }
        }
        return onDown;
    }

    @Override
    public void onShowPress(MotionEvent e) {
        for (GestureDetector.OnGestureListener listener : mGestureListener) {
            listener.onShowPress(e);
        }
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        boolean onSingleTapUp = false;
        // With no listener registered the result is false, so the event falls through to WebView's
        // own touch handling.
        for (GestureDetector.OnGestureListener listener : mGestureListener) {
            if (listener.onSingleTapUp(e)) {
                onSingleTapUp = true;
                break;
            }
        }
        return onSingleTapUp;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        boolean onScroll = false;
        for (GestureDetector.OnGestureListener listener : mGestureListener) {
            if (listener.onScroll(e1, e2, distanceX, distanceY)) {
                onScroll = true;
                break;
            }
        }
        return onScroll;
    }

    @Override
    public void onLongPress(MotionEvent e) {
        for (GestureDetector.OnGestureListener listener : mGestureListener) {
            listener.onLongPress(e);
        }
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        boolean onFling = false;
        for (GestureDetector.OnGestureListener listener : mGestureListener) {
            if (listener.onFling(e1, e2, velocityX, velocityY)) {
                onFling = true;
                break;
            }
        }
        return onFling;
    }
    
    public void setOnProgressFinish(OnProgressFinishListener onProgressFinishListener) {
        mOnProgressFinish = onProgressFinishListener;
    }
    
    public OnProgressFinishListener mOnProgressFinish;
    
    public void updateAddressBarTitle(WebView webview, String showTitle) {
    	// Only records the title in mWebTitle; nothing is redrawn here.
    	mWebTitle = showTitle;
    }
    
    public void addProgressChangedListenr(ProgressListener listener) {
        mProgressChangedListener.add(listener);
    }
    
    public void addStateChangedListenr(WebClientCallback listener) {
        mStateChangedListener.add(listener);
    }
    
    public void addMainFrameChangedListener(UrlListener listener) {
        mRootUrlChangedListener.add(listener);
    }
    
    public void setCustomViewListener(CustomViewListener listener) {
        mWebChromeClinet.setCustomViewListener(listener);
    }
    
    public void addGestureListenr(GestureDetector.OnGestureListener listener) {
        mGestureListener.add(listener);
    }

    public void setStartActionModeListener(ActionModeStarter listener) {
        mStartActionModeListener = listener;
    }
    
    public void setResourceLoadListener(ResourceLoadListener listener) {
        mResourceLoadListener = listener;
    }
    
    /**
     * Returns the live copy-on-write list itself; TWebChromeClient iterates it on every progress
     * change.
     */
    public List<ProgressListener> getProgressListeners() {
        return mProgressChangedListener;
    }

    private void longPressAction(int x, int y) {
        HitTestResult hitTestResult = null;
        // A failure from getHitTestResult is swallowed, so the method then does nothing. Image
        // hits and link hits each show a short toast.
        try {
            hitTestResult = getHitTestResult();
        } catch (Exception e) {
        }

        if (hitTestResult != null) {
            final int hitType = hitTestResult.getType();
            Logger.info("Leobrowser","hitType = " + hitType);
            switch (hitType) {
            case HitTestResult.IMAGE_TYPE:
            case HitTestResult.SRC_IMAGE_ANCHOR_TYPE://点击图片
            	Toast.makeText(mContext, "image long clicked.", Toast.LENGTH_SHORT).show();
                break;
            case HitTestResult.SRC_ANCHOR_TYPE://点击链接
            	Toast.makeText(mContext, "src anchor long clicked.", Toast.LENGTH_SHORT).show();
            	
                
                break;
            default:
                break;
            }
        }
    }


    @SuppressLint("NewApi")
    @Override
    public boolean canGoBack() {
        return super.canGoBack();
    }
    
    private void initHandler() {
        // The null check means the handler is created once, even if initHandler runs again.
        if (handler == null) {
            handler = new ImageSaveHandler(this);
        }
    }
    
    /**
     * TWebView开始载入资源
     * @param view
     * @param url
     */
    public void onStartLoadResource(WebView view, String url) {
    	Logger.debug("LEO","onStartLoadResource url = " + url );
        if(TextUtils.isEmpty(mWebTitle)){

            if(view != null){

                if(url != null){

                    if( !TextUtils.isEmpty( view.getTitle() ) && !view.getTitle().contains("sailor_home.html")){
                        if(view.getUrl().endsWith(url)){
                            mWebTitle = view.getTitle();
                        }else{
                            mWebTitle = url;
                        }
                    }else{
                        mWebTitle  = url;
                    }

                }

            }
        }
        // The title is pushed on every resource load, even when mWebTitle was already set.
        updateAddressBarTitle(view, mWebTitle);
    }
    
    public void onNavigateCompleteForDetector(WebView view, String url) {
    	mDetector.onNavigateComplete(view, url);
    }
    
    public void onNavigateCompleteForVideo(WebView view, String url) {

    }
    
    @Override
    public ActionMode startActionMode(ActionMode.Callback callback) {
        ActionMode actionMode = null;
        // An ActionModeStarter gets the first chance; when none is set or it returns null, the
        // WebView's default action mode starts instead.
        if (mStartActionModeListener != null) {
            actionMode = mStartActionModeListener.startActionMode(callback);
        }
        return actionMode == null ? super.startActionMode(callback) : actionMode;
    }
    
    
    @Override
    public void destroy() {
    	super.destroy();
    }

    @Override
    public void onPause() {
        // The no-argument pause is treated as an activity pause.
        onPause(PAUSE_SOURCE_ACTIVITY);
    }
    
    /**
     * Every pause source pauses the WebView in the same way.
     */
    public void onPause(int pauseSource) {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resume reaches the detector only when it has been created.
        if(mDetector != null){
            mDetector.onResume();
        }
    }

    public void showDetector() {
        if(mDetector != null){
            mDetector.show();
        }
    }
    
    public void hideDetector() {
        if(mDetector != null){
            mDetector.hide();
        }
    }

    private void initWebviewInterface() {
        // Each object is exposed to page scripts under the given name, as window.name.method. On
        // API 17 and later, only methods annotated with @JavascriptInterface are callable from
        // script.
        addJavascriptInterface(new PicDownloadBridge(), "ImagezoneDownload");
        addJavascriptInterface(new VideoSearchBridge(), "InvokeVideoSearch");
        addJavascriptInterface(new DownloadBridge(), "download");

        AppInfoBridge appInfoBridge = new AppInfoBridge(getContext());
        StatBridge statBridge = new StatBridge(getContext());
        HttpRequestBridge httpRequestBridge = new HttpRequestBridge(this);
        VideoPlayBridge videoPlayBridge = new VideoPlayBridge(getContext());

        addJavascriptInterface(appInfoBridge, "localCookie");
        addJavascriptInterface(statBridge, "statCollector");
        addJavascriptInterface(httpRequestBridge, "httpRequestor");
        addJavascriptInterface(videoPlayBridge, "videoPlayHandler");
    }
    
    public WebViewClient getWebViewClicet() {
        return mWebViewClient;
    }
    
    public TWebChromeClient getWebChromeClicet() {
        return mWebChromeClinet;
    }
    
    public void showFullScreenVideo() {
        if(mDetector != null){
            mDetector.hideDownloadButtonDelayed();
        }
    }

    final class PicDownloadBridge {

        @JavascriptInterface
        public final void picDownload(String url) {
            // Lets a page ask for an image URL to be downloaded through ImageSaver, bound to this
            // view's context.
            ImageSaver.getInstance(mContext, TWebView.this).downloadImage(url);
        }
    }

    final class VideoSearchBridge {
        @JavascriptInterface
        public final void invoke() {
        }
    }

    final class DownloadBridge {
    	@JavascriptInterface
    	public final void invoke(String url, String contentDisposition, String mimetype){
            // Queues a download only when url and mimetype are non-empty and mimetype contains no
            // '/'. That mimetype text is appended directly to the download directory string to
            // form the third enqueueTask argument; for example, directory D and mimetype video
            // give Dvideo.
            if (url != null && !"".equals(url) && mimetype != null && !"".equals(mimetype)
                    && mimetype.indexOf('/') < 0) {
                DownloadTaskManager.getInstance( mContext )
                .enqueueTask(mContext, url, BrowserStorageUtils.getDownloadDir( mContext ).concat(mimetype), contentDisposition, null, null);
            }
    	}
    }

}
