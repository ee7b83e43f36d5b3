/*
 * Concrete control overlay for a video element inside a web page. onFinishInflate looks up the
 * layout's widgets, attaches click listeners for fullscreen, center play and refresh, and creates
 * the gesture listener before the base class builds its TouchListener from it. Lock screen is
 * disabled and there is no elapsed-time view, so the base class skips those paths. Touch events
 * passed to forwardTouchEvent are converted and sent to the hosting WebView, and the fullscreen
 * gesture or button switches both the WebView and the player to fullscreen; both paths depend on
 * setPlayer having been called.
 */
package com.ralnevo.privateme.browser.video;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.ralnevo.privateme.R;

public class VideoElementControlView extends VideoControlView {


    private ElementStartPauseButton mStartPauseBtn;
    private SeekBar mVideoProgressSeekBar;
    private TextView mTotalTime;
    private VideoNotifyLoadingCircle mVodNotifyLoadingCircle;

    private ImageView mFullScreenBtn;
    private ImageView mPlayButton;

    private View mBottomBarView;

    private ViewGroup mErrorView;
    private ImageView mRefreshBtn;

    private VideoElementPlayer mPlayer;
    private ImageView mDownloadBtn;
    private ElementProxyTouchListener mProxyTouchListener;

    public VideoElementControlView(Context context) {
        super(context);
    }

    public VideoElementControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VideoElementControlView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * The drawable for each icon depends on whether the button is enabled.
     */
    private final class ElementStartPauseButton extends StartPauseButton {

        public ElementStartPauseButton(ImageButton button)
        {
            super(button);
        }

        @Override
        protected final int playIconRes(boolean enable) {
            return enable?R.drawable.br_vod_player_btn_play_small:R.drawable.br_vod_player_btn_play_none_small;
        }

        @Override
        protected final int pauseIconRes(boolean enable) {
            return enable?R.drawable.br_vod_player_btn_pause_small:R.drawable.br_vod_player_btn_pause_none_small;

        }
    }

    /**
     * Only forwarding and fullscreen do work here. The other gesture callbacks return false, and
     * single taps are handled by the base class.
     */
    private final class ElementProxyTouchListener extends ProxyTouchListener {

        @Override
        public final void forwardTouchEvent(MotionEvent ev) {

            // Converts the event between this view and the page's WebView and dispatches it there.
            WebView webview = mPlayer.getHost().getBrowser().getWebView();
            webview.dispatchTouchEvent(VideoTouchListenerProxy.convertEvent(ev, VideoElementControlView.this, webview));
        }

        @Override
        public final boolean enterFullscreen() {
            tryEnterFullscreen();
            return true;
        }

        @Override
        public final boolean onTouchOperate(VideoTouchListenerProxy.TouchOperateType touchOperateType) {
                return false;
        }

        @Override
        public final boolean onLongPress() {
                return false;
        }

        @Override
        public final boolean onScroll(float diffX, float diffY) {
            return false;
        }

        @Override
        public final boolean onFling(float velocityX, float velocityY) {
            return false;
        }

        @Override
        public final boolean onDoubleTap() {
            return false;
        }

    }

    @Override
    protected ProxyTouchListener getProxyTouchListener() {
        return mProxyTouchListener;
    }

    @Override
    protected ElementStartPauseButton getStartPauseBtn() {
        return mStartPauseBtn;
    }

    protected SeekBar getProgressSeekBar() {
        return mVideoProgressSeekBar;
    }

    protected TextView getTotalTimeView() {
        return mTotalTime;
    }

	@Override
	protected TextView getElapsedTimeView() {
		// No elapsed-time view exists; onUpdateProgress in the base class checks for null and
		// skips the text update.
		return null;
	}

    protected VideoNotifyLoadingCircle getBufferingView() {
        return mVodNotifyLoadingCircle;
    }


    /**
     * With lock screen disabled, the base class never dereferences the null lock button.
     */
    protected boolean isLockScreenEnabled(){
        return false;
    }

    protected void showControlBar(){
        if(mBottomBarView.getVisibility() != View.VISIBLE) {
            mBottomBarView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void hideControlBar() {
        if(mBottomBarView.getVisibility() == View.VISIBLE) {
            // INVISIBLE keeps the bar's layout space, unlike GONE.
            mBottomBarView.setVisibility(View.INVISIBLE);
        }
    }

    protected boolean isControlBarVisible(){
        return mBottomBarView.getVisibility() == View.VISIBLE;
    }

    protected View getErrorView() {
        return mErrorView;
    }

    protected View getCenterPlayButton() {
        return mPlayButton;
    }

    protected View getDownloadButton() {
        return mDownloadBtn;
    }

    public void setPlayer(VideoElementPlayer player){
        mPlayer = player;
    }

    @Override
    public void onFinishInflate() {
        mFullScreenBtn = (ImageView) findViewById(R.id.btn_full_screen);
        mFullScreenBtn.setOnClickListener(new FullScreenClickListener(this));

        mPlayButton = (ImageView) findViewById(R.id.vod_player_btn);
        mPlayButton.setOnClickListener(new ElementControlClickListener(this));

        mErrorView = (ViewGroup) findViewById(R.id.vod_player_error_view);
        mRefreshBtn = (ImageView) findViewById(R.id.vod_player_refresh_btn);
        mRefreshBtn.setOnClickListener(new ReloadClickListener(this));

        mBottomBarView = findViewById(R.id.vod_player_bottom_bar);
        mStartPauseBtn = new ElementStartPauseButton((ImageButton) findViewById(R.id.vod_player_btn_main));
        mVideoProgressSeekBar = (SeekBar) findViewById(R.id.vod_player_video_seekbar);
        mTotalTime = (TextView) findViewById(R.id.vod_player_tv_time_total);
        mVodNotifyLoadingCircle = (VideoNotifyLoadingCircle) findViewById(R.id.vod_player_loading_circle);
        mDownloadBtn = (ImageView) findViewById(R.id.btn_download);

        // Must be created before super.onFinishInflate, since the base class constructs
        // TouchListener there and that constructor reads getProxyTouchListener.
        mProxyTouchListener = new ElementProxyTouchListener();

        super.onFinishInflate();
    }

    /**
     * Does nothing when no control is bound or its status is ERROR. Otherwise it asks the WebView
     * to show the fullscreen video and then switches the player to full-screen mode.
     */
    final void tryEnterFullscreen() {
        if(getVideoControl() != null && getVideoControl().getStatus() != VideoControl.Status.ERROR) {
            getVideoControl().getElement().getBrowser().getWebView().showFullScreenVideo();
            mPlayer.enterScreenMode(VideoElementPlayer.ScreenMode.fullScreen);
        }
    }
}
