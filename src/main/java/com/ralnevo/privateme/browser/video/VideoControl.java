/*
 * Adapts an Android MediaPlayer to a page-side media element: it drives the status machine, copies
 * each change into element properties and events through setValue and dispatchEvent, and reports
 * to an optional PlaybackListener. attach() must run first because it supplies the player and
 * element that almost every other method dereferences. Then setSrc() gives the player a data
 * source, and load(), play() or pause() pick which prepared listener runs when asynchronous
 * preparation finishes. The fields status, buffering, savedPosition and seekPosition are shared by
 * the public methods, the inner player callbacks and the tasks posted on the handler.
 */
package com.ralnevo.privateme.browser.video;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import com.ralnevo.privateme.browser.video.JsValue;
import com.ralnevo.privateme.helper.utils.Logger;

/**
 * Wraps raw {@link MediaPlayer} and implements media state transitions.
 * 
 * media states graph:
 * UNINIT -release()  -> UNINIT 
 * UNINIT -attach()  -> IDLE 
 * IDLE -setSrc() pause()-> IDLE 
 * IDLE -load() play() -> LOADING 
 * LOADING -prepared & play()-> PLAYING 
 * LOADING -prepared & pause() -> PAUSED 
 * LOADING -error -> ERROR 
 * PAUSED -play() -> PLAYING 
 * PAUSED -pause() -> PAUSED 
 * PLAYING -seek() -> PLAYING 
 * PLAYING -pause() -> PAUSED 
 * PLAYING -ended() -> PAUSED 
 * PLAYING -error -> ERROR 
 * PAUSED -error -> ERROR 
 * ERROR -setSrc() -> IDLE 
 * IDLE|LOADING|PLAYING|PAUSED|ERROR -reset() -> IDLE
 * WARNING: This is a state machine. READ SOURCE CODE BEFORE CHANGE !!!
 */
public final class VideoControl {

	/**
	 * The lifecycle states; only PLAYING and PAUSED count as having media (see hasMedia).
	 */
	public enum Status {
		UNINIT, IDLE, LOADING, PLAYING, PAUSED, ERROR
	}

	/**
	 * Callbacks for the UI around the video; every call site checks for a null listener first.
	 */
	public interface PlaybackListener {
		/** Upon status change. */
		void onUpdateStatus(VideoControl videoControl);

		void onDataSrcChanged(VideoControl videoControl);

		void onDownloadableChanged(VideoControl videoControl);

		void onBeginBuffering(VideoControl videoControl);

		void onEndBuffering(VideoControl videoControl);

		void onUpdateProgress(VideoControl videoControl, int position);

		void onUpdateDuration(VideoControl videoControl, int duration);
	}

	public interface VideoSizeListener {
		void onVideoSizeChanged(int width, int height);
	}

	/** Max time to wait for prepared. */
	private static final int PREPARE_TIMEOUT = 60 * 1000;
	/**
	 * Receives the video size once preparation completes.
	 */
	private VideoSizeListener sizeListener;
	private MediaElement element;
	MediaPlayer player;
	PlaybackListener listener;
	/**
	 * Starts as IDLE rather than UNINIT; attach() sets IDLE again.
	 */
	private Status status = Status.IDLE;
	/**
	 * Set when a prepare or seek starts and cleared by the prepared, seek-complete and error
	 * callbacks.
	 */
	boolean buffering = false;
	/**
	 * play() seeks back here when resuming from PAUSED; completion sets it to 0 so the next play
	 * restarts from the beginning.
	 */
	private int savedPosition = 0; // the previous position time, in millisecond
	/**
	 * Last seek target, or the position where a buffering stall began.
	 */
	int seekPosition = 0;
	private boolean sourceReady = false;
	/**
	 * play() does nothing while this is true; setSrc() clears it.
	 */
	private boolean srcPending;
	/**
	 * Created with no Looper argument, so it posts onto the thread that constructs this object.
	 */
	Handler handler = new Handler();
	/**
	 * Posted by startPrepare() and removed by each prepared listener, so it only runs if
	 * preparation takes longer than PREPARE_TIMEOUT.
	 */
	private Runnable prepareTimeoutTask = new PrepareTimeoutTask(this);
	private Runnable progressTask = new ProgressTask(this);
	private String src;
	ErrorListener errorListener = new ErrorListener();

