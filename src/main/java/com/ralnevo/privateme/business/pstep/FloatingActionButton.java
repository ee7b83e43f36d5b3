package com.ralnevo.privateme.business.pstep;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.ralnevo.privateme.PrivateApp;
import com.ralnevo.privateme.R;
import com.ralnevo.privateme.helper.utils.Logger;

/**
 * Draggable button that lives either in an Activity's content view or in its own system-overlay
 * window. The constructor attaches it immediately.
 */
public class FloatingActionButton extends FrameLayout {

    public static final int THEME_LIGHT = 0;
    public static final int THEME_DARK = 1;
    public static final int POSITION_TOP_RIGHT = 2;
    public static final int POSITION_BOTTOM_RIGHT = 4;
    public static final int POSITION_BOTTOM_LEFT = 6;
    public static final int POSITION_TOP_LEFT = 8;

    /**
     * Centered positions use odd ids and corners use even ids, so the two sets never collide.
     */
    public static final int POSITION_TOP_CENTER=0x1;
    public static final int POSITION_RIGHT_CENTER=0x3;
    public static final int POSITION_BOTTOM_CENTER =0x5;
    public static final int POSITION_LEFT_CENTER=0x7;




    /**
     * Listener to detect up and down key events. This is needed because back
     * key presses are not available through OnKeyListener or standard touch
     * event listeners.
     */
    public interface KeyEventListener {

        /**
         * Called when {@link KeyEvent} occurs. This happens earlier than other
         * listeners.
         * 
         * @param event The KeyEvent passed
         * @return true if the listener handled the event; the button itself
         *         ignores this value
         */
        public boolean onKeyEvent(KeyEvent event);
    }

    /**
     * Listener to track on which side of the screen this button is.
     */
    public interface SideChangeListener {

        /**
         * Called when the button changes side.
         * 
         * @param isOnRight The new side flag
         */
        public void onSideChange(boolean isOnRight);
    }

    private static final String TAG = FloatingActionButton.class.getSimpleName();

    /**
     * Indicates whether the button is on the left or not.
     */
    boolean onLeftSide = true;

    /** Listener to track side changes, if applicable. */
    SideChangeListener sideChangeListener;

    /** Listener to handle up and down key events. */
    private KeyEventListener eventListener;

    /** Indicates whether this Button is to be rendered as a system overlay. */
    private boolean systemOverlay;

    /** True if the button can be dragged around the screen. */
    private boolean movable = true;

    /** Reference to the button's content view. */
    private View contentView;

    /** Reference to the button's detector for touch and drag. */
    private GestureDetector gestureDetector;

    /** Reference to the button's gesture listener for touch and drag. */
    private DragGestureListener floatingButtonGesture;

    /** View used while dragging the button; dismissed when the touch is released. */
    private DragCleanView dragCleanView;

    /**
     * Constructs a new FloatingActionButton using the given Context, LayoutParams,
     * theme id, drawable, position id, content view and system overlay boolean.
     * <br>
     * <br>Make sure to include
     * {@code <uses-permission android:name="android.permission.SYSTEM_ALERT_WINDOW" />}
     * in your Manifest if you are declaring this FAB to be a popup window in a different
     * context than an Activity
     * 
     * @param context Application context
     * @param layoutParams The initial LayoutParams for this FloatingActionButton
     * @param themeId The theme that this FloatingActionButton should have
     * @param drawable The background drawable of this FloatingActionButton
     * @param positionId The gravity of this FloatingActionButton
     * @param contentView The Content View that this FloatingActionButton should display
     * @param contentParams The initial LayoutParams for the content view of this FloatingActionButton
     * @param systemOverlay Whether or not this FloatingActionButton is an overlay
     */
    @SuppressWarnings("deprecation")
    public FloatingActionButton(Context context, ViewGroup.LayoutParams layoutParams, int themeId, Drawable drawable,
            int positionId, View contentView, FrameLayout.LayoutParams contentParams, boolean systemOverlay) {
        super(context);
        this.systemOverlay = systemOverlay;
        // A non-overlay button is added to the Activity's content view by attach(), which needs an
        // Activity context.
        if (!systemOverlay && !(context instanceof Activity))
        	throw new RuntimeException("Given context must be an instance of Activity, since this FAB is not a systemOverlay.");
        // systemOverlay must already be set here, because setPosition chooses the LayoutParams
        // type from it. Gravity is also written into layoutParams before attach() uses them.
        setPosition(positionId, layoutParams);
        setBackgroundResource(drawable);
        if (contentView != null)
            setContentView(contentView, contentParams);
        this.setClickable(true);
        attach(layoutParams);
        
        dragCleanView = new DragCleanView(context);
        floatingButtonGesture = new DragGestureListener(this, dragCleanView);
        // This GestureDetector constructor is deprecated, which is why the constructor suppresses
        // deprecation warnings.
        gestureDetector = new GestureDetector(floatingButtonGesture);
    }

