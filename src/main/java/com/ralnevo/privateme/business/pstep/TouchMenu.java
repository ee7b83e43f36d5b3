package com.ralnevo.privateme.business.pstep;

import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.SensorManager;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.ralnevo.privateme.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The arc menu of the floating step: its items are laid out on an arc of the given radius around
 * the action view (the ball), from the start angle to the end angle (0 points right, 90 down).
 * As a system overlay the items live in a window of their own that covers just the arc; otherwise
 * in a frame over the activity's content. The animation handler moves the items in and out.
 */
public class TouchMenu {

    /**
     * Told when the menu has opened and when it has closed; isAnimationFinish is true when the
     * close ran with its animation.
     */
    public interface StateListener {

        void onMenuOpened(TouchMenu touchMenu);

        void onMenuClosed(TouchMenu touchMenu, boolean isAnimationFinish);
    }

    /**
     * One item of the menu: its view and size, and the top-left corner it takes when the menu is
     * open (in screen coordinates for an overlay, else in the content frame's).
     */
    public static class Item {
        public int x;
        public int y;
        public int width;
        public int height;
        public View view;

        public Item(View view, int width, int height) {
            this.view = view;
            this.width = width;
            this.height = height;
        }
    }

    private final Context context;
    private final boolean systemOverlay;
    private final View actionView;
    private int startAngle;
    private int endAngle;
    private int radius;
    private final int openMargin;
    private List<Item> items;
    private final MenuAnimationHandler animationHandler;
    private final StateListener stateListener;
    private boolean open;
    /** The centre the items were laid out around when the menu last opened. */
    private Point center;
    /** Kept after it is taken off the screen, since the handler's last steps still read it. */
    private FrameLayout container;
    private boolean containerAttached;
    private RotationChangeListener orientationListener;

    TouchMenu(Context context, boolean systemOverlay, View actionView, int startAngle, int endAngle,
            int radius, int openMargin, StateListener stateListener) {
        this.context = context;
        this.systemOverlay = systemOverlay;
        this.actionView = actionView;
        this.startAngle = startAngle;
        this.endAngle = endAngle;
        this.radius = radius;
        this.openMargin = openMargin;
        this.stateListener = stateListener;
        this.items = new ArrayList<>();
        this.animationHandler = new MenuOpenCloseAnimator();
        this.animationHandler.setMenu(this);
        // A caller that handles the action view's clicks itself keeps its listener.
        if (actionView != null && !actionView.hasOnClickListeners()) {
            actionView.setClickable(true);
            actionView.setOnClickListener(new ShowOnClickListener(this));
        }
        // An overlay stays on screen over other apps; a turn of the screen closes it, since its
        // items would be laid out for the old size.
        if (systemOverlay) {
            orientationListener = new RotationChangeListener(this, context, SensorManager.SENSOR_DELAY_UI);
        }
    }

    public void open(boolean animated) {
        if (open || isAnimating()) {
            return;
        }
        center = getActionViewCenter();
        calculateItemPositions(center);
        attachContainer();
        Point origin = getContainerOrigin();
        for (Item item : items) {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(item.width, item.height,
                    Gravity.TOP | Gravity.LEFT);
            // Animated items start on the centre and the handler moves them out; the others go
            // straight to their place.
            if (animated) {
                params.setMargins(center.x - origin.x - item.width / 2, center.y - origin.y - item.height / 2, 0, 0);
            } else {
                params.setMargins(item.x - origin.x, item.y - origin.y, 0, 0);
            }
            if (item.view.getParent() instanceof ViewGroup) {
                ((ViewGroup) item.view.getParent()).removeView(item.view);
            }
            container.addView(item.view, params);
        }
        raiseActionView();
        open = true;
        if (orientationListener != null && orientationListener.canDetectOrientation()) {
            orientationListener.enable();
        }
        if (animated && !items.isEmpty()) {
            // The handler calls onOpenFinished() when the last item is in place.
            animationHandler.animateOpen(center);
        } else {
            onOpenFinished();
        }
    }

