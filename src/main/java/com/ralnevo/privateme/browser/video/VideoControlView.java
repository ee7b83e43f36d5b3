/*
 * Base overlay for a video player: it mirrors a bound VideoControl's state into widgets that
 * subclasses supply, and turns user input back into calls on that control. setVideoControl binds a
 * control. It registers this view as the playback listener, wires the seek bar and start/pause
 * button, replays the current status, duration, progress and buffering state, and registers a
 * receiver that pauses playback when audio becomes noisy. Touches on the view go through
 * TouchListener, which either reports a locked touch or hands the event to a gesture proxy; a
 * single tap toggles the control bar. The control bar and the unlock button hide themselves
 * through delayed runnables posted on this view, and each show-once call restarts that delay.
 */
package com.ralnevo.privateme.browser.video;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import androidx.annotation.NonNull;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.ralnevo.privateme.R;
import com.ralnevo.privateme.helper.utils.Logger;

public abstract class VideoControlView extends RelativeLayout implements
        VideoControl.PlaybackListener {




    /**
     * Delay in milliseconds before the control bar or unlock button hides after a show-once call:
     * 3000 ms, so 3 s.
     */
    private static final int kControlbarShowOnceTime = 3000;

    private TouchListener mTouchListener;
    private VideoControl mVideoControl;
    /**
     * Long toast shown when audio becomes noisy. It is rebuilt on each non-null bind and cancelled
     * when the play button resumes playback.
     */
    private Toast mToastHeadset= null;
    /**
     * Kept as a single instance so removeCallbacks in autoHideControlBar can cancel a pending hide
     * before a new one is posted.
     */
    private Runnable mHideBarRunnable = new HideBarRunnable(this);

    private Runnable mHideUnlockBtnRunnable = new HideUnlockBtnRunnable(this);

    private HeadsetPlugReceiver mHeadsetPlugReceiver;


    /**
     * Pauses a playing video when ACTION_AUDIO_BECOMING_NOISY arrives, shows the headset tip and
     * the control bar, and leaves locked mode so the controls can be reached. It does nothing
     * while no control is bound or while the video is not playing.
     */
    public class HeadsetPlugReceiver extends BroadcastReceiver {

            @Override
            public void onReceive(Context context, Intent intent) {
                if (mVideoControl == null) {
                    return;
                }
                String action = intent.getAction();

                if (AudioManager.ACTION_AUDIO_BECOMING_NOISY.equals(action)) {
                    if (mVideoControl.isPlaying()) {
                        Logger.debug("HeadsetPlugReceiver","ACTION_AUDIO_BECOMING_NOISY");
                        mVideoControl.pause();
                        mToastHeadset.show();

                        showControlBarOnce();

                        // Unlocking also calls showControlBarOnce through switchLockStatus, which
                        // restarts the 3 s hide timer.
                        if(mLocked)
                            switchLockStatus();
                    }
                }
            }
        }

        /**
         * Makes and registers a new receiver and keeps it in the field; setVideoControl
         * unregisters any earlier one first.
         */
        protected void registerHeadsetPlugReceiver(Context context){
            mHeadsetPlugReceiver = new HeadsetPlugReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction(AudioManager.ACTION_AUDIO_BECOMING_NOISY);
            context.registerReceiver(mHeadsetPlugReceiver, filter);
        }



    public VideoControlView(Context context) {
        super(context);
    }

    public VideoControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VideoControlView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean dispatchTouchEvent(@NonNull MotionEvent event) {
        // A finger going down cancels any pending auto-hide, and lifting it restarts the 3 s
        // countdown, so the bar stays up while the user is interacting. The event is then passed
        // on to normal dispatch either way.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                autoHideControlBar(false);
                break;
            case MotionEvent.ACTION_UP:
                autoHideControlBar(true);
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(event);
    }



    abstract protected StartPauseButton getStartPauseBtn();
    abstract protected SeekBar getProgressSeekBar();
    abstract protected TextView getTotalTimeView();
    abstract protected TextView getElapsedTimeView();
    abstract protected View getErrorView();
    abstract protected VideoNotifyLoadingCircle getBufferingView();

    /**
     * Wraps the play/pause button while subclasses choose the drawables. The icon variant follows
     * the button's enabled state at the moment showPlayIcon or showPauseIcon runs, so call these
     * after setEnabled, as onUpdateStatus does.
     */
    protected abstract class StartPauseButton {

        private ImageButton button;

        public StartPauseButton(ImageButton button) {
            this.button = button;
        }

        public final void showPlayIcon() {
            button.setImageResource(playIconRes(button.isEnabled()));
        }

        public final void showPauseIcon() {
            button.setImageResource(pauseIconRes(button.isEnabled()));
        }

        public final ImageButton getButton() {
            return button;
        }

        protected abstract int playIconRes(boolean enable);

        protected abstract int pauseIconRes(boolean enable);
    }

    protected abstract class LockUnlockButton {

        private ImageButton button;

        public LockUnlockButton(ImageButton button) {
            this.button = button;
        }

        public final void showLockIcon() {
            button.setImageResource(R.drawable.br_vod_player_btn_lock);
        }

        public final void showUnlockIcon() {
            button.setImageResource(R.drawable.br_vod_player_btn_lock_open);
        }

        protected final ImageButton getButton() {
            return button;
        }

    }
    /**
     * Raw lock flag. isLocked additionally requires isLockScreenEnabled to be true.
     */
    private boolean mLocked = false;

    /**
     * Locking hides the control bar and shows the unlock button for 3 s. Unlocking first cancels
     * any pending unlock-button hide, then hides that button itself and shows the control bar for
     * 3 s.
     */
    protected void  switchLockStatus(){
        mLocked = !mLocked;

        if (mLocked) {
            getLockUnlockBtn().showLockIcon();

            hideControlBar();

            //auto hide unlock button after 3s
            showUnlockBtnOnce();
        }
        else{
            autoHideUnlockBtn(false);

            getLockUnlockBtn().showUnlockIcon();

            hideUnlockBtn();

            showControlBarOnce();
        }
    }

    /**
     * Returns null by default. A subclass whose isLockScreenEnabled returns true must override
     * this, because setVideoControl and onUpdateStatus dereference the result whenever lock screen
     * is enabled.
     */
    protected LockUnlockButton getLockUnlockBtn(){return null;}

    /**
     * TouchListener calls this in place of gesture handling while locked; it is a no-op by
     * default.
     */
    public void onTouchWhenLocked(){

    }

    protected void showUnlockBtn(){

    }

    protected void hideUnlockBtn(){

    }

    protected void showUnlockBtnOnce() {
        showUnlockBtn();
        autoHideUnlockBtn(true);
    }

    /**
     * Cancels first and then optionally reposts, so at most one unlock-button hide is queued at a
     * time.
     */
    private void autoHideUnlockBtn(boolean bAuto) {
        removeCallbacks(mHideUnlockBtnRunnable);
        if (bAuto) {
            postDelayed(mHideUnlockBtnRunnable, kControlbarShowOnceTime);
        }
    }

    protected boolean isLocked(){
        return isLockScreenEnabled() && mLocked;
    }

    /**
     * The bar stays hidden while the control is in ERROR status, and it is shown when no control
     * is bound.
     */
    protected void showControlBarIfNoError() {
        if(mVideoControl == null || !mVideoControl.getStatus().equals(VideoControl.Status.ERROR)){
            showControlBar();
        }
    }
    abstract protected boolean isLockScreenEnabled();
    abstract protected void showControlBar();
    abstract protected void hideControlBar();

    protected void showControlBarOnce() {
        showControlBarIfNoError();
        autoHideControlBar(true);
    }

    abstract protected boolean isControlBarVisible();
    /**
     * The pending hide is always removed first. With bAuto true it is reposted 3000 ms later; for
     * example, a touch-up at t=0 hides the bar at t=3000 ms unless another touch-down cancels it
     * first.
     */
    protected void autoHideControlBar(boolean bAuto) {
        removeCallbacks(mHideBarRunnable);
        if (bAuto) {
            postDelayed(mHideBarRunnable, kControlbarShowOnceTime);
        }
    }

    public void setVideoControl(VideoControl videoControl) {
        // Binding null while nothing is bound is a no-op.
        if (mVideoControl == null && videoControl == null) {
            return;
        }

        // Rebinding an equal control returns early, so listeners, the toast and the receiver are
        // not created again.
        if (mVideoControl != null && videoControl != null
                && mVideoControl.equals(videoControl)) {
            return;
        }
        else{
            // On unbind, the view leaves locked mode and unregisters the headset receiver, so no
            // pause is triggered for a control that is gone.
            if(videoControl == null){

                //unlock screen when video unload.
                if(isLockScreenEnabled() && isLocked()) {
                    switchLockStatus();
                }

                if(mHeadsetPlugReceiver != null){
                    getContext().unregisterReceiver(mHeadsetPlugReceiver);
                    mHeadsetPlugReceiver = null;
                }
            }
        }

        // Detaches the previous control so it stops calling back into this view.
        if (mVideoControl != null) {
            mVideoControl.setListener(null);
        }

        mVideoControl = videoControl;

        if (mVideoControl != null) {

            // A new toast and receiver are made on each bind; any earlier receiver is
            // unregistered first.
            mToastHeadset = Toast.makeText(getContext(),
                    R.string.headset_unplug_tip, Toast.LENGTH_LONG);
            // Unregisters any existing receiver before registering a new one, so switching
            // straight between two non-null controls leaves only one receiver on the context.
            if(mHeadsetPlugReceiver != null){
                getContext().unregisterReceiver(mHeadsetPlugReceiver);
                mHeadsetPlugReceiver = null;
            }
            registerHeadsetPlugReceiver(getContext());

            mVideoControl.setListener(this);

            getProgressSeekBar().setOnSeekBarChangeListener(
                    new ProgressChangeListener());

            getStartPauseBtn().getButton().setOnClickListener(
                    new PlayClickListener());

            // Replays the new control's state so the widgets match it without waiting for a
            // callback. Duration comes before progress because setMax must precede setProgress
            // (SeekBar clamps progress to max), and onUpdateDuration also picks the time format
            // that onUpdateProgress uses.
            onUpdateStatus(mVideoControl);
            onUpdateDuration(mVideoControl, mVideoControl.getDuration());
            onUpdateProgress(mVideoControl, mVideoControl.getCurrentTime());


            if (mVideoControl.isBuffering()) {
                onBeginBuffering(mVideoControl);
            }
        }

        // The lock click listener is attached on every call, unbinding included.
        if (isLockScreenEnabled()) {
            getLockUnlockBtn().getButton().setOnClickListener(
                    new LockClickListener());
        }
    }

    /**
     * While the user drags, each progress change sets the control's current time and periodic
     * progress updates are stopped; on release it seeks to the final position. Calls to
     * setProgress from onUpdateProgress arrive with tracking false, so they are not fed back to
     * the control.
     */
    private final class ProgressChangeListener implements SeekBar.OnSeekBarChangeListener {
        boolean tracking = false;

        private ProgressChangeListener() {

        }

        @Override
        public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            if (tracking) {
            	mVideoControl.setCurrentTime(progress);
            }
        }

        @Override
        public final void onStartTrackingTouch(SeekBar seekBar) {
            tracking = true;
            mVideoControl.stopProgressUpdates();
        }

        @Override
        public final void onStopTrackingTouch(SeekBar seekBar) {
        	mVideoControl.seek(seekBar.getProgress());
            tracking = false;
        }
    }

    /**
     * Decides on the player's isPlaying. Resuming also cancels the headset tip toast.
     */
    private final class PlayClickListener implements OnClickListener {

        private PlayClickListener() {
        }

        @Override
        public final void onClick(View v) {
            if (mVideoControl == null) {
                return;
            }
            if (mVideoControl.getPlayer().isPlaying()) {
            	mVideoControl.pause();
            } else {
            	mVideoControl.play();
                mToastHeadset.cancel();
            }
        }
    }

    protected abstract class ProxyTouchListener implements VideoTouchListenerProxy.TouchGestureListener {
        @Override
        public final boolean onSingleTap() {
            // The tap is consumed even when locked, but it then leaves the bar unchanged.
            if (!mLocked) {
                if (isControlBarVisible()) {
                    hideControlBar();
                } else {
                    showControlBarOnce();
                }
            }

            return true;
        }

    }

    protected abstract ProxyTouchListener getProxyTouchListener();

    /**
     * The gesture proxy gets its listener at construction, so getProxyTouchListener must already
     * return non-null when onFinishInflate creates this listener.
     */
    protected final class TouchListener implements View.OnTouchListener {

        private VideoTouchListenerProxy gestureProxy;

        public TouchListener() {
            gestureProxy = new VideoTouchListenerProxy();
            gestureProxy.setGestureListener(getProxyTouchListener());
        }

        @Override
        public final boolean onTouch(View view, MotionEvent event) {
            // Same test as isLocked: while locked, every touch goes to onTouchWhenLocked and is
            // consumed.
            if(isLockScreenEnabled() && mLocked){
                onTouchWhenLocked();
                return true;
            }
            else {
                return gestureProxy.onTouch(view, event);
            }
        }

    }

    private final class LockClickListener implements OnClickListener {
        private LockClickListener() {
        }

        @Override
        public final void onClick(View v) {
            switchLockStatus();
        }
    }

    protected TouchListener getTouchListener() {
        return mTouchListener;
    }

    protected VideoControl getVideoControl() {
        return mVideoControl;
    }

    private enum TimeFormatType{
        HMS,  //hh:mm:ss
        MS  //mm:ss
    }
    /**
     * Chosen by onUpdateDuration and read by formatTime.
     */
    private TimeFormatType mTimeFormateType = TimeFormatType.HMS;
    /**
     * The error view is hidden first. LOADING disables the controls, ERROR shows the error view,
     * and any other status enables them. PLAYING then shows the pause icon and hides the center
     * button, while every other enabled status shows the play icon and the center button.
     */
    @Override
    public void onUpdateStatus(VideoControl control) {
        VideoControl.Status status = control.getStatus();
        if(getErrorView() != null && getErrorView().getVisibility() == VISIBLE)
        {
            getErrorView().setVisibility(GONE);
        }

        if (status.equals(VideoControl.Status.LOADING)) {
            // Disabling before showPauseIcon makes the disabled icon variant get picked.
            getStartPauseBtn().getButton().setEnabled(false);
            getStartPauseBtn().showPauseIcon();
            getProgressSeekBar().setEnabled(false);

            if(isLockScreenEnabled()) {
                getLockUnlockBtn().getButton().setVisibility(View.INVISIBLE);
            }

            if(getCenterPlayButton() != null){
                getCenterPlayButton().setVisibility(View.GONE);
            }
        }
        else if(status.equals(VideoControl.Status.ERROR)){
            if(getErrorView() != null)
            {
                getErrorView().setVisibility(VISIBLE);
            }

            if(getCenterPlayButton() != null){
                getCenterPlayButton().setVisibility(View.GONE);
            }
        }
        else {
            if(isLockScreenEnabled()) {
                getLockUnlockBtn().getButton().setVisibility(View.VISIBLE);
            }

            getStartPauseBtn().getButton().setEnabled(true);
            getProgressSeekBar().setEnabled(true);

            if (status.equals(VideoControl.Status.PLAYING)) {
                getStartPauseBtn().showPauseIcon();
                if(getCenterPlayButton() != null){
                    getCenterPlayButton().setVisibility(View.GONE);
                }
            } else {
                getStartPauseBtn().showPlayIcon();
                if(getCenterPlayButton() != null){
                    getCenterPlayButton().setVisibility(View.VISIBLE);
                }
            }
        }
    }

    protected abstract View getCenterPlayButton();
    abstract protected View getDownloadButton();

    @Override
    public void onUpdateProgress(VideoControl control, int position) {
        getProgressSeekBar().setProgress(position);
        if(getElapsedTimeView() != null){
            getElapsedTimeView().setText(formatTime(position));
        }
    }

    @Override
    public void onBeginBuffering(VideoControl control) {
        getBufferingView().show();
    }

    @Override
    public void onEndBuffering(VideoControl control) {
        getBufferingView().hide();
    }

    @Override
    public void onUpdateDuration(VideoControl control, int duration) {
        // Under one hour uses mm:ss. For example, 3,599,000 ms is 3599 s and gives MS, while
        // 3,600,000 ms is 3600 s and gives HMS.
        if (duration / 1000 < 60 * 60) {
        	mTimeFormateType = TimeFormatType.MS;
        } else {
        	mTimeFormateType = TimeFormatType.HMS;
        }
        // The seek bar uses the same unit as the duration, so its progress values pass straight to
        // setCurrentTime and seek.
        getProgressSeekBar().setMax(duration);
        getTotalTimeView().setText(formatTime(duration));
    }

    public void onDownloadingChanged(VideoControl control){

    }

    @Override
    public void onDownloadableChanged(VideoControl control) {

    }

    @Override
    public void onDataSrcChanged(VideoControl control) {

    }

    @Override
    public void onFinishInflate() {
        // The touch listener is built here, after subclasses have created their proxy listener and
        // before their super.onFinishInflate call returns.
        mTouchListener = new TouchListener();

        setOnTouchListener(mTouchListener);

        super.onFinishInflate();
    }

    /**
     * Takes milliseconds and truncates to seconds. 3,725,000 ms is 3725 s, which gives 1 h, 2 min
     * and 5 s, shown as "01:02:05" in HMS or "02:05" in MS (the hour is dropped). -500 ms
     * truncates to 0 and gives "00:00"; only values of -1000 ms or below take the negative branch.
     */
    private String formatTime(int duration) {

        duration /= 1000;

        if (duration < 0) {
            if (mTimeFormateType == TimeFormatType.HMS) {
                return "00:00:00";
            } else if (mTimeFormateType == TimeFormatType.MS) {
                return "00:00";
            }

            return null;
        }


        int hour = duration / 3600;
        duration = duration % 3600;
        int minute = duration / 60;
        duration = duration % 60;
        int second = duration;
        StringBuilder hourStr = new StringBuilder();
        StringBuilder minuteStr = new StringBuilder();
        StringBuilder secondStr = new StringBuilder();

        if (hour < 10) {
            hourStr.append(0);
        }
        if (minute < 10) {
            minuteStr.append(0);
        }
        if (second < 10) {
            secondStr.append(0);
        }
        hourStr.append(hour);
        minuteStr.append(minute);
        secondStr.append(second);

        String timeFormat = null;

        if (mTimeFormateType == TimeFormatType.HMS) {
            timeFormat = String.format("%1$s:%2$s:%3$s", hourStr,
                    minuteStr.toString(), secondStr.toString());
        } else if (mTimeFormateType == TimeFormatType.MS) {
            timeFormat = String.format("%1$s:%2$s", minuteStr.toString(),
                    secondStr.toString());
        }
        return  timeFormat;
    }

}
