/*
 * Binds an HTML video element (the MediaElement host) to a native Android player view and keeps
 * two state machines. Screen mode decides where the player's views live: a preview overlay,
 * embedded in the page, or full screen. Play state owns the VideoControl and its MediaPlayer.
 * Element events from the host (play, pause, layout) and taps on the preview drive the play state.
 * Entering inited first pushes the screen mode to embedded, so the container and control view
 * exist before the MediaPlayer is attached to them. A request that skips states is walked one hop
 * at a time through recursive calls (uninit to playing passes through inited), and
 * SizeChangeListener keeps the video surface letterboxed inside the container.
 */
package com.ralnevo.privateme.browser.video;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.media.MediaPlayer;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ralnevo.privateme.R;
import com.ralnevo.privateme.helper.utils.Logger;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

public final class VideoElementPlayer implements MediaElement.ElementListener {

    /**
     * Moves handled by enterScreenMode: uninit to preview or embedded (the latter via preview),
     * preview to embedded, embedded to full screen and back, and any of preview, embedded and full
     * screen to uninit; every other request returns false without changing the mode.
     */
    public static enum ScreenMode {
        uninit, preview, embedded, fullScreen
    }

    /**
     * Moves handled by enterPlayState: uninit to inited, waitsource or playing (the last two via
     * inited), inited to any other state, waitsource to playing or uninit (the latter via inited),
     * and playing to inited or uninit.
     */
    static enum PlayState {
        uninit, inited, waitsource, playing
    }

    /**
     * Null until the play state moves from uninit to inited, and set back to null on the move from
     * inited to uninit; the embedded and full-screen control views both read it.
     */
    VideoControl videoControl;
    private ScreenMode screenMode;
    PlayState playState;
    private MediaElement host;
    private VideoElementControlView controlView;
    private PreviewHolder previewHolder;
    RelativeLayout container;
    SurfaceView surfaceView;
    private SurfaceCallback surfaceCallback;
    /**
     * If this is non-null at the switch from full screen back to embedded, playback is paused and
     * the field is cleared; notifyCustomViewHidden reports through it.
     */
    WebChromeClient.CustomViewCallback customViewCallback;

    /**
     * Only JsValues events act, and the pause reaches the VideoControl only while embedded and
     * playing, so a pause in preview, in full screen or in any other play state changes nothing
     * here.
     */
    @Override
    public final void onPause(Object event) {
        if (event instanceof JsValues) {
            Logger.info("HtmlVideo", host.getLogPrefix() + "pause ");
            if (screenMode == ScreenMode.embedded && playState == PlayState.playing) {
                videoControl.pause();
            }
        }
    }

    @Override
    public final void onStop(Object event) {
        if (event instanceof JsValues) {
            // 不需要做什么操作
        }
    }

    /**
     * Status saved by a move into waitsource that carries a status argument; the later move from
     * waitsource to playing uses it when no status is passed.
     */
    private VideoControl.Status pendingStatus;

    /**
     * When already playing, playback resumes straight on the VideoControl. Otherwise a known
     * source walks to playing with PLAYING, so setSrc then play() run; with no source the player
     * parks in waitsource with no pending status. E.g. from uninit with a null source: uninit to
     * inited (creating the MediaPlayer), then inited to waitsource.
     */
    @Override
    public final void onPlay(Object event) {
        if (event instanceof JsValues) {
            Logger.info("HtmlVideo", host.getLogPrefix()
                    + "play video , current state=" + playState);
            if (playState == PlayState.playing) {
                videoControl.play();
            } else {
                if (host.getSource() != null) {
                    enterPlayState(PlayState.playing, VideoControl.Status.PLAYING);
                } else {
                    enterPlayState(PlayState.waitsource);
                }
            }
        }
    }

    @Override
    public final void onLayout(Rect bounds) {
        Logger.info("HtmlVideo", host.getLogPrefix()
                + "layout player view to " + bounds.left + " " + bounds.top
                + " " + bounds.width() + " " + bounds.height());
        // Only the inline modes follow the element's bounds; in full screen the element's bounds
        // are not applied here.
        if (screenMode == ScreenMode.embedded || screenMode == ScreenMode.preview) {
            FullScreenController.layoutPlayerToBounds(this);
        }
        if (playState == PlayState.playing) {
            // While playing, a progress refresh is scheduled 200 ms after the layout on the
            // container's message queue.
            container.postDelayed(new ProgressUpdater(this), 200);
        }
    }

