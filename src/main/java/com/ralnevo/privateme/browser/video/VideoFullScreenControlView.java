/*
 * Shows the controls of a video played full screen and feeds its own widgets to the shared
 * VideoControlView logic through the overridden getters. onFinishInflate finds every widget before
 * anything else; initInActivity must then be called with the hosting activity, because until then
 * mAudioManager is null, getVolume returns 0 and volume changes do nothing. Volume comes from two
 * paths, the side seek bar and vertical drags handled by FullScreenProxyTouchListener, and both
 * end in setVolume. An ERROR status sends the video back into the page two seconds later, through
 * FullScreenErrorHandler.
 */
package com.ralnevo.privateme.browser.video;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;

import com.ralnevo.privateme.R;

/**
 * Controls over a video played full screen (VideoFullScreenPlayer): top bar with the way back to
 * the page and the clock, bottom bar with play/pause, position and length, a screen lock, the
 * volume (a drag up or down on the right half), a notice in the middle and a skip-ad bar.
 */
public class VideoFullScreenControlView extends VideoControlView {

	/** Time a notice in the middle stays after the drag ends. */
	private static final int kNotifyShowTime = 1000;
	/** Time the error stays before the video goes back into the page. */
	private static final int kErrorShowTime = 2000;

	VideoFullScreenPlayer mPlayer;
	TextView mSystemTimeView;
	/**
	 * A single instance, so that removeCallbacks in initInActivity and onDetachedFromWindow
	 * cancels exactly the clock updates that were posted.
	 */
	final Runnable mUpdateSystemTime = new SystemTimeUpdater(this);

	/**
	 * A single instance, so that a new volume drag can cancel the hide still pending from the last
	 * one.
	 */
	private final Runnable mHideNotify = new HideNotifyRunnable(this);
	private final Runnable mUpdateVolume = new VolumeUpdater(this);
	/**
	 * Null until initInActivity; every volume path checks it first.
	 */
	private AudioManager mAudioManager;

	private StartPauseButton mStartPauseBtn;
	private LockUnlockButton mLockBtn;
	private SeekBar mVideoProgressSeekBar;
	private SeekBar mVolumeSeekBar;
	private TextView mTotalTime;
	private TextView mElapsedTime;
	private VideoNotifyLoadingCircle mLoadingCircle;
	private VideoCenterNotifyView mCenterNotifyView;
	private View mTopBar;
	private View mBottomBar;
	private View mErrorView;
	private View mPlayButton;
	private View mDownloadBtn;
	private View mSkipAdToast;
	private FullScreenProxyTouchListener mProxyTouchListener;

	public VideoFullScreenControlView(Context context) {
		super(context);
	}

	public VideoFullScreenControlView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public VideoFullScreenControlView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public void onFinishInflate() {
		// The widgets are all found before super.onFinishInflate runs, so every view the
		// overridden getters return is already set by then.
		mTopBar = findViewById(R.id.vod_player_top_bar);
		mBottomBar = findViewById(R.id.vod_player_bottom_bar);
		mSystemTimeView = (TextView) findViewById(R.id.vod_player_system_time);
		findViewById(R.id.vod_player_btn_back).setOnClickListener(new EmbedReturnButtonListener(this));
		mErrorView = findViewById(R.id.vod_player_error_view);
		findViewById(R.id.vod_player_error_return).setOnClickListener(new EmbedReturnClickListener(this));
		mPlayButton = findViewById(R.id.vod_player_btn);
		mPlayButton.setOnClickListener(new ElementPlayClickListener());
		mStartPauseBtn = new FullScreenStartPauseButton((ImageButton) findViewById(R.id.vod_player_btn_main));
		mLockBtn = new LockUnlockButton((ImageButton) findViewById(R.id.vod_player_btn_lock)) {
		};
		mVideoProgressSeekBar = (SeekBar) findViewById(R.id.vod_player_video_seekbar);
		mElapsedTime = (TextView) findViewById(R.id.vod_player_tv_time_elapsed);
		mTotalTime = (TextView) findViewById(R.id.vod_player_tv_time_total);
		mLoadingCircle = (VideoNotifyLoadingCircle) findViewById(R.id.vod_player_loading_circle);
		mCenterNotifyView = (VideoCenterNotifyView) findViewById(R.id.vod_center_notify);
		mVolumeSeekBar = (SeekBar) findViewById(R.id.vod_player_volume_seekbar);
		mVolumeSeekBar.setOnSeekBarChangeListener(new VolumeChangeListener());
		mDownloadBtn = findViewById(R.id.btn_download);
		mSkipAdToast = findViewById(R.id.vod_player_skip_ad);
		findViewById(R.id.vod_player_skip_ad_btn).setOnClickListener(new SkipAdClickListener(this));
		findViewById(R.id.vod_player_skip_ad_close).setOnClickListener(new HideSkipAdToastListener(this));

		mProxyTouchListener = new FullScreenProxyTouchListener();
		super.onFinishInflate();
	}