	public MediaPlayer getPlayer() {
		return player;
	}

	public void setListener(PlaybackListener listener) {
		this.listener = listener;
	}

	public void setSizeListener(VideoSizeListener sizeListener) {
		this.sizeListener = sizeListener;
	}

	public MediaElement getElement() {
		return element;
	}

	public Status getStatus() {
		return status;
	}

	/**
	 * The page's binder of the element now playing.
	 */
	public PlayerBinder getBinder() {
		// Requires attach() to have set element.
		return element.getBrowser().getPlayerBinder();
	}

	/**
	 * The center play button: plays a paused video, pauses a playing one.
	 */
	public void onControlClicked() {
		// LOADING counts as playing, so a click during preparation pauses, which swaps in
		// PauseAfterPrepareListener.
		if (isPlaying()) {
			pause();
		} else {
			play();
		}
	}

	public int getVideoWidth() {
		int width = 0;
		// Outside PLAYING and PAUSED the player is not asked, and the result stays 0.
		if (hasMedia()) {
			try {
				width = player.getVideoWidth();
			} catch (final Exception ex) {
				ex.printStackTrace();
			}
		}
		return width;
	}

	public int getVideoHeight() {
		int height = 0;
		if (hasMedia()) {
			try {
				height = player.getVideoHeight();
			} catch (final Exception ex) {
				ex.printStackTrace();
			}
		}
		return height;
	}

	public boolean isBuffering() {
		return buffering;
	}

	public boolean isPlaying() {
		return status.equals(Status.PLAYING) || status.equals(Status.LOADING);
	}

	/**
	 * Binds this control to an element and its player and resets the status
	 * to IDLE.
	 */
	public void attach(MediaElement mediaElement, MediaPlayer mediaPlayer) {
		// Detaches the prepared, completion, buffering-update and seek-complete callbacks from the
		// previous player before it is replaced.
		clearListeners();
		// With a null element nothing else changes and the old player stays bound.
		if (mediaElement != null) {
			this.player = mediaPlayer;
			this.element = mediaElement;
			player.setOnCompletionListener(new CompletionListener());
			player.setOnInfoListener(new InfoListener());
			player.setOnSeekCompleteListener(new SeekCompleteListener());
			player.setOnErrorListener(errorListener);
			status = Status.IDLE;
		}
	}

	public void release() {
		handler.removeCallbacks(progressTask);
		clearListeners();
		if (player != null) {
			// Resetting before release returns the player to its idle state; afterwards status is
			// UNINIT, so play(), pause() and reset() become no-ops.
			player.reset();
			player.release();
			player = null;
		}

		status = Status.UNINIT;
	}

	public void load() {
		if (status.equals(Status.IDLE) && src != null) {
			// Arguments are evaluated left to right, so this passes the old status and then
			// assigns and passes the new one, e.g. (IDLE, LOADING); the same idiom is used for
			// every transition.
			updateStatus(status, status = Status.LOADING);
			beginBuffering();
			// This listener ends in PAUSED, so load() prepares the media without starting
			// playback.
			player.setOnPreparedListener(new MetadataPreparedListener());
			startPrepare();
		}
	}

	private void reset() {
		// Skipped in UNINIT because the player may already be released; player.reset() also drops
		// the data source, so setSrc() must follow before preparing again.
		if (!status.equals(Status.UNINIT)) {
			player.reset();
			savedPosition = 0;
			seekPosition = 0;
			updateStatus(status, status = Status.IDLE);
		}
	}