    public final void setContainerVisibility(int visibility) {
        // In preview, a visibility request is applied only if the host reports the player visible,
        // so a hidden host keeps the container as it was; every other mode applies it directly.
        if (screenMode == ScreenMode.preview) {
            if (host.isPlayerVisible()) {
                container.setVisibility(visibility);
            }
        } else {
            container.setVisibility(visibility);
        }
    }

    public final VideoControl getVideoControl() {
        return videoControl;
    }

    public final MediaElement getHost() {
        return host;
    }

    public final void enterEmbedded() {
        enterScreenMode(ScreenMode.embedded);
    }

    public final RelativeLayout getContainer() {
        return container;
    }

    /**
     * Returns false when already in the target mode or when the move is unsupported, leaving
     * screenMode unchanged; otherwise performs the move's side effects and returns true. Moves
     * from uninit build the views, and every move into uninit ends in release().
     */
    public final boolean enterScreenMode(ScreenMode to, Object... data) {
        Logger.info("HtmlVideo", "video element " + host.getLogPrefix()
                + "try enter screen mode" + to);
        boolean changed = true;

        if (screenMode == to) {
            changed = false;
        } else {

            if (screenMode == ScreenMode.uninit) {

                if (to == ScreenMode.preview) {

                    /* construct controller elements */
                    if (container != null || controlView != null || surfaceView != null) {
                        Logger.warn("HtmlVideo", "recreate embeded container!");
                    }

                    // A new black container holds the inflated control view and then the preview
                    // overlay; the overlay is added last, so it covers the controls until embedded
                    // hides it.
                    container = new RelativeLayout(host.getBrowser().getContext());
                    container.setBackgroundResource(android.R.color.black);

                    controlView = (VideoElementControlView) LayoutInflater.from(
                            host.getBrowser().getContext())
                            .inflate(R.layout.br_video_embed_control_view, null);
                    controlView.setPlayer(this);
                    RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                            RelativeLayout.LayoutParams.MATCH_PARENT,
                            RelativeLayout.LayoutParams.MATCH_PARENT);
                    controlView.setLayoutParams(lp);
                    container.addView(controlView);

                    this.previewHolder = new PreviewHolder();
                    previewHolder.getView().setLayoutParams(
                            new RelativeLayout.LayoutParams(
                                    RelativeLayout.LayoutParams.MATCH_PARENT,
                                    RelativeLayout.LayoutParams.MATCH_PARENT));
                    container.addView(previewHolder.getView());

                    /* add to full screen manager */
                    host.getBrowser().getFullScreenController().addPlayer(this);

                    /* add to host page */
                    host.setPlayerView(container);
                    // Initial visibility follows the host, as setContainerVisibility does later in
                    // preview.
                    if (host.isPlayerVisible()) {
                        container.setVisibility(View.VISIBLE);
                    } else {
                        container.setVisibility(View.GONE);
                    }

                } else if (to == ScreenMode.embedded) {
                    // Two hops. The inner calls set screenMode themselves, and the assignment
                    // below sets embedded again.
                    enterScreenMode(ScreenMode.preview);
                    enterScreenMode(ScreenMode.embedded);
                } else {
                    return false;
                }

            } else if (screenMode == ScreenMode.preview) {

                if (to == ScreenMode.embedded) {
                    // The container may still be GONE from a hidden host in preview; embedded
                    // always shows it.
                    if (container.getVisibility() != View.VISIBLE) {
                        container.setVisibility(View.VISIBLE);
                    }
                    // Hiding the overlay uncovers the control view, and the surface view once the
                    // play state is inited.
                    previewHolder.getView().setVisibility(View.GONE);

                } else if (to == ScreenMode.uninit) {
                    release();
                } else {
                    return false;
                }

            } else if (screenMode == ScreenMode.fullScreen) {

                if (to == ScreenMode.embedded) {
                    /* switch full screen player */
                    JsValues.getInstance().setActivePlayer(null);
                    host.getBrowser().getFullScreenController().exitFullScreen();

                    /* switch control view */
                    container.addView(controlView);
                    controlView.setVideoControl(videoControl);
                    controlView.bringToFront(); // make sure control view is
                                                // above surface view

                    if (customViewCallback != null) {
                        // Playback pauses only when a custom view callback was set; the callback
                        // is then dropped so it is not used on a later exit.
                        videoControl.pause();
                    }
                    customViewCallback = null;

                } else if (to == ScreenMode.uninit) {
                    // Going from full screen straight to uninit undoes the full-screen state
                    // before releasing.
                    JsValues.getInstance().setActivePlayer(null);
                    host.getBrowser().getFullScreenController().exitFullScreen();
                    release();
                } else {
                    return false;
                }

            } else if (screenMode == ScreenMode.embedded) {

                if (to == ScreenMode.fullScreen) {
                    // Posted to the control view's queue so the delayed action runs after this
                    // switch has finished. The embedded controls then stop driving the
                    // VideoControl and leave the container, where VideoFullScreenPlayer places its
                    // own control view.
                    controlView.post(new DelayedPlayerAction(this));
                    controlView.setVideoControl(null);
                    /* switch full screen player */
                    JsValues.getInstance().setActivePlayer(this);
                    host.getBrowser().getFullScreenController().enterFullScreen(this);
                    container.removeView(controlView);

                } else if (to == ScreenMode.uninit) {
                    release();
                } else {
                    return false;
                }
            }

            // Only reached by supported moves; unsupported ones returned early above.
            screenMode = to;
            Logger.info("HtmlVideo", "video element " + host.getLogPrefix()
                    + "enter screen mode" + screenMode);
        }