    /**
     * Pass a {@link SideChangeListener} to this FloatingActionButton.
     * 
     * @param sideChangeListener Listener to track side changes
     */
    public void setSideChangeListener(SideChangeListener sideChangeListener) {
        this.sideChangeListener = sideChangeListener;
    }

    /**
     * Pass a {@link KeyEventListener} to this FloatingActionButton.
     * 
     * @param eventListener Listener to handle up and down key events
     */
    public void setKeyEventListener(KeyEventListener eventListener) {
        this.eventListener = eventListener;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        
        Logger.debug(TAG, "action: %d, keyEvent, code: %d", event.getAction(), event.getKeyCode());
        // The listener only observes the event. Its return value is ignored and the event always
        // continues to super.
        if (this.eventListener != null)
            this.eventListener.onKeyEvent(event);
        
        return super.dispatchKeyEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every event goes through the detector so the drag listener can accumulate deltaX and
        // deltaY. The detector's result is what this method returns.
        boolean result = gestureDetector.onTouchEvent(event);

        if (event.getAction() == MotionEvent.ACTION_UP) {
            if(movable) {
                Point p = new Point(floatingButtonGesture.deltaX,
                        floatingButtonGesture.deltaY);
                // Movement under 50 px on both axes counts as a tap. For example, deltaX = 30 and
                // deltaY = -40 clicks, while deltaX = 60 snaps.
                if(Math.abs(p.x)<50 && Math.abs(p.y)<50) {
                    performClick();
                    
                } else {
                    // Snapping reads window LayoutParams, so it relies on the button being a
                    // system overlay.
                    WindowManager.LayoutParams params = (WindowManager.LayoutParams) getLayoutParams();
                    // Snapping only runs when x is strictly inside the screen. Past the midpoint
                    // it goes to the right edge. For example, with screenWidth 1080 and width 150:
                    // x = 700 goes to 930, and x = 400 goes to 0.
                    if (params.x > 0 && params.x < PrivateApp.screenWidth) {
                        scrollToEdgeSmoothly(
                                params.x > PrivateApp.screenWidth / 2 ? PrivateApp.screenWidth - params.width
                                        : 0, params);
                    }
                }
            }
            // Runs on every ACTION_UP, even when the button is not movable, so the drag view never
            // outlives the touch.
            dragCleanView.dismiss();
        }
        return result;
    }

    /**
     * Returns the {@link DragCleanView} for this button.
     * 
     * @return Drag Clean View
     */
    public DragCleanView getDragCleanView() {
        return dragCleanView;
    }

    /**
     * Returns the loaded Content View for this FloatingActionButton,
     * or null if none is loaded.
     * 
     * @return This FloatingActionButton's Content View
     */
    public View getContentView() {
        return contentView;
    }

    /**
     * Animates params.x over 300 ms. The update listener applies each frame and the end listener
     * finalizes the snap at x.
     */
    private void scrollToEdgeSmoothly(final int x, final WindowManager.LayoutParams params) {
        ValueAnimator xPositionAnimator = ValueAnimator
                .ofInt(params.x, x)
                .setDuration(300);
        xPositionAnimator.addUpdateListener(new XPositionUpdateListener(
                this, params));
        xPositionAnimator.addListener(new SnapEndListener(this,
                params, x));
        xPositionAnimator.start();
    }