	private void startPrepare() {
		// Removes any earlier timeout so at most one is pending.
		handler.removeCallbacks(prepareTimeoutTask);
		try {
			player.prepareAsync();
		} catch (final Exception ex) {
			ex.printStackTrace();
			// A prepareAsync failure is routed through the normal error path and ends in ERROR,
			// and no timeout is posted.
			errorListener.onError(player, MediaPlayer.MEDIA_ERROR_TIMED_OUT, 0);
			return;
		}
		handler.postDelayed(prepareTimeoutTask, PREPARE_TIMEOUT);
	}

	public void setSrc(String newSrc) {
		srcPending = false;
		// Acts only on a real change: null to null and "a" to "a" are ignored, while "a" to null
		// or "a" to "b" proceed.
		if ((src != null || newSrc != null) && (src == null || !src.equals(newSrc))) {
			sourceReady = false;
			src = newSrc;
			if (listener != null) {
				listener.onDataSrcChanged(this);
				listener.onDownloadableChanged(this);
			}
			// The player accepts a data source only after reset, so any non-IDLE state is reset
			// first; reset also moves ERROR back to IDLE.
			if (status != Status.IDLE) {
				reset();
			}
			if (newSrc != null) {
				try {
					if (src == null) {
						src = element.getSrcAttribute();
					}
					// Failures are only printed; the new src is kept and status stays IDLE.
					player.setDataSource(element.getBrowser().getContext(), Uri.parse(src));
					element.setValue("currentSrc", src);
				} catch (final Exception ex) {
					ex.printStackTrace();
				}
			}
		}
	}

	public String getSrc() {
		return src;
	}

	public void stopProgressUpdates() {
		// Progress updates are removed only while the player reports it is playing.
		if (player.isPlaying()) {
			handler.removeCallbacks(progressTask);
		}
	}

	public void setCurrentTime(int position) {
		// The stored position becomes the resume point for play() and is also pushed to the page
		// as currentTime.
		savedPosition = position;
		updateTime(savedPosition);
	}

	public void seek(int position) {
		try {
			// Ignored unless the player is actually playing; a paused seek is not remembered here.
			if (player.isPlaying()) {
				seekInternal(position);
				handler.postDelayed(progressTask, 0);
			}
		} catch (final Exception ex) {
			ex.printStackTrace();
		}
	}

	private void seekInternal(int position) {
		seekPosition = position;
		player.seekTo(seekPosition);
		// Buffering stays on until SeekCompleteListener clears it.
		beginBuffering();
	}

	public void finish() {
		pause();
		element.setValue("ended", true);
		element.dispatchEvent("ended");
	}

	public void play() {
		// Refused while a source is pending, already playing, failed or released.
		if (!srcPending && status != Status.PLAYING && status != Status.ERROR
				&& status != Status.UNINIT) {
			if (status == Status.LOADING) {
				// Preparation is already running, so only the outcome changes to start playback.
				player.setOnPreparedListener(new PlayAfterPrepareListener());
			} else if (status == Status.IDLE) {
				// Same as load() except that preparation ends in playback.
				if (status.equals(Status.IDLE) && src != null) {
					updateStatus(status, status = Status.LOADING);
					beginBuffering();
					player.setOnPreparedListener(new PlayAfterPrepareListener());
					startPrepare();
				}
			} else {

				/*
				 * After the user paused, seek back to the saved position
				 * before resuming.
				 */
				if (savedPosition != player.getCurrentPosition()) {
					// Example: paused at 12000 ms with the player also at 12000 ms gives no seek;
					// after completion savedPosition is 0, so playback restarts from the start.
					seekInternal(savedPosition);
				} else if (buffering) {
					// Status is still PAUSED here, so this only sets the flag without notifying
					// the listener.
					beginBuffering();
				}
				player.start();
				handler.postDelayed(progressTask, 0);
				updateStatus(status, status = Status.PLAYING);
			}
		}
	}

