package com.ralnevo.privateme.business.profile;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import com.ralnevo.privateme.PrivateApp;
import com.ralnevo.privateme.business.event.HideawayChangedEvent;
import com.ralnevo.privateme.business.hideaway.PrivateMeCalculatorActivity;
import com.ralnevo.privateme.business.hideaway.theme.ThemeHelper;
import com.ralnevo.privateme.client.local.DataManager;
import com.ralnevo.privateme.helper.utils.Logger;

import org.greenrobot.eventbus.EventBus;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * Gate of the app lock. The app is protected in one mode at a time: the gesture lock
 * ("key_lock_switch"), the calculator disguise ("key_calcul_switch_status") or the dialer
 * ("key_dialer_switch_status"). Whether the app is locked right now is the lock state the daemon
 * keeps (1 locked, 0 unlocked): it is set, while a lock is on, when the gate is first used in a
 * process, when the screen goes off and, unless "lock_setting" is 1 (lock on screen off only),
 * when the last screen of the app is left.
 * The lock screens set it back to 0 on the right password.
 * Mode codes of resetLock and setHideawayMode: -1 none, 0 calculator disguise, 1 gesture lock.
 */
public final class SecurityProxy implements Application.ActivityLifecycleCallbacks {

    private static final String TAG = "SecurityProxy";

    private static SecurityProxy instance;

    /**
     * Screens of the app that are started (between onStart and onStop). A screen that started
     * before this gate was made is added when it checks the lock.
     */
    private final Set<Activity> startedActivities =
            Collections.newSetFromMap(new WeakHashMap<Activity, Boolean>());

    /**
     * Lock screens that are open (created, not yet destroyed). While one is open no other is
     * started, also when a screen of its own flow (the forgotten pattern reset) comes on top.
     */
    private final Set<Activity> lockScreens =
            Collections.newSetFromMap(new WeakHashMap<Activity, Boolean>());

    /**
     * lock("start") runs before anything is registered. Without a context nothing is registered,
     * so after this first lock neither leaving the app nor screen off locks it.
     */
    private SecurityProxy() {
        // Whoever opens the app after its process started has to unlock it first.
        lock("start");
        Context context = PrivateApp.getContext();
        if (context != null) {
            ((Application) context.getApplicationContext()).registerActivityLifecycleCallbacks(this);
            context.registerReceiver(new ScreenOffReceiver(), new IntentFilter(Intent.ACTION_SCREEN_OFF));
        }
    }

    /**
     * Synchronized so that two threads cannot each build a gate and register the callbacks and the
     * receiver twice.
     */
    public static synchronized SecurityProxy getInstance() {
        if (instance == null) {
            instance = new SecurityProxy();
        }
        return instance;
    }

    /**
     * Called by each screen on resume: when a lock is on and the app is locked, the lock screen of
     * the mode in use is started over the screen.
     */
    public static void checkLock(Activity activity) {
        // On its first call in a process this creates the gate, which may itself set the lock
        // state to 1.
        SecurityProxy proxy = getInstance();
        // Adding the screen here keeps it counted even when it started before the gate existed, so
        // its stop is what empties the set.
        proxy.startedActivities.add(activity);
        // An open lock screen suppresses another, so screens resuming under it do not stack a
        // second one.
        if (!isLocked() || !proxy.lockScreens.isEmpty()) {
            return;
        }
        Logger.debug(TAG, "checkLock, locked: %s", activity.getClass().getSimpleName());
        // The gesture lock wins when it and the calculator disguise are both on.
        if (isGestureLockEnabled()) {
            GestureLockActivity.start(activity);
        } else if (isCalculatorLockOn()) {
            // The calculator disguise locks through PrivateMeCalculatorActivity started with
            // "calcul_extra" = "id_lock" (it then only finishes on the right code).
            Intent intent = new Intent(activity, PrivateMeCalculatorActivity.class);
            intent.putExtra("calcul_extra", "id_lock");
            activity.startActivity(intent);
        }
    }