        return changed;
    }

    /**
     * Returns false when already in the target state or for a rejected move, and true otherwise.
     * The optional params[0] is a VideoControl.Status: PLAYING calls play(), PAUSED calls load(),
     * and any other status, or none, only sets the source.
     */
    private boolean enterPlayState(PlayState to, Object... params) {
        boolean changed = true;

        Logger.info("HtmlVideo", "video element " + host.getLogPrefix()
                + "try enter state " + to);

        if (to == playState) {
            changed = false;
        } else {
            if (playState == PlayState.uninit) {

                if (to == PlayState.inited) {

                    // The embedded mode guarantees that container and controlView exist before the
                    // VideoControl and surface view are attached to them below.
                    enterScreenMode(ScreenMode.embedded);

                    if (videoControl != null) {
                        Logger.warn("HtmlVideo", "recreate media player!");
                    }

                    Logger.info("HtmlVideo", "create media player");

                    // Each VideoControl gets a fresh MediaPlayer, and the size listener rescales
                    // the surface when the video size is reported.
                    videoControl = new VideoControl();
                    MediaPlayer player = new MediaPlayer();
                    videoControl.attach(host, player);
                    videoControl.setSizeListener(new SizeChangeListener());
                    controlView.setVideoControl(videoControl);

                    /* construct surfaceView. SurfaceView will display mediaplayer frame */
                    if (surfaceView == null) {
                        surfaceView = new SurfaceView(host.getBrowser().getContext());
                        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                                RelativeLayout.LayoutParams.MATCH_PARENT,
                                RelativeLayout.LayoutParams.MATCH_PARENT);
                        surfaceView.setLayoutParams(lp);

                        container.addView(surfaceView);
                        container.bringChildToFront(controlView);
                    }

                    /* try bind surfaceview to media player */
                    Logger.info("HtmlVideo", "bind mediaplayer to embeded surface!");
                    // With no valid surface yet, a one-shot SurfaceCallback sets the display when
                    // the surface is created; otherwise the display is set at once.
                    if (surfaceView.getHolder().getSurface() == null
                            || !surfaceView.getHolder().getSurface().isValid()) {
                        surfaceView.getHolder().addCallback(surfaceCallback = new SurfaceCallback());
                    } else {
                        Logger.info("HtmlVideo", "set mediaplayer display with embeded surface!");
                        player.setDisplay(surfaceView.getHolder());
                    }

                } else if (to == PlayState.waitsource) {
                    // Two hops, forwarding the status so that the inited-to-waitsource step stores
                    // it as pendingStatus.
                    enterPlayState(PlayState.inited);

                    if (params != null && params.length > 0) {
                        enterPlayState(PlayState.waitsource, params[0]);
                    } else {
                        enterPlayState(PlayState.waitsource);
                    }

                } else if (to == PlayState.playing) {
                    // Two hops, forwarding the status to the inited-to-playing step. E.g. a
                    // preview tap from uninit creates the MediaPlayer, then runs setSrc and
                    // play().
                    enterPlayState(PlayState.inited);

                    if (params != null && params.length > 0) {
                        enterPlayState(PlayState.playing, params[0]);
                    } else {
                        enterPlayState(PlayState.playing);
                    }

                } else {
                    return false;
                }

            } else if (playState == PlayState.inited) {

                if (to == PlayState.uninit) {

                    // The display is detached before the player is released, and then the
                    // VideoControl is dropped. Moving the screen mode to uninit calls release(),
                    // which unbinds the control view and deregisters from the full-screen
                    // controller.
                    MediaPlayer player = videoControl.getPlayer();
                    Logger.info("HtmlVideo", "unbind mediaplayer from embeded surface!");
                    if (player != null) {
                        player.setDisplay(null);
                    }
                    videoControl.release();
                    videoControl = null;

                    enterScreenMode(ScreenMode.uninit);

                } else if (to == PlayState.waitsource) {
                    // Nothing is loaded yet; the status waits for the source.
                    if (params != null && params.length > 0) {
                        this.pendingStatus = (VideoControl.Status) params[0];
                    }

                } else if (to == PlayState.playing) {
                    // Any status other than PLAYING or PAUSED leaves the player with only its
                    // source set.
                    videoControl.setSrc(this.host.getSource());

                    if (params != null && params.length > 0
                            && params[0].equals(VideoControl.Status.PLAYING)) {
                        videoControl.play();
                    } else if (params != null && params.length > 0
                            && params[0].equals(VideoControl.Status.PAUSED)) {
                        videoControl.load();
                    }

                } else {
                    return false;
                }

            } else if (playState == PlayState.waitsource) {
                if (to == PlayState.uninit) {
                    enterPlayState(PlayState.inited);
                    enterPlayState(PlayState.uninit);

                } else if (to == PlayState.playing) {
                    // A status passed here wins over pendingStatus; with neither, the source is
                    // set without playing or loading.
                    videoControl.setSrc(this.host.getSource());

                    // E.g. onPlay with no source leaves waitsource with no pending status; a later
                    // preview tap passes PLAYING, which wins, so play() runs.
                    VideoControl.Status status = (params != null && params.length > 0)
                            ? (VideoControl.Status) params[0] : pendingStatus;
                    if (VideoControl.Status.PLAYING.equals(status)) {
                        videoControl.play();
                    } else if (VideoControl.Status.PAUSED.equals(status)) {
                        videoControl.load();
                    }
                }

            } else if (playState == PlayState.playing) {
                // The MediaPlayer is kept as it is; only playState changes.
                if (to == PlayState.inited) {
                    // only the state changes
                } else if (to == PlayState.uninit) {
                    // Teardown passes through inited, where the MediaPlayer is released.
                    enterPlayState(PlayState.inited);
                    enterPlayState(PlayState.uninit);
                } else {
                    return false;
                }
            }

            // Logged before the assignment, so it prints the state being left rather than the one
            // entered.
            Logger.info("HtmlVideo", "video element " + host.getLogPrefix()
                    + " enter state " + playState);

            playState = to;
        }

        return changed;
    }

    /**
     * Only unlinks the control view and the full-screen registration; the VideoControl itself is
     * released by the move from inited to uninit.
     */
    private void release() {
        if (this.controlView != null) {
            this.controlView.setVideoControl(null);
        }

        host.getBrowser().getFullScreenController().removePlayer(this);
    }

    /**
     * Shows the play position and length on the embedded controls (ProgressUpdater, after a layout).
     */
    void showProgress(int position, int duration) {
        controlView.onUpdateDuration(videoControl, duration);
        controlView.onUpdateProgress(videoControl, position);
    }

    /**
     * Fits the video surface to the container again once it has its new size (after entering
     * full screen; DelayedPlayerAction).
     */
    void fitSurfaceToContainer() {
        if (videoControl != null) {
            // A new listener is used because the one given to the VideoControl is not kept in any
            // field. Sizing uses the container's current size and does nothing before a
            // VideoControl exists.
            new SizeChangeListener().onVideoSizeChanged(videoControl.getVideoWidth(), videoControl.getVideoHeight());
        }
    }

    // Chromium callbacks are skipped when reporting the custom view as hidden
    void notifyCustomViewHidden() {
        if (customViewCallback != null
                && !customViewCallback.getClass().getName().contains(".chromium.")) {
            customViewCallback.onCustomViewHidden();
        }
    }

    /**
     * Overlay shown in preview: a black background with a centered play icon. Taps start playback,
     * and raw touches reported by the proxy are forwarded to the page's WebView.
     */
    private final class PreviewHolder {
        private RelativeLayout root;
        private ImageView background;
        private ImageView playIcon;
        private DisplayImageOptions imageOptions;

        public PreviewHolder() {
            root = new RelativeLayout(host.getBrowser().getContext());

            // 背景
            background = new ImageView(root.getContext());
            background.setBackgroundResource(android.R.color.black);
            background.setLayoutParams(new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.MATCH_PARENT));
            root.addView(background);

            // 中央的播放图标
            playIcon = new ImageView(root.getContext());
            playIcon.setImageResource(R.drawable.br_vod_preview_play);
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            lp.addRule(RelativeLayout.CENTER_IN_PARENT);
            playIcon.setLayoutParams(lp);
            root.addView(playIcon);

            VideoTouchListenerProxy p = new VideoTouchListenerProxy();
            p.setGestureListener(new PreviewTouchListener());
            root.setOnTouchListener(p);

            imageOptions = new DisplayImageOptions.Builder().
                    showImageOnLoading(0).
                    showImageOnFail(0).
                    showImageForEmptyUri(0).
                    cacheInMemory(true).
                    cacheOnDisk(true).
                    considerExifParams(true).
                    bitmapConfig(Bitmap.Config.RGB_565).
                    build();
        }

        public final View getView() {
            return root;
        }

        private final class PreviewTouchListener implements VideoTouchListenerProxy.TouchGestureListener {

            @Override
            public void onRawTouch(MotionEvent event) {
                WebView dest = host.getBrowser().getWebView();
                // Coordinates are converted from the overlay's frame to the WebView's before
                // dispatch, so the page receives the touch at the matching position.
                event = VideoTouchListenerProxy.convertEvent(event, root, dest);
                dest.dispatchTouchEvent(event);
            }

            @Override
            public boolean onSingleTap() {
                // A tap jumps straight to playing with PLAYING. From uninit this creates the
                // MediaPlayer, and from waitsource the PLAYING status overrides pendingStatus.
                enterPlayState(PlayState.playing, VideoControl.Status.PLAYING);
                return true;
            }

            @Override
            public boolean onDoubleTap() {
                // A double tap behaves the same as a single tap.
                enterPlayState(PlayState.playing, VideoControl.Status.PLAYING);
                return true;
            }

            @Override
            public boolean onOperateStart(VideoTouchListenerProxy.TouchOperateType operType) {
                return false;
            }

            @Override
            public boolean onOperateEnd() {
                return false;
            }

            @Override
            public boolean onScroll(float distanceX, float distanceY) {
                return false;
            }

            @Override
            public boolean onFling(float velocityX, float velocityY) {
                return false;
            }

            @Override
            public boolean onLongPress() {
                return false;
            }
        }
    }

    /**
     * One-shot: it binds the display on the first surface creation and then unregisters itself, so
     * later surface recreations never reach it.
     */
    private final class SurfaceCallback implements android.view.SurfaceHolder.Callback {

        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            Logger.info("HtmlVideo", "embeded surface view surface created");
            Logger.info("HtmlVideo", "set meidia player display with embeded surface view");
            videoControl.getPlayer().setDisplay(surfaceView.getHolder());

            /* one time callback */
            holder.removeCallback(surfaceCallback);
            surfaceCallback = null;
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            Logger.info("HtmlVideo", "surface view surface changed");
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            Logger.info("HtmlVideo", "surface view surface destroyed");
        }
    }

    /**
     * Fits the surface view inside the container while keeping the video's aspect, centered. Both
     * ratios are height divided by width.
     */
    private final class SizeChangeListener implements VideoControl.VideoSizeListener {

        @Override
        public void onVideoSizeChanged(int videoWidth, int videoHeight) {
            if (surfaceView != null) {
                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT,
                        RelativeLayout.LayoutParams.MATCH_PARENT);

                int parentWidth = container.getWidth();
                int parentHeight = container.getHeight();

                float parentRatio, videoRatio;
                // 尺寸都有效
                if (videoWidth != 0 && videoHeight != 0
                        && parentWidth != 0 && parentHeight != 0) {
                    videoRatio = (float) videoHeight / videoWidth;
                    parentRatio = (float) parentHeight / parentWidth;

                    // A video taller in aspect than the container gets full height and width =
                    // parentHeight / videoRatio. E.g. a 720x1280 video in a 1920x1080 container:
                    // 1.778 > 0.5625, so width = 1080 / 1.778 = 607.
                    if (videoRatio > parentRatio) {
                        lp.height = RelativeLayout.LayoutParams.MATCH_PARENT;
                        lp.width = (int) (parentHeight / videoRatio);

                    } else {
                        // An equal or wider aspect gets full width and height = parentWidth *
                        // videoRatio. E.g. a 1280x720 video in a 1080x1920 container: 0.5625 <
                        // 1.778, so height = 1080 * 0.5625 = 607.
                        lp.height = (int) (parentWidth * videoRatio);
                        lp.width = RelativeLayout.LayoutParams.MATCH_PARENT;
                    }

                    lp.addRule(RelativeLayout.CENTER_IN_PARENT);
                }

                Logger.info("HtmlVideo", "layout surface view size to "
                        + lp.width + " " + lp.height);
                surfaceView.setLayoutParams(lp);
            }
        }
    }
}
