/*
 * Implements the remote PStepInterface for a floating touch button. Lifecycle callbacks record
 * which of this app's own components are started and resumed, keyed by component name with the
 * caller's pid, and each callback first prunes entries whose pid no longer matches a running
 * process. Resume and stop events decide whether the button is shown or hidden. The attach,
 * detach, show, hide, dim and light requests become runnables that execute on the main thread. A
 * click on the button builds a radial TouchMenu of app entries plus speed-up, all-apps and browser
 * items, shifts the button with a 200 ms animation, and moves it back when the menu closes;
 * clipboard changes show a tips view beside the button.
 */
package com.ralnevo.privateme.business.pstep;

import android.animation.ValueAnimator;
import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.StateListDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ralnevo.privateme.PrivateApp;
import com.ralnevo.privateme.R;
import com.ralnevo.privateme.battery.info.MemoryUsage;
import com.ralnevo.privateme.browser.component.BrowserHomeActivity;
import com.ralnevo.privateme.business.AppModel;
import com.ralnevo.privateme.business.TaskRunner;
import com.ralnevo.privateme.business.display.AppUtils;
import com.ralnevo.privateme.business.display.DensityUtils;
import com.ralnevo.privateme.business.home.AppIconColorCache;
import com.ralnevo.privateme.business.home.HomeAppsHelper;
import com.ralnevo.privateme.business.home.HomeTabActivity;
import com.ralnevo.privateme.business.home.LoadingWindow;
import com.ralnevo.privateme.client.ClientController;
import com.ralnevo.privateme.client.local.ActivityLauncher;
import com.ralnevo.privateme.helper.proto.AppSetting;
import com.ralnevo.privateme.helper.utils.GroupedIntruders;
import com.ralnevo.privateme.helper.utils.Logger;
import com.ralnevo.privateme.helper.utils.ViewRecycler;
import com.ralnevo.privateme.sdk.Analytics;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