    /**
     * True when a lock is on and the app is locked now, so the lock screen will be shown.
     */
    public static boolean isLocked() {
        // Makes sure the gate exists, so the process-start lock is applied before the state is
        // read.
        getInstance();
        // A stored state of 1 is ignored while no lock is on.
        return isLockEnabled() && DataManager.getInstance().getLockState() == 1;
    }

    /**
     * True when a lock of the app itself is on: the gesture lock or the calculator disguise.
     */
    public static boolean isLockEnabled() {
        return isGestureLockEnabled() || isCalculatorLockOn();
    }

    public static boolean isGestureLockEnabled() {
        return DataManager.getInstance().getBoolean("key_lock_switch");
    }

    public static boolean isCalculatorLockOn() {
        return DataManager.getInstance().getBoolean("key_calcul_switch_status");
    }

    /**
     * True when any protection is on: gesture lock, calculator disguise or dialer.
     */
    public static boolean hasAnyLock() {
        // The dialer counts here but not for isLocked or checkLock.
        return isLockEnabled() || DataManager.getInstance().getBoolean("key_dialer_switch_status");
    }

    /**
     * Keeps only the given mode on (-1 none, 0 calculator disguise, 1 gesture lock): the other
     * modes and the dialer are switched off.
     */
    public static void resetLock(int mode) {
        // For example, resetLock(1) keeps the gesture lock and turns off the calculator disguise
        // and the dialer. resetLock(-1) turns all three off.
        Logger.info(TAG, "resetLock, mode: %s", mode);
        if (mode != 1 && isGestureLockEnabled()) {
            DataManager.getInstance().putBoolean("key_lock_switch", false);
        }
        setHideawayMode(mode);
        if (DataManager.getInstance().getBoolean("key_dialer_switch_status")) {
            DataManager.getInstance().putBoolean("key_dialer_switch_status", false);
        }
    }

    /**
     * The calculator disguise stays on only for mode 0; otherwise it is switched off and the
     * default launcher entry comes back in place of the calculator.
     */
    public static void setHideawayMode(int mode) {
        Logger.info(TAG, "setHideawayMode, mode: %s", mode);
        // The theme reset and the event happen only when the disguise was actually on, so repeated
        // calls post nothing.
        if (mode != 0 && isCalculatorLockOn()) {
            DataManager.getInstance().putBoolean("key_calcul_switch_status", false);
            ThemeHelper.resetToDefaultTheme();
            EventBus.getDefault().post(new HideawayChangedEvent());
        }
    }

    /**
     * Does nothing when no lock is on or the app is already locked, so repeated triggers write and
     * log only once.
     */
    private static void lock(String reason) {
        if (isLockEnabled() && DataManager.getInstance().getLockState() != 1) {
            Logger.debug(TAG, "lock, on %s", reason);
            DataManager.getInstance().setLockState(1);
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // Tracked from creation to destruction, not from start to stop, so a lock screen covered
        // by its own reset flow still counts as open.
        if (activity instanceof GestureLockActivity || activity instanceof PrivateMeCalculatorActivity) {
            lockScreens.add(activity);
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
        startedActivities.add(activity);
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // A rotation stops and recreates the same screen. isChangingConfigurations keeps that from
        // counting as leaving the app.
        startedActivities.remove(activity);
        // The app was left: locked again unless it locks on screen off only.
        if (startedActivities.isEmpty() && !activity.isChangingConfigurations()
                && DataManager.getInstance().getInt("lock_setting") != 1) {
            lock("leave");
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Removing a screen that was never added has no effect.
        lockScreens.remove(activity);
    }

    /**
     * ACTION_SCREEN_OFF reaches only receivers registered at runtime, as done in the constructor.
     * It locks whatever lock_setting holds.
     */
    private static final class ScreenOffReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
                lock("screen off");
            }
        }
    }
}