    /**
     * Sets the position of this FloatingActionButton by modifying layoutParams.
     * 
     * @param id The id of the position desired
     * @param layoutParams The LayoutParams that will reflect those changes. This
     * can be obtained through {@link #getLayoutParams()}
     */
    public void setPosition(int id, ViewGroup.LayoutParams layoutParams) {
        int gravity = 0;
        boolean defaultMarginPosition=false;
        switch (id) {
            case POSITION_TOP_CENTER:
                gravity = Gravity.TOP|Gravity.CENTER_HORIZONTAL;
                break;
            case POSITION_RIGHT_CENTER:
                gravity = Gravity.RIGHT|Gravity.CENTER_VERTICAL;
                break;
            case POSITION_BOTTOM_CENTER:
                gravity = Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL;
                break;
            case POSITION_LEFT_CENTER:
                gravity = Gravity.LEFT|Gravity.CENTER_VERTICAL;
                break;

            case POSITION_TOP_LEFT:
                gravity = Gravity.LEFT | Gravity.TOP;
                break;
            case POSITION_TOP_RIGHT:
                gravity = Gravity.RIGHT | Gravity.TOP;
                break;
            case POSITION_BOTTOM_LEFT:
                gravity = Gravity.LEFT | Gravity.BOTTOM;
                break;
            case POSITION_BOTTOM_RIGHT:
            // Unknown ids fall back to bottom-right. Only this case sets the default margin.
            default:
                gravity = Gravity.RIGHT | Gravity.BOTTOM;
                defaultMarginPosition=true;
                break;
        }
        if (!systemOverlay) {
            try {
                // The cast failure is rethrown with a message naming the type the non-overlay mode
                // requires.
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) layoutParams;
                params.gravity = gravity;
                this.setLayoutParams(params);
            } catch (ClassCastException exception) {
                throw new ClassCastException("layoutParams must be an instance of "
                        + "FrameLayout.LayoutParams, since this FAB is not a systemOverlay");
            }
        } else {
            try {
                WindowManager.LayoutParams params = (WindowManager.LayoutParams) layoutParams;
                params.gravity = gravity;
                // With RIGHT|BOTTOM gravity, WindowManager treats x and y as offsets from the
                // right and bottom edges. This keeps the overlay one margin away from both edges.
                if(defaultMarginPosition) {
					params.x = getContext().getResources()
							.getDimensionPixelSize(
									R.dimen.action_button_margin);
					params.y = params.x;
				}
                this.setLayoutParams(params);
            } catch (ClassCastException exception) {
                throw new ClassCastException("layoutParams must be an instance of "
                        + "WindowManager.LayoutParams, since this FAB is a systemOverlay");
            }
        }
    }

    /**
     * Sets the Content View of this FloatingActionButton, which will be centered
     * within this View.
     * 
     * @param view This FloatingActionButton's desired Content View
     * @param layoutParams The Content View's LayoutParams; if null, they will be assigned
     * to {@link WindowManager.LayoutParams#WRAP_CONTENT}
     */
    public void setContentView(View view, FrameLayout.LayoutParams layoutParams) {
        contentView = view;
        // Default content params wrap the content and inset it by the content margin on every
        // side.
        if (layoutParams == null) {
            layoutParams = new FrameLayout.LayoutParams(
                    WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.WRAP_CONTENT,
                    Gravity.CENTER);
            int contentMargin = getResources().getDimensionPixelSize(
                    R.dimen.action_button_content_margin);
            layoutParams.setMargins(contentMargin, contentMargin, contentMargin, contentMargin);
        }
        // Gravity is forced to CENTER even when the caller supplies params.
        layoutParams.gravity = Gravity.CENTER;
        // A non-clickable content view lets touches reach the button's own onTouchEvent.
        view.setClickable(false);
        addView(view, layoutParams);
    }

    /**
     * Attach this FloatingActionButton to the current window manager using the
     * provided LayoutParams, or this Activity's Window in the case of a non-system
     * overlay.
     * 
     * @param layoutParams The desired LayoutParams for this FAB to be attached with
     */
    public void attach(ViewGroup.LayoutParams layoutParams) {
        if (systemOverlay) {
            try {
                // The SecurityException is rethrown with a message pointing at the
                // SYSTEM_ALERT_WINDOW permission.
                getWindowManager().addView(FloatingActionButton.this, layoutParams);
            } catch (SecurityException exception) {
                throw new SecurityException("Your application must have "
                        + "SYSTEM_ALERT_WINDOW permission to create a system window.");
            }
        } else {
            ViewGroup contentView = (ViewGroup) getActivityContentView();
            contentView.addView(this, layoutParams);
        }
    }

    /**
     * Detach FloatingActionButton from the current window manager or Activity. 
     */
    public void detach() {
        if (systemOverlay) {
            getWindowManager().removeView(FloatingActionButton.this);
        } else {
            ViewGroup contentView = (ViewGroup) getActivityContentView();
            contentView.removeView(this);
        }
    }

    /**
     * For a System Overlay FloatingActionButton, updates this FAB's LayoutParams
     * to match the given LayoutParams.
     * 
     * @param layoutParams The desired LayoutParams to update this FAB with
     */
    public void updateParamsAndLayout(WindowManager.LayoutParams layoutParams) {
        // Stored params always change, but the window is only updated in overlay mode.
        this.setLayoutParams(layoutParams);
        if (systemOverlay)
            getWindowManager().updateViewLayout(FloatingActionButton.this, layoutParams);
    }

    /**
     * Specifies whether this FloatingActionButton can be dragged.
     * 
     * @param movable <b>true</b> if this button can be dragged around the screen,<br>
     * <b>false</b> if it cannot 
     */
    public void setMovable(boolean movable) {
        this.movable = movable;
    }

    /**
     * Returns whether this FloatingActionButton can be dragged around the screen.
     * 
     * @return <b>true</b> if this button can be dragged around the screen,<br>
     * <b>false</b> if it cannot
     */
    public boolean isMovable() {
        return this.movable;
    }

    /**
     * Returns the current Activity content view of this FloatingActionButton.
     * 
     * @return Current Activity content view
     */
    public View getActivityContentView() {
        View contentView = null;
        try {
            // The context must be an Activity. Any other context is reported as a
            // ClassCastException with a clearer message.
            Activity activity = (Activity) getContext();
            contentView = activity.getWindow().getDecorView()
                    .findViewById(android.R.id.content);
        } catch (ClassCastException exception) {
            throw new ClassCastException(
                    "Please provide an Activity context for this FloatingActionButton.");
        }
        return contentView;
    }

    public WindowManager getWindowManager() {
        return (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
    }

    /**
     * Overloads View.setBackgroundResource(int) with a Drawable parameter. The API check picks the
     * non-deprecated setter where available.
     */
    @SuppressWarnings("deprecation")
    private void setBackgroundResource(Drawable background) {
        // setBackgroundDrawable is deprecated, but keeps support for APIs < 16
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
            setBackground(background);
        else
            setBackgroundDrawable(background);
    }

    /**
     * Defaults: light theme, bottom-right position, non-overlay mode, and square FrameLayout
     * params.
     */
    public static final class Builder {

        private Context context;
        private View contentView;
        private int theme, position;
        private boolean systemOverlay;
        private ViewGroup.LayoutParams layoutParams;
        private Drawable drawable;
        private FrameLayout.LayoutParams contentParams;

        
        public Builder(Context context) {
            this.context = context;
            int size = context.getResources().getDimensionPixelSize(R.dimen.action_button_size);
            int margin = context.getResources().getDimensionPixelSize(
                    R.dimen.action_button_margin);
            // These params suit only non-overlay mode. Overlay buttons need
            // WindowManager.LayoutParams passed through setLayoutParams, or setPosition throws.
            FrameLayout.LayoutParams contentParams = new FrameLayout.LayoutParams(size,size,Gravity.RIGHT|Gravity.BOTTOM);
            contentParams.setMargins(margin, margin, margin, margin);
            layoutParams = contentParams;
            theme = THEME_LIGHT;
            position = POSITION_BOTTOM_RIGHT;
            systemOverlay = false;
        }

        public final Builder setLayoutParams(ViewGroup.LayoutParams layoutParams) {
            this.layoutParams = layoutParams;
            return this;
        }

        public final Builder setPosition(int positionId) {
            position = positionId;
            return this;
        }
        public final Builder setContentView(View contentView, FrameLayout.LayoutParams contentParams) {
            this.contentView = contentView;
            this.contentParams = contentParams;
            return this;
        }
        /**
         * Sets whether or not the FloatingActionButton is overlaid
         * on top of other windows.
         * 
         * <br><br>Make sure to include
         * {@code <uses-permission android:name="android.permission.SYSTEM_ALERT_WINDOW" />}
         * in your Manifest if you are declaring this FAB to be a popup window.
         * 
         * @param systemOverlay <b>true</b> to make the Button an overlay,
         * <b>false</b> otherwise (default)
         * @return this Builder
         */
        public final Builder setSystemOverlay(boolean systemOverlay) {
            this.systemOverlay = systemOverlay;
            return this;
        }

        /**
         * Building also attaches the button, because the constructor calls attach().
         */
        public final FloatingActionButton build() {
            return new FloatingActionButton(context, layoutParams, theme, drawable, position,
                    contentView, contentParams, systemOverlay);
        }

    }
}