	public void pause() {
		if (!status.equals(Status.UNINIT)) {
			if (status.equals(Status.LOADING)) {
				// Preparation continues, but it now ends in PAUSED instead of playing.
				player.setOnPreparedListener(new PauseAfterPrepareListener());
			} else if (player != null && player.isPlaying()) {
				player.pause();
				// Saved so the next play() resumes at this point.
				savedPosition = player.getCurrentPosition();
				updateStatus(status, status = Status.PAUSED);
				if (buffering && listener != null) {
					// The buffering flag is kept, so play() can recheck it; only the listener is
					// told that buffering has ended.
					listener.onEndBuffering(this);
				}
			}
			// Runs in every non-UNINIT case, including while LOADING.
			handler.removeCallbacks(progressTask);
		}
	}

	public int getCurrentTime() {
		int position = 0;
		if (hasMedia()) {
			try {
				position = player.getCurrentPosition();
			} catch (final Exception ex) {
				ex.printStackTrace();
			}
		}
		final int duration = getDuration();
		// Clamps to the duration, e.g. position 10050 with duration 10000 gives 10000; when the
		// duration is still 0 the result is 0.
		return position > duration ? duration : position;
	}

	public int getDuration() {
		int duration = 0;
		if (hasMedia()) {
			try {
				duration = player.getDuration();
			} catch (final Exception ex) {
				ex.printStackTrace();
			}
		}
		return duration;
	}

	private boolean hasMedia() {
		// True only for PLAYING and PAUSED.
		return !status.equals(Status.LOADING) && !status.equals(Status.ERROR)
				&& !status.equals(Status.IDLE)
				&& !status.equals(Status.UNINIT);
	}

	private void clearListeners() {
		if (player != null) {
			player.setOnPreparedListener(null);
			player.setOnCompletionListener(null);
			player.setOnBufferingUpdateListener(null);
			player.setOnSeekCompleteListener(null);
		}
	}

	private void updateStatus(Status before, Status after) {
		// Returning to IDLE clears the element's media properties to their empty values.
		if (after == Status.IDLE) {
			element.setValue("readyState", 0);
			element.setValue("duration", 0);
			element.setValue("videoWidth", 0);
			element.setValue("videoHeight", 0);
			element.setValue("paused", false);
			element.setValue("error", JsValue.UNDEFINED);
			element.setValue("buffered", JsValue.UNDEFINED);
			element.setValue("paused", JsValue.UNDEFINED);
			element.setValue("currentTime", 0);
			element.setValue("ended", false);
			element.setValue("networkState", 0);
			element.setValue("currentSrc", JsValue.UNDEFINED);
		} else if (after == Status.LOADING) {
			element.notifyActive(this);
			element.dispatchEvent("loadstart");
			// networkState 2 is the loading state of the HTML media element.
			element.setValue("networkState", 2);
			element.setValue("currentSrc", src);
		} else if (after == Status.PLAYING) {
			element.setValue("paused", false);
			element.dispatchEvent("playing");
			// "play" is fired only when resuming from PAUSED; "playing" is fired on every entry to
			// PLAYING.
			if (before == Status.PAUSED) {
				element.dispatchEvent("play");
			}
			element.notifyActive(this);
		} else if (after == Status.PAUSED) {
			if (before == Status.PLAYING) {
				element.dispatchEvent("pause");
				element.setValue("paused", true);
			}
			element.notifyPaused(this);
		} else if (after == Status.ERROR) {
			element.setValue("error", 1);
			element.dispatchEvent("error");
			element.notifyError(this);
		}

		// status already holds the new value here, so hasMedia() checks where LOADING went: to
		// PLAYING or PAUSED the page gets readyState 4, the load events and a buffered range over
		// the whole duration; to ERROR or IDLE nothing extra is sent.
		if (before == Status.LOADING) {
			if (hasMedia()) {
				element.setValue("readyState", 4);
				element.dispatchEvent("loadedmetadata");
				element.dispatchEvent("loadeddata");
				element.dispatchEvent("canplay");
				element.setValue("buffered", new BufferedRanges(
						getDuration() / 1000f));
				element.dispatchEvent("progress");
			}
		}
		if (listener != null) {
			listener.onUpdateStatus(this);
		}
	}

