package com.ralnevo.privateme.browser.video;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * Turns the touches on a video view into the gestures of its TouchGestureListener: tap, double
 * tap, long press, fling, and a drag that operates the player (seek, volume or brightness).
 * Touches that no drag operates on go on to the listener as they are (onRawTouch).
 */
public final class VideoTouchListenerProxy implements View.OnTouchListener {

	/**
	 * What a drag changes: the play position (sideways), the volume (up or down on the right
	 * half) or the brightness (up or down on the left half).
	 */
	public enum TouchOperateType {
		PROGRESS, VOLUME, BRIGHTNESS
	}

	/**
	 * The gestures of a video view. The two kinds of views name some of them differently: a raw
	 * touch (onRawTouch or forwardTouchEvent) and the start of an operating drag (onOperateStart or
	 * onTouchOperate).
	 */
	public interface TouchGestureListener {
		/**
		 * Each named pair chains by default, so overriding either name of a pair works; overriding
		 * both means the defaults no longer apply.
		 */
		default void onRawTouch(MotionEvent event) {
			forwardTouchEvent(event);
		}

		default void forwardTouchEvent(MotionEvent event) {
		}

		boolean onSingleTap();

		boolean onDoubleTap();

		default boolean enterFullscreen() {
			return false;
		}

		default boolean onOperateStart(TouchOperateType operType) {
			return onTouchOperate(operType);
		}

		default boolean onTouchOperate(TouchOperateType operType) {
			return false;
		}

		default boolean onOperateEnd() {
			return false;
		}

		boolean onScroll(float distanceX, float distanceY);

		boolean onFling(float velocityX, float velocityY);

		boolean onLongPress();
	}

	private TouchGestureListener listener;
	private GestureDetector detector;
	private View touchedView;
	private boolean operating;

	public void setGestureListener(TouchGestureListener listener) {
		this.listener = listener;
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		if (listener == null) {
			return false;
		}
		// The detector is built once, from the first touched view's context, and reused for later
		// views.
		if (detector == null) {
			detector = new GestureDetector(view.getContext(), new Gestures());
		}
		// onScroll reads this view's width to tell the left half from the right.
		touchedView = view;
		// The detector runs first, so onScroll can set operating during this same event, before
		// the checks below.
		detector.onTouchEvent(event);
		int action = event.getActionMasked();
		// The end of an operating drag is reported once, on UP or CANCEL.
		if (operating && (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)) {
			operating = false;
			listener.onOperateEnd();
		} else if (!operating) {
			// While operating, raw touches are not passed on; neither is the UP that ends the
			// operation.
			listener.onRawTouch(event);
		}
		// Every event is consumed while a listener is set, so this view keeps receiving the whole
		// gesture.
		return true;
	}

	/**
	 * A copy of the event in the coordinates of another view.
	 */
	public static MotionEvent convertEvent(MotionEvent event, View from, View to) {
		// The copy comes from MotionEvent.obtain. For example, from at y 200 and to at y 50 shifts
		// y by +150.
		int[] fromLocation = new int[2];
		int[] toLocation = new int[2];
		from.getLocationOnScreen(fromLocation);
		to.getLocationOnScreen(toLocation);
		MotionEvent converted = MotionEvent.obtain(event);
		converted.offsetLocation(fromLocation[0] - toLocation[0], fromLocation[1] - toLocation[1]);
		return converted;
	}

	private final class Gestures extends GestureDetector.SimpleOnGestureListener {

		@Override
		public boolean onSingleTapConfirmed(MotionEvent e) {
			return listener.onSingleTap();
		}

		@Override
		public boolean onDoubleTap(MotionEvent e) {
			// enterFullscreen is tried only when onDoubleTap returns false.
			return listener.onDoubleTap() || listener.enterFullscreen();
		}

		@Override
		public void onLongPress(MotionEvent e) {
			listener.onLongPress();
		}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
			return listener.onFling(velocityX, velocityY);
		}

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
			// The type comes from the movement since the down event. If onOperateStart refuses,
			// each later scroll asks again, maybe with another type.
			if (!operating && e1 != null) {
				TouchOperateType type;
				// For example, 30 px sideways and 10 px down is PROGRESS. Equal movement counts as
				// vertical.
				if (Math.abs(e2.getX() - e1.getX()) > Math.abs(e2.getY() - e1.getY())) {
					type = TouchOperateType.PROGRESS;
				} else if (e1.getX() > touchedView.getWidth() / 2f) {
					type = TouchOperateType.VOLUME;
				} else {
					type = TouchOperateType.BRIGHTNESS;
				}
				operating = listener.onOperateStart(type);
			}
			// Scrolls of a drag that was not taken are not consumed.
			return operating && listener.onScroll(distanceX, distanceY);
		}
	}
}