    public void close(boolean animated) {
        if (!open || (animated && isAnimating())) {
            return;
        }
        open = false;
        if (orientationListener != null) {
            orientationListener.disable();
        }
        if (animated && !items.isEmpty()) {
            // The handler takes each item back as it reaches the centre and calls onCloseFinished()
            // when the button has turned back.
            animationHandler.animateClose(center);
        } else {
            for (Item item : items) {
                onItemPlaced(item.view);
            }
            removeContainer();
            if (stateListener != null) {
                stateListener.onMenuClosed(this, false);
            }
        }
    }

    public void toggle(boolean animated) {
        if (open) {
            close(animated);
        } else {
            open(animated);
        }
    }

    public boolean isOpen() {
        return open;
    }

    public boolean isAnimating() {
        return animationHandler.isAnimating();
    }

    public boolean isShowing() {
        return isOpen();
    }

    /**
     * Showing opens the menu with its animation; hiding closes it at once (the screen turned or
     * the ball is being hidden).
     */
    public void setShowing(boolean showing) {
        if (showing) {
            open(true);
        } else {
            close(false);
        }
    }

    /**
     * The end of the opening: the action view's content stays hidden behind the close icon, and
     * the listener learns that the menu is open.
     */
    public void onOpenFinished() {
        if (open && stateListener != null) {
            stateListener.onMenuOpened(this);
        }
    }

    /**
     * The end of an animated close: the overlay goes once it is empty, and the listener learns
     * that the menu is closed.
     */
    public void onCloseFinished() {
        if (open) {
            return;
        }
        if (container != null && container.getChildCount() == 0) {
            removeContainer();
        }
        if (stateListener != null) {
            stateListener.onMenuClosed(this, true);
        }
    }

    /**
     * An item is back on the centre: it leaves the menu's container.
     */
    public void onItemPlaced(View view) {
        if (container != null && view.getParent() == container) {
            container.removeView(view);
        }
    }