	/** Play progress update handles. */
	void updateTime(int position) {
		// Milliseconds become seconds, e.g. 1500 becomes 1.5.
		final float timeSec = position / 1000f;
		element.setValue("currentTime", timeSec);
		element.dispatchEvent("timeupdate");
		element.setValue("played", new PlayedRanges(timeSec));
		if (listener != null) {
			listener.onUpdateProgress(this, position);
		}
	}

	private void beginBuffering() {
		buffering = true;
		// While PAUSED the flag is set silently.
		if (status != Status.PAUSED && listener != null) {
			listener.onBeginBuffering(this);
		}
	}

	void updateDuration(int duration) {
		// Integer division truncates, e.g. 90500 ms is published as 90 seconds, while the listener
		// still gets the full milliseconds.
		element.setValue("duration", duration / 1000);
		element.dispatchEvent("durationchange");
		if (listener != null) {
			listener.onUpdateDuration(this, duration);
		}
	}

	private void updateVideoSize(int width, int height) {
		element.setValue("videoWidth", width);
		element.setValue("videoHeight", height);
		if (sizeListener != null) {
			sizeListener.onVideoSizeChanged(width, height);
		}
	}

	/** Fake time range for the completely buffered case */
	private final class BufferedRanges extends JsValue {

		/**
		 * Builds a JavaScript object literal shaped like TimeRanges: one range from 0 to end with
		 * two decimals, e.g. 90.5 is formatted as "90.50".
		 */
		public BufferedRanges(float end) {
			super(
					String.format(
							"{length:1,start:function(){return 0;},end:function(){return %1$1.2f;}}",
							end));
		}
	}

	/**
	 * The same single-range shape, covering 0 up to the current play time.
	 */
	private final class PlayedRanges extends JsValue {

		public PlayedRanges(float end) {
			super(
					String.format(
							"{length:1,start:function(){return 0;},end:function(){return %1$1.2f;}}",
							end));
		}
	}

	private final class SeekCompleteListener implements
			MediaPlayer.OnSeekCompleteListener {
		@Override
		public void onSeekComplete(MediaPlayer mp) {
			// Every seek completion ends buffering, whether it came from seek(), play() or
			// elsewhere.
			buffering = false;
			if (listener != null) {
				listener.onEndBuffering(VideoControl.this);
			}
		}
	}

	private final class InfoListener implements MediaPlayer.OnInfoListener {

		@Override
		public boolean onInfo(MediaPlayer mp, int what, int extra) {
			switch (what) {
			case MediaPlayer.MEDIA_INFO_BUFFERING_START: {
				Logger.debug("HtmlVideo", "MEDIA_INFO_BUFFERING_START");
				// A stall is only recorded while the player reports it is playing.
				if (player != null && player.isPlaying()) {
					beginBuffering();
					// Remember the position where buffering started.
					seekPosition = player.getCurrentPosition();
				}
				break;
			}
			case MediaPlayer.MEDIA_INFO_BUFFERING_END: {
				Logger.debug("HtmlVideo", "MEDIA_INFO_BUFFERING_END");
				break;
			}
			default:
				// Returning false marks other info codes as unhandled; the two buffering codes
				// return true.
				return false;
			}
			return true;
		}
	}