	/**
	 * Starts the clock and reads the volume of the activity the view is shown in.
	 */
	public void initInActivity(Activity activity) {
		mAudioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
		// The seek bar's max is the stream's max, so one unit of progress is one system volume
		// step.
		mVolumeSeekBar.setMax(mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
		updateVolSeekBar(getVolume());
		// Removing before posting means a second call does not start a second clock loop.
		removeCallbacks(mUpdateSystemTime);
		post(mUpdateSystemTime);
	}

	public void setPlayer(VideoFullScreenPlayer player) {
		mPlayer = player;
	}

	/**
	 * A video bound full screen offers to skip its ad.
	 */
	@Override
	public void setVideoControl(VideoControl videoControl) {
		super.setVideoControl(videoControl);
		// A null control hides the skip-ad bar entirely (GONE).
		mSkipAdToast.setVisibility(videoControl != null ? View.VISIBLE : View.GONE);
	}

	@Override
	public void onUpdateStatus(VideoControl control) {
		super.onUpdateStatus(control);
		// Each status update that reports ERROR posts another delayed handler.
		if (control.getStatus() == VideoControl.Status.ERROR) {
			postDelayed(new FullScreenErrorHandler(this), kErrorShowTime);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		removeCallbacks(mUpdateSystemTime);
		super.onDetachedFromWindow();
	}

	final int getVolume() {
		// Returns 0 while initInActivity has not run yet.
		return mAudioManager == null ? 0 : mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
	}

	final void updateVolSeekBar(int volume) {
		mVolumeSeekBar.setProgress(volume);
	}

	final void hideCenterNotifyView() {
		mCenterNotifyView.setVisibility(View.GONE);
	}

	final void hideSkipAdToast() {
		mSkipAdToast.setVisibility(View.GONE);
	}

	private void setVolume(int volume) {
		if (mAudioManager != null) {
			// Flag 0 changes the volume without showing the system's volume panel; mUpdateVolume
			// is then posted to run afterwards.
			mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
			post(mUpdateVolume);
		}
	}

	@Override
	protected StartPauseButton getStartPauseBtn() {
		return mStartPauseBtn;
	}

	@Override
	protected LockUnlockButton getLockUnlockBtn() {
		return mLockBtn;
	}

	@Override
	protected SeekBar getProgressSeekBar() {
		return mVideoProgressSeekBar;
	}

	@Override
	protected TextView getTotalTimeView() {
		return mTotalTime;
	}

	@Override
	protected TextView getElapsedTimeView() {
		return mElapsedTime;
	}

	@Override
	protected View getErrorView() {
		return mErrorView;
	}

	@Override
	protected VideoNotifyLoadingCircle getBufferingView() {
		return mLoadingCircle;
	}

	@Override
	protected View getCenterPlayButton() {
		return mPlayButton;
	}

	@Override
	protected View getDownloadButton() {
		return mDownloadBtn;
	}

	@Override
	protected ProxyTouchListener getProxyTouchListener() {
		return mProxyTouchListener;
	}

	@Override
	protected boolean isLockScreenEnabled() {
		return true;
	}

	@Override
	public void onTouchWhenLocked() {
		showUnlockBtnOnce();
	}

	@Override
	protected void showUnlockBtn() {
		// INVISIBLE rather than GONE, so the hidden lock button keeps its place in the layout.
		mLockBtn.getButton().setVisibility(View.VISIBLE);
	}

	@Override
	protected void hideUnlockBtn() {
		mLockBtn.getButton().setVisibility(View.INVISIBLE);
	}

	@Override
	protected void showControlBar() {
		mTopBar.setVisibility(View.VISIBLE);
		mBottomBar.setVisibility(View.VISIBLE);
		// The lock button appears along with the bars.
		showUnlockBtn();
	}

	@Override
	protected void hideControlBar() {
		mTopBar.setVisibility(View.INVISIBLE);
		mBottomBar.setVisibility(View.INVISIBLE);
		// When the screen is locked the lock button stays, because it is the only way to unlock.
		if (!isLocked()) {
			hideUnlockBtn();
		}
	}

	@Override
	protected boolean isControlBarVisible() {
		// Only the bottom bar is checked; the show and hide methods always switch it together with
		// the top bar.
		return mBottomBar.getVisibility() == View.VISIBLE;
	}

	private final class FullScreenStartPauseButton extends StartPauseButton {

		FullScreenStartPauseButton(ImageButton button) {
			super(button);
		}

		@Override
		protected int playIconRes(boolean enable) {
			// enable chooses between the normal icon and its "none" variant.
			return enable ? R.drawable.br_vod_player_btn_play_small : R.drawable.br_vod_player_btn_play_none_small;
		}

		@Override
		protected int pauseIconRes(boolean enable) {
			return enable ? R.drawable.br_vod_player_btn_pause_small : R.drawable.br_vod_player_btn_pause_none_small;
		}
	}

	/**
	 * The play button in the middle, shown while the video is paused.
	 */
	private final class ElementPlayClickListener implements OnClickListener {
		@Override
		public void onClick(View v) {
			if (getVideoControl() != null) {
				getVideoControl().onControlClicked();
			}
		}
	}

	private final class VolumeChangeListener implements SeekBar.OnSeekBarChangeListener {
		@Override
		public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
			// Ignores changes that did not come from the user, so the setProgress in
			// updateVolSeekBar does not feed back into setVolume.
			if (fromUser) {
				setVolume(progress);
			}
		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {
		}

		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
		}
	}

	/**
	 * A double tap plays or pauses; a drag up or down on the right half sets the volume, shown in
	 * the middle while it lasts.
	 */
	private final class FullScreenProxyTouchListener extends ProxyTouchListener {
		private float dragged;

		@Override
		public boolean onDoubleTap() {
			// Returning false lets VideoTouchListenerProxy fall back to enterFullscreen for the
			// double tap.
			if (getVideoControl() == null) {
				return false;
			}
			getVideoControl().onControlClicked();
			return true;
		}

		@Override
		public boolean onTouchOperate(VideoTouchListenerProxy.TouchOperateType type) {
			// Only volume drags are handled, and only once initInActivity has run. A false return
			// keeps the proxy from entering the operating state, so later scroll events ask again
			// and the touches keep going to onRawTouch.
			if (type != VideoTouchListenerProxy.TouchOperateType.VOLUME || mAudioManager == null) {
				return false;
			}
			// Clears the distance left over from the last drag and cancels its pending hide, so
			// the notice stays up while this drag runs.
			dragged = 0;
			removeCallbacks(mHideNotify);
			mCenterNotifyView.setStyle(VideoCenterNotifyView.Style.Progress);
			mCenterNotifyView.setProgress(getVolume(), mVolumeSeekBar.getMax());
			mCenterNotifyView.setVisibility(View.VISIBLE);
			return true;
		}

		@Override
		public boolean onScroll(float distanceX, float distanceY) {
			// one volume step for each share of the height dragged
			float step = getHeight() / (float) Math.max(1, mVolumeSeekBar.getMax());
			// distanceY is positive when the finger moves up, so dragging up raises the volume.
			dragged += distanceY;
			if (Math.abs(dragged) >= step) {
				// At most one step is applied per scroll event, and dragged is then reset, so a
				// single 250 px event with a 100 px step still changes the volume by just 1. The
				// result is clamped to the range 0 through max.
				int volume = Math.max(0, Math.min(mVolumeSeekBar.getMax(), getVolume() + (dragged > 0 ? 1 : -1)));
				dragged = 0;
				setVolume(volume);
				mCenterNotifyView.setProgress(volume, mVolumeSeekBar.getMax());
			}
			return true;
		}

		@Override
		public boolean onOperateEnd() {
			// The proxy calls this on the up or cancel that ends an operating drag, and the notice
			// disappears one second later.
			postDelayed(mHideNotify, kNotifyShowTime);
			return true;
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