    public void removeContainer() {
        if (container == null || !containerAttached) {
            return;
        }
        containerAttached = false;
        try {
            if (systemOverlay) {
                getWindowManager().removeView(container);
            } else if (container.getParent() instanceof ViewGroup) {
                ((ViewGroup) container.getParent()).removeView(container);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public ViewGroup getContainer() {
        return container;
    }

    public boolean isSystemOverlay() {
        return systemOverlay;
    }

    public View getActionButton() {
        return actionView;
    }

    public Point getCenter() {
        return center != null ? new Point(center) : getActionViewCenter();
    }

    /**
     * The centre of the action view: from its window's position for an overlay, else relative to
     * the activity's content.
     */
    public Point getActionViewCenter() {
        ViewGroup.LayoutParams params = actionView.getLayoutParams();
        if (systemOverlay && params instanceof WindowManager.LayoutParams) {
            WindowManager.LayoutParams windowParams = (WindowManager.LayoutParams) params;
            int width = windowParams.width > 0 ? windowParams.width : actionView.getMeasuredWidth();
            int height = windowParams.height > 0 ? windowParams.height : actionView.getMeasuredHeight();
            return new Point(windowParams.x + width / 2, windowParams.y + height / 2);
        }
        int[] location = new int[2];
        actionView.getLocationOnScreen(location);
        View content = getActivityContentView();
        if (content != null) {
            int[] contentLocation = new int[2];
            content.getLocationOnScreen(contentLocation);
            location[0] -= contentLocation[0];
            location[1] -= contentLocation[1];
        }
        return new Point(location[0] + actionView.getMeasuredWidth() / 2,
                location[1] + actionView.getMeasuredHeight() / 2);
    }

    public WindowManager getWindowManager() {
        return (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    }

    /**
     * x is the start angle and y the end angle.
     */
    public Point getAngles() {
        return new Point(startAngle, endAngle);
    }

    public void setAngles(int startAngle, int endAngle) {
        this.startAngle = startAngle;
        this.endAngle = endAngle;
    }

    public int getRadius() {
        return radius;
    }

    public void setRadius(int radius) {
        this.radius = radius;
    }

    public List<Item> getItems() {
        return items;
    }

    public void setItems(List<Item> items) {
        this.items = items != null ? items : new ArrayList<Item>();
    }

    /**
     * Spreads the items evenly from the start angle to the end angle; a full circle leaves a gap
     * after the last item instead of putting it on the first.
     */
    private void calculateItemPositions(Point center) {
        int count = items.size();
        int span = endAngle - startAngle;
        int divisions = (Math.abs(span) >= 360 || count <= 1) ? Math.max(count, 1) : count - 1;
        for (int i = 0; i < count; i++) {
            Item item = items.get(i);
            double angle = Math.toRadians(startAngle + (double) span * i / divisions);
            int itemCenterX = center.x + (int) Math.round(radius * Math.cos(angle));
            int itemCenterY = center.y + (int) Math.round(radius * Math.sin(angle));
            item.x = itemCenterX - item.width / 2;
            item.y = itemCenterY - item.height / 2;
        }
    }

    /**
     * The overlay window covers the items and the centre they start from, with openMargin around
     * them for the overshoot of the animation. It may reach past the screen's edges.
     */
    private void attachContainer() {
        removeContainer();
        container = new FrameLayout(context);
        if (systemOverlay) {
            Rect bounds = new Rect(center.x, center.y, center.x, center.y);
            for (Item item : items) {
                bounds.union(item.x, item.y, item.x + item.width, item.y + item.height);
                bounds.union(center.x - item.width / 2, center.y - item.height / 2,
                        center.x + item.width / 2, center.y + item.height / 2);
            }
            bounds.inset(-openMargin, -openMargin);
            WindowManager.LayoutParams params = new WindowManager.LayoutParams(bounds.width(), bounds.height(),
                    Build.VERSION.SDK_INT < Build.VERSION_CODES.O ? WindowManager.LayoutParams.TYPE_SYSTEM_ALERT
                            : WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                            | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                            | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                    PixelFormat.TRANSLUCENT);
            params.gravity = Gravity.TOP | Gravity.LEFT;
            params.x = bounds.left;
            params.y = bounds.top;
            container.setLayoutParams(params);
            getWindowManager().addView(container, params);
        } else {
            ViewGroup content = (ViewGroup) getActivityContentView();
            content.addView(container, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
        containerAttached = true;
    }

    private Point getContainerOrigin() {
        if (systemOverlay) {
            WindowManager.LayoutParams params = (WindowManager.LayoutParams) container.getLayoutParams();
            return new Point(params.x, params.y);
        }
        return new Point(0, 0);
    }

    /**
     * The overlay's window goes over the ball's, so the ball's window is put back on top: it
     * turns into the close button while the menu is open.
     */
    private void raiseActionView() {
        if (systemOverlay && actionView.isAttachedToWindow()
                && actionView.getLayoutParams() instanceof WindowManager.LayoutParams) {
            WindowManager.LayoutParams params = (WindowManager.LayoutParams) actionView.getLayoutParams();
            try {
                getWindowManager().removeViewImmediate(actionView);
                getWindowManager().addView(actionView, params);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private View getActivityContentView() {
        if (context instanceof Activity) {
            return ((Activity) context).getWindow().getDecorView().findViewById(android.R.id.content);
        }
        return null;
    }

    public static class Builder {

        private final Context context;
        private final boolean systemOverlay;
        private View actionView;
        private int startAngle = 180;
        private int endAngle = 270;
        private int radius;
        private int openMargin;
        private StateListener stateListener;

        public Builder(Context context, boolean systemOverlay) {
            this.context = context;
            this.systemOverlay = systemOverlay;
            radius = context.getResources().getDimensionPixelSize(R.dimen.action_menu_radius3);
        }

        public Builder setOpenMargin(int openMargin) {
            this.openMargin = openMargin;
            return this;
        }

        public Builder setRadius(int radius) {
            this.radius = radius;
            return this;
        }

        public Builder setStartAngle(int startAngle) {
            this.startAngle = startAngle;
            return this;
        }

        public Builder setEndAngle(int endAngle) {
            this.endAngle = endAngle;
            return this;
        }

        public Builder attachTo(View actionView) {
            this.actionView = actionView;
            return this;
        }

        public Builder setStateListener(StateListener stateListener) {
            this.stateListener = stateListener;
            return this;
        }

        public TouchMenu build() {
            return new TouchMenu(context, systemOverlay, actionView, startAngle, endAngle, radius, openMargin,
                    stateListener);
        }
    }
}