class PrivateStepImpl
        extends PStepInterface.Stub
        implements
        ClipboardManager.OnPrimaryClipChangedListener,
        View.OnClickListener,
        FloatingActionButton.KeyEventListener,
        FloatingActionButton.SideChangeListener,
        TouchMenu.StateListener {
    static final String TAG = PrivateStepImpl.class.getSimpleName();

    /**
     * Package-visible message id; the handler that consumes it is not used in this class's own
     * methods.
     */
    static final int ID_REFRESH_MEMORY = 100;
    /**
     * Caps how many entries getStepApps collects from app settings, and is the count passed to the
     * recent-app fallback.
     */
    private static final int MAX_RECENT = 3;
    /**
     * Item counts matched in initTouchMenuIfNeed's switch to pick radius3 to radius6; any other
     * count falls back to radius3.
     */
    private static final int R_3 = 3;
    private static final int R_4 = 4;
    private static final int R_5 = 5;
    private static final int R_6 = 6;
    /**
     * Menu start angle when the button sits on the left edge; onSideChange pairs it with a fixed
     * value of 90.
     */
    private static final int ANGLE_LEFT_INIT = -90;
    /**
     * Menu start angle for the right edge, also paired with 90 by onSideChange.
     */
    private static final int ANGLE_RIGHT_INIT = 270;
    /**
     * Fill of the oval drawn behind an app icon in the pressed state.
     */
    private static final int COLOR_PRESSED = Color.parseColor("#33000000");

    /**
     * Horizontal distance the button moves inward before the menu opens; also handed to the
     * TouchMenu builder.
     */
    private int openMargin;
    private int subActionWidth;
    private int subActionHeight;
    /**
     * Menu radii read once in the constructor and chosen by item count in initTouchMenuIfNeed.
     */
    private int radius3;
    private int radius4;
    private int radius5;
    private int radius6;

    int touchActionSize;
    /**
     * Created lazily by initTouchMenuIfNeed on the first click of the button, so it is null until
     * then.
     */
    TouchMenu touchMenu;
    PStepContentView touchContentView;
    /**
     * Set by optMemoryPercent and cleared by resetState; isOptimized reports it.
     */
    boolean isOptimized;
    /**
     * Offset applied while the menu is open; the non-animated close path subtracts touchTransY
     * from the window y and zeroes both fields.
     */
    float touchTransX;
    float touchTransY;
    /**
     * Updated by onSideChange; it picks the sign of the open shift, the snap x when the menu
     * closes, and the side used for the clipboard tips view.
     */
    boolean touchActionOnLeftSide;

    private ActivityManager activityManager;
    private FrameLayout.LayoutParams subContentParams;
    /**
     * Both maps hold component name to caller pid, and only for this app's own package;
     * optimizeList drops entries whose pid no longer matches a running process.
     */
    private Map<ComponentName, Integer> mResumedList = new GroupedIntruders<>();
    private Map<ComponentName, Integer> mStartedList = new GroupedIntruders<>();
    /**
     * Inflated sub-action views, keyed by their position in the menu and reused on every rebuild.
     */
    private ViewRecycler<View> cachedViews = new ViewRecycler<>();
    /**
     * Apps used for the last menu build; isDataDirty compares against it so the items are rebuilt
     * only on change.
     */
    List<AppModel> lastModelList = new ArrayList<>();
    BroadcastReceiver changeReceiver = new ActivityChangeReceiver();
    Handler refreshMemoryHandler = new MemoryRefreshHandler(this, Looper.getMainLooper());
    /**
     * The application context from PrivateApp is preferred; the constructor argument is used only
     * when that is null.
     */
    Context context = PrivateApp.getContext();

    FloatingActionButton touchAction;
    ClipboardTipsView clipboardTipsView;

    private SubActionButton.Builder subActionBuilder;

    PrivateStepImpl(Context context) {
        // Field initializers run before this body, so this check sees the value from
        // PrivateApp.getContext().
        if (this.context == null) {
            this.context = context;
        }
        touchActionSize = this.context.getResources().getDimensionPixelSize(R.dimen.private_step_size);
        openMargin = this.context.getResources().getDimensionPixelSize(R.dimen.private_step_margin);

        subActionWidth = this.context.getResources().getDimensionPixelSize(R.dimen.sub_action_w);
        subActionHeight = this.context.getResources().getDimensionPixelSize(R.dimen.sub_action_h);
        radius3 = this.context.getResources().getDimensionPixelSize(R.dimen.action_menu_radius3);
        radius4 = this.context.getResources().getDimensionPixelSize(R.dimen.action_menu_radius4);
        radius5 = this.context.getResources().getDimensionPixelSize(R.dimen.action_menu_radius5);
        radius6 = this.context.getResources().getDimensionPixelSize(R.dimen.action_menu_radius6);

        // One builder is shared by all sub-action buttons; each build call replaces its content
        // view.
        subActionBuilder = new SubActionButton.Builder(this.context);
        subActionBuilder.setLayoutParams(new FrameLayout.LayoutParams(subActionWidth, subActionHeight));

        int margin = this.context.getResources().getDimensionPixelSize(R.dimen.sub_action_self_margin);
        // Shared layout params for every sub-action content view: wrap content, centred
        // horizontally, with equal margins on all sides.
        subContentParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        subContentParams.gravity = Gravity.CENTER_HORIZONTAL;
        subContentParams.setMargins(margin, margin, margin, margin);

        activityManager = (ActivityManager) this.context.getSystemService(Context.ACTIVITY_SERVICE);
    }

    @Override
    public void onComponentStart(ComponentName componentName, int callingPid) throws RemoteException {
        Logger.debug(TAG, "onComponentStart, name: %s.", componentName);

        // Only components of this app's package are recorded; pruning runs before the put so stale
        // pids are cleared first.
        if (componentName != null && context.getPackageName().equals(componentName.getPackageName())) {
            optimizeTasksLocked();
            if (context.getPackageName().equals(componentName.getPackageName())) {
                mStartedList.put(componentName, callingPid);
            }
        }
    }

    @Override
    public void onComponentResume(ComponentName componentName, int callingPid) throws RemoteException {
        Logger.debug(TAG, "onComponentResume, name: %s.", componentName);
        if (componentName == null) {
            Logger.warn(TAG, "onComponentResume name is null");
            return;
        }

        // Pruning runs for every non-null component, including components of other packages,
        // although only own-package components are recorded.
        optimizeTasksLocked();

        if (context.getPackageName().equals(componentName.getPackageName())) {
            mResumedList.put(componentName, callingPid);
        }

        // With the switch on and a component for which isAllowedComponent is false, the button is
        // shown in portrait and hidden in landscape. A component for which isAllowedComponent is
        // true hides it. With the switch off, any other component leaves the button unchanged.
        boolean isQuickTouchSwitchOpen = ActivityChangeReceiver.isPStepOn();
        boolean filterComponent = ActivityChangeReceiver.isAllowedComponent(context, componentName);
        Logger.debug(TAG, "onComponentResume, isQuickTouchSwitchOpen: %s, filterComponent: %s",
                isQuickTouchSwitchOpen, filterComponent);
        if (isQuickTouchSwitchOpen && !filterComponent) {
            if (AppUtils.isLandscape(context)) {
                Logger.debug(TAG, "onComponentResume, islandscape hide...");
                hide();
            } else {
                // show runs attach and then the resume runnable, so the button is attached before
                // it is resumed.
                show();
                Logger.debug(TAG, "onComponentResume, show...");
            }

        } else if (ActivityChangeReceiver.isAllowedComponent(context, componentName)) {
            hide();
            Logger.debug(TAG, "onComponentResume, hide...");
        }
    }

    @Override
    public void onComponentPause(ComponentName componentName, int callingPid) throws RemoteException {
        Logger.debug(TAG, "onComponentPause, name: %s.", componentName);
        if (componentName != null) {
            optimizeTasksLocked();
            mResumedList.remove(componentName);
        }
    }

    @Override
    public void onComponentStop(ComponentName componentName, int callingPid) throws RemoteException {
        Logger.debug(TAG, "onComponentStop, name: %s.", componentName);
        if (componentName != null) {
            optimizeTasksLocked();
            mStartedList.remove(componentName);

            // The button is hidden only when no own component is still resumed and
            // getForegroundPackage(0) reports no package.
            boolean selfFg = mResumedList.size() > 0;
            String appFgPkg = ActivityLauncher.getInstance().getForegroundPackage(0);
            Logger.debug(TAG, "onComponentStop, hide selfFg: %s, appFgPkg: %s.", selfFg, appFgPkg);
            if (!selfFg && appFgPkg == null) {
                hide();
            }
        }
    }

    /**
     * Dim and light only swap runnables; the actual view changes run on the main thread through
     * runOnUiThread.
     */
    @Override
    public void changeToDim() throws RemoteException {
        runOnUiThread(new HideTouchActionRunnable(this));
    }

    @Override
    public void changeToLight() throws RemoteException {
        runOnUiThread(new ShowTouchActionRunnable(this));
    }

    @Override
    public void attach() throws RemoteException {
        Logger.debug(TAG, "attach...");
        runOnUiThread(new AttachTouchActionRunnable(this));
    }

    @Override
    public void detach() throws RemoteException {
        Logger.debug(TAG, "detech...");
        runOnUiThread(new DetachTouchActionRunnable(this));
    }

    @Override
    public void show() throws RemoteException {
        attach();
        runOnUiThread(new ResumeTouchActionRunnable(this));
    }

    @Override
    public void hide() throws RemoteException {
        runOnUiThread(new HideMenuRunnable(this));
    }

    @Override
    public void setClickable(boolean isClickable) throws RemoteException {
        runOnUiThread(new SetClickableRunnable(this, isClickable));
    }

    @Override
    public void resetState() throws RemoteException {
        // Clears the optimized flag and shows the current used-memory percent without any
        // adjustment.
        isOptimized = false;
        if (touchContentView != null) {
            touchContentView.setMemoryUsed(MemoryUsage.getMemoryUsedPercent());
        }
    }

    @Override
    public boolean isOptimized() throws RemoteException {
        return isOptimized;
    }

    @Override
    public void optMemoryPercent(int percent) throws RemoteException {
        // Example: 70 percent used and 50 freed gives 20, which is clamped up to 30; 80 used and
        // 20 freed shows 60.
        isOptimized = true;
        if (touchContentView != null) {
            final int defaultPercent = 30;
            int newPercent = MemoryUsage.getMemoryUsedPercent() - percent;
            if (newPercent < defaultPercent) {
                newPercent = defaultPercent;
            }
            touchContentView.setMemoryUsed(newPercent);
        }
    }

    /**
     * Places the tips view at the button's window y and on its side, then makes the button fully
     * transparent; onPrimaryClipChanged posts the runnable that resets it.
     */
    public void onClipboardSnap(String snap) {
        if (touchAction != null) {
            WindowManager.LayoutParams params =
                    (WindowManager.LayoutParams) touchAction.getLayoutParams();
            clipboardTipsView.show(snap, params.y, touchActionOnLeftSide);
            touchAction.setAlpha(0.0f);
            Analytics.logEvent(context, "touchtimes",
                    "copy_show");
        }
    }

    @Override
    public void onClick(View view) {
        // Sub-action buttons carry a tag, either an AppModel or a drawable resource id, while the
        // main button has none, so a null tag means the floating button itself was clicked. Every
        // click is ignored while the menu animates.
        Object tag = view.getTag();
        if (tag != null && !touchMenu.isAnimating()) {
            // A tagged click toggles the menu first and then dispatches on the tag type.
            touchMenu.toggle(false);
            if (tag instanceof AppModel) {
                AppModel appModel = (AppModel) tag;
                HomeAppsHelper.openApp(context, appModel, LoadingWindow.MODE_DEFAULT);
                Analytics.logEvent(context, "touchtimes",
                        "click_app");
            } else if (tag instanceof Integer) {
                int id = (Integer) tag;
                // The resource ids double as action ids here; they must match the tags set in
                // initTouchMenuIfNeed.
                if (id == R.mipmap.ic_step_all_apps) {
                    boolean homeIsRsumed = false;

                    // Scans the resumed components for a class name containing HomeTabActivity and
                    // starts the home screen only when none is resumed.
                    if (mResumedList.size() > 0) {
                        for (ComponentName componentName : mResumedList.keySet()) {
                            homeIsRsumed =
                                    componentName.getClassName().contains("HomeTabActivity") || homeIsRsumed;
                        }

                    }

                    if (!homeIsRsumed) {
                        Intent intent = new Intent(context, HomeTabActivity.class);
                        // FLAG_ACTIVITY_NEW_TASK is required when starting an activity from a
                        // non-activity context such as the application context.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                    }

                    Analytics.logEvent(context, "touchtimes",
                            "click_home");
                } else if (id == R.mipmap.ic_step_speedup) {

                    context.startActivity(SpeedUpActivity.getQuickTouchIntent());

                    Analytics.logEvent(context, "touchtimes",
                            "click_boost");
                } else if (id == R.mipmap.prof_privatestep) {
                    Intent intent =
                            new Intent(context, PStepSettingActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                } else if (id == R.drawable.br_browser_logo) {
                    Intent intent = BrowserHomeActivity.newIntent(context);
                    context.startActivity(intent);
                    Analytics.logEvent(context, "touchtimes",
                            "click_PB");
                }
            }
        } else {
            // Main-button click: dragging is locked, then a closed menu is built or refreshed and
            // opened through the pre-open animation, and an open menu is toggled.
            if (!touchMenu.isAnimating()) {
                touchAction.setMovable(false);
                if (!touchMenu.isOpen()) {
                    initTouchMenuIfNeed();
                    doAnimateBeforeOpen();
                } else {
                    touchMenu.toggle(true);
                }
            }
        }
    }

    private void doAnimateBeforeOpen() {
        // The analytics event is split by whether the client reports itself in the foreground.
        animateBeforeOpen();
        Analytics.logEvent(context, "touchtimes",
                "click");
        boolean isPmFg = ClientController.getInstance().isForeground();
        Logger.debug(TAG, "click step, isPmFg: %s", isPmFg);
        if (isPmFg) {
            Analytics.logEvent(context, "touchtimes",
                    "click_inpm");
        } else {
            Analytics.logEvent(context, "touchtimes",
                    "click_inapp");
        }
    }

    @Override
    public boolean onKeyEvent(KeyEvent event) {
        boolean ret = false;
        // Back or Home closes an open menu and consumes the event. Any other key restores
        // FLAG_NOT_FOCUSABLE, which onMenuOpened clears so the overlay window can receive keys
        // while the menu is open.
        if ((event.getKeyCode() == KeyEvent.KEYCODE_BACK || event.getKeyCode() == KeyEvent.KEYCODE_HOME)
                && touchMenu != null && touchMenu.isOpen()) {
            touchMenu.close(true);
            ret = true;
        } else {
            WindowManager.LayoutParams layoutParams = (WindowManager.LayoutParams) touchAction.getLayoutParams();
            // keep the window not focusable
            if ((layoutParams.flags & WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE) == 0) {
                layoutParams.flags |= WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
                touchAction.updateParamsAndLayout(layoutParams);
            }
        }
        return ret;
    }

    @Override
    public void onSideChange(boolean isLeft) {
        // The end value is a fixed 90 on both sides. Example: the left edge gives -90 and 90, and
        // the right edge gives 270 and 90, both passed to setAngles.
        int startAngle = isLeft ? ANGLE_LEFT_INIT : ANGLE_RIGHT_INIT;
        final int DEFAULT_ANGLE_SPAN = 90;
        int endAngle = DEFAULT_ANGLE_SPAN;
        Logger.debug(TAG, "onSideChange, left: %s, startAngle: %d, endAngle: %d",
                isLeft, startAngle, endAngle);
        touchMenu.setAngles(startAngle, endAngle);
        touchActionOnLeftSide = isLeft;
    }

    @Override
    public void onMenuOpened(TouchMenu touchMenu) {
        // Clearing FLAG_NOT_FOCUSABLE lets the overlay window take focus, so Back reaches
        // onKeyEvent; the button's content view is hidden while the menu shows.
        touchAction.setMovable(false);
        WindowManager.LayoutParams layoutParams = (WindowManager.LayoutParams) touchAction.getLayoutParams();
        layoutParams.flags &= ~(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        touchAction.updateParamsAndLayout(layoutParams);
        if (touchAction.getContentView() != null)
            touchAction.getContentView().setVisibility(View.INVISIBLE);
    }

    @Override
    public void onMenuClosed(TouchMenu touchMenu, boolean isAnimationFinish) {
        Logger.debug(TAG, "onMenuClosed, animated %s.", isAnimationFinish);
        // After an animated close, animateAfterClose moves the button back. Otherwise it jumps
        // straight to the edge and the open offset is undone at once.
        if (isAnimationFinish) {
            animateAfterClose();
        } else {
            WindowManager.LayoutParams layoutParams = (WindowManager.LayoutParams) touchAction.getLayoutParams();
            int newX;
            if (touchActionOnLeftSide) {
                newX = 0;
            } else {
                // Example: a screen width of 1080 and a window width of 150 give x = 930, flush
                // with the right edge.
                newX = PrivateApp.screenWidth - layoutParams.width;
            }

            layoutParams.x = newX;
            layoutParams.y = (int) (layoutParams.y - touchTransY);
            layoutParams.flags |= WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
            touchAction.updateParamsAndLayout(layoutParams);
            touchTransX = 0.0f;
            touchTransY = 0.0f;
        }

        // Both close paths re-enable dragging and reset rotation, background and content
        // visibility.
        touchAction.setMovable(true);
        touchAction.setRotation(0.0f);
        touchAction.setBackgroundResource(R.color.transparent);
        if (touchAction.getContentView() != null)
            touchAction.getContentView().setVisibility(View.VISIBLE);
    }

    private void animateBeforeOpen() {
        // Moves the button inward: +openMargin on the left edge and -openMargin on the right.
        touchTransX = touchActionOnLeftSide ? openMargin : -openMargin;

        WindowManager.LayoutParams layoutParams = (WindowManager.LayoutParams) touchAction.getLayoutParams();

        float originX = layoutParams.x;
        Point pivot = touchMenu.getActionViewCenter();
        float radius = touchMenu.getRadius();
        // The reach is the menu radius plus one sub-action height. If the menu centre is closer
        // than that to the top or bottom, the button moves down or up by the full reach. Example:
        // a radius of 300 and a height of 100 give 400, so a pivot y of 250 moves it down by 400.
        radius += subActionHeight;
        if (pivot.y < radius) {
            touchTransY = radius;
        } else if (PrivateApp.screenHeight - pivot.y < radius) {
            touchTransY = -radius;
        }
        float originY = layoutParams.y;
        // Animates 0 to 1 over 200 ms; the update listener works from the window origin captured
        // here.
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0.0f, 1.0f);
        valueAnimator.addUpdateListener(new TouchMoveUpdateListener(this, originX, originY));
        valueAnimator.addListener(new HideAnimatorListener(this));
        valueAnimator.setDuration(200);
        valueAnimator.start();
    }

    final void initTouchMenuIfNeed() {
        // The menu is built once and attached to the floating button, starting at -90 to 90 with
        // radius6; later calls only refresh its items.
        if (touchMenu == null) {
            touchMenu =
                    new TouchMenu.Builder(context, true).setOpenMargin(openMargin).setRadius(radius6)
                            .setStartAngle(ANGLE_LEFT_INIT).setEndAngle(90)
                            .attachTo(touchAction).setStateListener(this).build();
        }

        List<AppModel> models = getStepApps();
        // Items are rebuilt only when the app list changed; otherwise the existing menu is reused
        // as is.
        if (isDataDirty(lastModelList, models)) {
            Logger.debug(TAG, "initTouchMenuIfNeed, reset data list.");
            List<TouchMenu.Item> checkedViews = new ArrayList<>();
            // App buttons come first with cache keys 0 to n-1; each fixed button then uses
            // checkedViews.size() as its key, so keys stay unique per position.
            for (int i = 0; i < models.size(); i++) {
                AppModel model = models.get(i);
                SubActionButton actionButton =
                        subActionBuilder.setContentView(getSubActionView(model, i), subContentParams)
                                .build();
                checkedViews.add(new TouchMenu.Item(actionButton, subActionWidth,
                        subActionHeight));
                actionButton.setTag(model);
                actionButton.setOnClickListener(this);
            }

            SubActionButton speedUpBtn =
                    subActionBuilder.setContentView(getSubActionView(R.mipmap.ic_step_speedup, R.string.pstep_speedup,
                            checkedViews.size()), subContentParams)
                            .build();
            checkedViews.add(new TouchMenu.Item(speedUpBtn, subActionWidth,
                    subActionHeight));
            speedUpBtn.setTag(R.mipmap.ic_step_speedup);
            speedUpBtn.setOnClickListener(this);

            SubActionButton moreBtn =
                    subActionBuilder.setContentView(getSubActionView(R.mipmap.ic_step_all_apps, R.string.pstep_all_app,
                            checkedViews.size()), subContentParams)
                            .build();
            checkedViews.add(new TouchMenu.Item(moreBtn, subActionWidth,
                    subActionHeight));
            moreBtn.setTag(R.mipmap.ic_step_all_apps);
            moreBtn.setOnClickListener(this);

            SubActionButton browserBtn =
                    subActionBuilder.setContentView(getSubActionView(R.drawable.br_browser_logo, R.string.br_app_name,
                            checkedViews.size()), subContentParams)
                            .build();
            checkedViews.add(new TouchMenu.Item(browserBtn, subActionWidth,
                    subActionHeight));
            browserBtn.setTag(R.drawable.br_browser_logo);
            browserBtn.setOnClickListener(this);
            // With exactly two items the angles are narrowed around the edge. Example: a left
            // start of -90 becomes -45 to 45, and a right start of 270 becomes 225 to 135.
            // Otherwise onSideChange restores the side's default.
            if (checkedViews.size() == 2) {
                Point point = touchMenu.getAngles();
                if (point.x < 0) {
                    if (point.x == ANGLE_LEFT_INIT) {
                        final int CORRECT_OFFSET = 45;
                        point.x += CORRECT_OFFSET;
                        point.y = point.x + 90;
                    }
                } else if (point.x > 0) {
                    if (point.x == ANGLE_RIGHT_INIT) {
                        final int CORRECT_OFFSET = 45;
                        point.x -= CORRECT_OFFSET;
                        point.y = point.x - 90;
                    }
                }
                touchMenu.setAngles(point.x, point.y);
            } else {
                onSideChange(touchActionOnLeftSide);
            }

            // Example: two apps plus the three fixed buttons make 5 items, which selects radius5.
            switch (checkedViews.size()) {
                case R_3:
                    touchMenu.setRadius(radius3);
                    break;
                case R_4:
                    touchMenu.setRadius(radius4);
                    break;
                case R_5:
                    touchMenu.setRadius(radius5);
                    break;
                case R_6:
                    touchMenu.setRadius(radius6);
                    break;
                default:
                    touchMenu.setRadius(radius3);
                    break;
            }

            touchMenu.setItems(checkedViews);
            // Stored after setItems so the next click can skip the rebuild when the apps match.
            lastModelList = models;
        }
    }

    private void animateAfterClose() {
        WindowManager.LayoutParams layoutParams = (WindowManager.LayoutParams) touchAction.getLayoutParams();
        float originX = layoutParams.x;
        float originY = layoutParams.y;
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0.0f, 1.0f);
        valueAnimator.addUpdateListener(new MoveAnimatorUpdateListener(this, originX,
                originY));
        valueAnimator.addListener(new TouchActionSnapListener(this));
        valueAnimator.setDuration(200);
        valueAnimator.start();
    }

    private View getSubActionView(AppModel appModel, int cacheKey) {
        // Reuses the view cached for this position when present, so its contents are overwritten
        // on each rebuild.
        View backView = cachedViews.get(cacheKey);
        if (backView == null) {
            backView =
                    LayoutInflater.from(context).inflate(R.layout.pstep_sub_action, null);
            cachedViews.put(cacheKey, backView);
        }

        SubActionImageView actionImg =
                (SubActionImageView) backView.findViewById(R.id.pstep_sub_action_img);
        TextView actionName = (TextView) backView.findViewById(R.id.pstep_sub_action_name);

        StateListDrawable drawable = new StateListDrawable();
        // The background is an oval in the app's cached icon colour, with a separate oval in
        // COLOR_PRESSED for the pressed state.
        drawable.addState(new int[0], getOvalColorDrawable(AppIconColorCache.getIconColor(appModel)));
        drawable.addState(new int[] { android.R.attr.state_pressed },
                getOvalColorDrawable(COLOR_PRESSED));

        actionImg.setBackgroundDrawable(drawable);

        actionImg.setImageDrawable(appModel.getIcon());
        actionName.setText(appModel.getLabel());
        // App icons get 7 dp of padding inside their oval; the fixed actions in the other overload
        // use none.
        final int paddings = DensityUtils.dpToPx(context, 7f);
        actionImg.setPadding(paddings, paddings, paddings, paddings);
        return backView;
    }

    private View getSubActionView(int imgResId, int nameResId, int cacheKey) {
        // Shares the cache keyed by position with the app overload, so one view can change between
        // an app entry and a fixed action.
        View backView = cachedViews.get(cacheKey);
        if (backView == null) {
            backView =
                    LayoutInflater.from(context).inflate(R.layout.pstep_sub_action, null);
            cachedViews.put(cacheKey, backView);
        }

        SubActionImageView actionImg =
                (SubActionImageView) backView.findViewById(R.id.pstep_sub_action_img);
        TextView actionName = (TextView) backView.findViewById(R.id.pstep_sub_action_name);
        actionImg.setImageResource(imgResId);
        actionName.setText(nameResId);
        final int paddings = 0;
        actionImg.setPadding(paddings, paddings, paddings, paddings);
        return backView;
    }

    private Drawable getOvalColorDrawable(int color) {
        OvalShape ovalShape = new OvalShape();
        ShapeDrawable shapeDrawable = new ShapeDrawable(ovalShape);
        shapeDrawable.getPaint().setColor(color);
        return shapeDrawable;
    }

    private List<AppModel> getStepApps() {
        List<AppModel> appModels = new ArrayList<>();
        // Collects apps from getAppSettings(0), skipping hidden or non-showable entries and the
        // current foreground package; a null foreground package excludes nothing.
        List<AppSetting> moreApps =
                ActivityLauncher.getInstance().getAppSettings(0);
        if (moreApps != null && !moreApps.isEmpty()) {
            String forgroundPkg = ActivityLauncher.getInstance().getForegroundPackage(0);
            Logger.debug(TAG, "getStepApps, forgroundPkg: %s", forgroundPkg);
            for (AppSetting item : moreApps) {
                if (!item.hidden
                        && HomeAppsHelper.isShowable(item)
                        && !item.packageName.equals(forgroundPkg)) {
                    AppModel appModel = HomeAppsHelper.toAppModel(item);
                    // The cap is checked after conversion, so the loop keeps scanning but stops
                    // adding once MAX_RECENT entries are held.
                    if (appModel != null && appModels.size() < MAX_RECENT) {
                        appModels.add(appModel);
                    }
                }
            }
        }

        // When nothing qualifies, the recent-app list is used instead.
        if (appModels.isEmpty()) {
            appModels.addAll(AppIconColorCache.getRecentApps(MAX_RECENT));
        }

        return appModels;
    }

    private boolean isDataDirty(List<AppModel> oldModels, List<AppModel> newModels) {
        // An empty old or new list always counts as dirty, so an empty selection forces a rebuild
        // on every click.
        if (newModels.size() == 0 || oldModels.size() == 0) {
            return true;
        } else {
            // Equal sizes are compared by package name at each position. Example: [a, b] against
            // [b, a] is dirty, and [a, b] against [a, b] is not.
            if (oldModels.size() == newModels.size()) {
                for (int i = 0; i < newModels.size(); i++) {
                    if (oldModels.size() <= i) {
                        return true;
                    } else {
                        AppModel newModel = newModels.get(i);
                        AppModel oldModel = oldModels.get(i);
                        if (!newModel.packageName.equals(oldModel.packageName)) {
                            return true;
                        }
                    }
                }
            } else {
                return true;
            }
        }
        return false;
    }

    private void runOnUiThread(Runnable runnable) {
        // Runs inline when already on the main thread; otherwise TaskRunner hands the runnable to
        // the UI thread.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            TaskRunner.runOnUiThread(runnable);
        } else {
            runnable.run();
        }
    }

    private void optimizeTasksLocked() {
        // One snapshot of running processes is used for both maps, so they are checked against the
        // same state.
        List<ActivityManager.RunningAppProcessInfo> processInfoList =
                activityManager.getRunningAppProcesses();
        optimizeList(mStartedList, processInfoList);
        optimizeList(mResumedList, processInfoList);
    }

    // drops components whose process is no longer running
    private void optimizeList(Map<ComponentName, Integer> activityMap,
                              List<ActivityManager.RunningAppProcessInfo> processInfoList) {
        // Expired keys are gathered first and removed afterwards, so the key set is not changed
        // while its iterator is in use.
        Iterator<ComponentName> componentNameIterator = activityMap.keySet().iterator();
        List<ComponentName> expiredList = new ArrayList<>();
        while (componentNameIterator.hasNext()) {
            ComponentName componentName = componentNameIterator.next();
            int callingPid = activityMap.get(componentName);
            boolean alive = false;
            // A component stays only if some running process has exactly the pid recorded for it.
            for (ActivityManager.RunningAppProcessInfo processInfo : processInfoList) {
                if (processInfo.pid == callingPid) {
                    alive = true;
                }
            }

            if (!alive) {
                expiredList.add(componentName);
            }
        }

        for (ComponentName componentName : expiredList) {
            activityMap.remove(componentName);
            Logger.debug(TAG, "optimizeList, componentName: %s.", componentName);
        }
    }

    @Override
    public void onPrimaryClipChanged() {
        // Clipboard changes are handled only while the floating button is visible.
        if (touchAction != null && touchAction.getVisibility() == View.VISIBLE) {
            ClipboardManager clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clipData = clipboardManager.getPrimaryClip();
            if (clipData != null) {
                // Only the first clip item is read; plain text is preferred, and HTML text is used
                // on Jelly Bean and later, where getHtmlText exists.
                ClipData.Item item = clipData.getItemAt(0);
                if (!TextUtils.isEmpty(item.getText())) {
                    onClipboardSnap(item.getText().toString());
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    if (!TextUtils.isEmpty(item.getHtmlText())) {
                        onClipboardSnap(item.getHtmlText());
                    }
                }
            }
            // The reset is posted three seconds later whether or not a tips view was shown,
            // restoring the button hidden by onClipboardSnap.
            TaskRunner.getMainHandler().postDelayed(new ResetTouchActionRunnable(this), 3000);
        }
    }
}