	final class ErrorListener implements MediaPlayer.OnErrorListener {
		@Override
		public boolean onError(MediaPlayer mp, int what, int extra) {
			Logger.error("HtmlVideo", "get error on video " + src + " : " + what
					+ "  " + extra + "  status=" + status);
			// Repeat errors while already in ERROR are only logged.
			if (!status.equals(Status.ERROR)) {
				buffering = false;
				if (listener != null) {
					listener.onEndBuffering(VideoControl.this);
				}
				try {
					if (player != null) {
						player.setOnCompletionListener(null);
						player.setOnInfoListener(null);
						player.setOnSeekCompleteListener(null);
						player.setOnErrorListener(null);
						player.stop();
						// reset() first moves to IDLE, and the ERROR update below follows it;
						// exceptions from stop or reset are swallowed so the ERROR transition
						// still happens.
						reset();
					}
				} catch (Exception ex) {
				}
				updateStatus(status, status = Status.ERROR);
				handler.removeCallbacks(progressTask);
			}
			// Returning false leaves the error unhandled by the player, which then calls its
			// completion listener, and that listener was cleared above.
			return false;
		}
	}

	private final class CompletionListener implements MediaPlayer.OnCompletionListener {
		@Override
		public void onCompletion(MediaPlayer mp) {
			Logger.debug("HtmlVideo", "onCompletion");

			// An error that already moved to ERROR suppresses the ended handling.
			if (!status.equals(Status.ERROR)) {
				if (buffering && listener != null) {
					listener.onEndBuffering(VideoControl.this);
				}
				updateStatus(status, status = Status.PAUSED);
				element.setValue("ended", true);
				element.dispatchEvent("ended");
				savedPosition = 0; // reset to the begin, so user can play again.
				handler.removeCallbacks(progressTask);
				// Sends the final position, clamped to the duration, to the page.
				updateTime(getCurrentTime());
			}
		}
	}

	private final class MetadataPreparedListener implements
			MediaPlayer.OnPreparedListener {
		@Override
		public void onPrepared(MediaPlayer mp) {
			buffering = false;
			if (listener != null) {
				listener.onEndBuffering(VideoControl.this);
			}
			handler.removeCallbacks(prepareTimeoutTask);
			if (getDuration() == 0) {
				// When the duration is not known at prepared time, polling starts after 500 ms.
				handler.postDelayed(new DurationPollTask(VideoControl.this), 500);
			} else {
				updateDuration(getDuration());
			}
			// Metadata is ready; the current status is still LOADING here.
			updateVideoSize(player.getVideoWidth(), player.getVideoHeight());
			// Leaving LOADING here triggers the readyState and load events in updateStatus.
			updateStatus(status, status = Status.PAUSED);
			// Progress updates start even though playback is paused.
			handler.postDelayed(progressTask, 0);
		}
	}

	private final class PauseAfterPrepareListener implements
			MediaPlayer.OnPreparedListener {
		@Override
		public void onPrepared(MediaPlayer mp) {
			buffering = false;
			if (listener != null) {
				listener.onEndBuffering(VideoControl.this);
			}
			handler.removeCallbacks(prepareTimeoutTask);
			if (getDuration() == 0) {
				// The duration may not be known yet at prepared time.
				handler.postDelayed(new DurationPollTask(VideoControl.this), 500);
			} else {
				updateDuration(getDuration());
			}
			updateVideoSize(player.getVideoWidth(), player.getVideoHeight());
			updateStatus(status, status = Status.PAUSED);
			// Publishes the starting position so the page shows currentTime right away.
			updateTime(getCurrentTime());
			element.notifyPaused(this);
		}
	}

	private final class PlayAfterPrepareListener implements
			MediaPlayer.OnPreparedListener {
		@Override
		public void onPrepared(MediaPlayer mp) {
			buffering = false;
			if (listener != null) {
				listener.onEndBuffering(VideoControl.this);
			}
			handler.removeCallbacks(prepareTimeoutTask);
			if (getDuration() == 0) {
				handler.postDelayed(new DurationPollTask(VideoControl.this), 500);
			} else {
				updateDuration(getDuration());
			}
			updateVideoSize(player.getVideoWidth(), player.getVideoHeight());
			// Passing through PAUSED lets the next play() take its resume branch: savedPosition,
			// usually 0, is compared with the player position, then playback starts.
			updateStatus(status, status = Status.PAUSED);
			updateTime(getCurrentTime());
			play();
		}
	}
}
