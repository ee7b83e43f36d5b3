/*
 * Clears, through reflection, the singletons and static caches the app keeps, then runs the app's
 * real startup. Static fields are reached with a null owner and instance fields through the live
 * singleton object. Most are set to null; collections are emptied in place, and a few get fresh
 * values (a zero count, an empty weak reference, preferences opened from this application, a
 * notification service created on it). read and write turn a missing or inaccessible field into an
 * AssertionError naming Type.field, so a renamed field stops the run at once and stale state
 * cannot pass unnoticed.
 */
package com.ralnevo.privateme;

import com.ralnevo.privateme.ad.AdManager;
import com.ralnevo.privateme.battery.manager.ServiceManager;
import com.ralnevo.privateme.browser.BrowserPreferences;
import com.ralnevo.privateme.browser.data.BrowserManager;
import com.ralnevo.privateme.browser.detector.BrowserConfig;
import com.ralnevo.privateme.browser.download.DownloadTaskManager;
import com.ralnevo.privateme.business.inappbilling.BillingManager;
import com.ralnevo.privateme.business.optimize.OptimizeManager;
import com.ralnevo.privateme.business.profile.SecurityProxy;
import com.ralnevo.privateme.business.pstep.PStepManager;
import com.ralnevo.privateme.business.pstep.PStepProvider;
import com.ralnevo.privateme.client.ClientController;
import com.ralnevo.privateme.client.local.ActivityLauncher;
import com.ralnevo.privateme.client.local.DataManager;
import com.ralnevo.privateme.server.DataManagerService;
import com.ralnevo.privateme.server.NotificationManagerService;
import com.ralnevo.privateme.server.pm.TAppManagerService;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.util.Collection;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

/**
 * The application of every Robolectric test (Robolectric takes "Test" + the manifest's
 * application class). Each test gets a new application and a new data folder, while the app's
 * process-wide singletons live on in the test JVM: they are started clean here, before the
 * app's own onCreate, so no test sees what an earlier one stored.
 */
public class TestPrivateApp extends PrivateApp {

    /**
     * The AtomicReference in sService is emptied rather than replaced, and the ActivityLauncher
     * and ServiceManager collections are cleared in place, so the objects other code already holds
     * stay the same.
     */
    @Override
    public void onCreate() {
        ((AtomicReference<?>) read(DataManagerService.class, null, "sService")).set(null);
        // Field.set and Field.get ignore the owner for static fields, which is why those calls
        // pass null.
        write(DataManager.class, DataManager.getInstance(), "remote", null);
        write(PStepManager.class, PStepManager.getInstance(), "pstepInterface", null);
        write(PStepProvider.class, null, "privateStep", null);
        write(TAppManagerService.class, TAppManagerService.get(), "apps", null);
        ((Collection<?>) read(ActivityLauncher.class, ActivityLauncher.getInstance(), "running")).clear();
        // getClass() is needed because getDeclaredField only finds fields declared on exactly that
        // class, here the lifecycle object's runtime class, and not on its superclasses.
        write(ClientController.getHookLifecycle().getClass(), ClientController.getHookLifecycle(), "startedCount", 0);
        write(ClientController.getHookLifecycle().getClass(), ClientController.getHookLifecycle(), "lastActivity",
                new WeakReference<Object>(null));
        write(BrowserManager.class, null, "instance", null);
        write(BrowserConfig.class, null, "instance", null);
        write(DownloadTaskManager.class, null, "instance", null);
        // Opened from this application, so the preferences read the current test's data rather
        // than an earlier test's.
        write(BrowserPreferences.class, null, "prefs", getSharedPreferences("pref_brwoser.pref", MODE_PRIVATE));
        new NotificationManagerService().onCreate(this);
        write(SecurityProxy.class, null, "instance", null);
        write(OptimizeManager.class, null, "instance", null);
        ((Map<?, ?>) read(ServiceManager.class, null, "services")).clear();
        write(BillingManager.class, null, "instance", null);
        write(AdManager.class, null, "instance", null);
        // Comes last, so the app's own startup sees only the reset state.
        super.onCreate();
    }

    private static Object read(Class<?> type, Object owner, String name) {
        try {
            Field field = type.getDeclaredField(name);
            field.setAccessible(true);
            return field.get(owner);
        } catch (ReflectiveOperationException e) {
            // The message names the field, e.g. "DataManager.remote", and the reflection error is
            // kept as the cause.
            throw new AssertionError(type.getSimpleName() + "." + name, e);
        }
    }

    private static void write(Class<?> type, Object owner, String name, Object value) {
        try {
            Field field = type.getDeclaredField(name);
            field.setAccessible(true);
            field.set(owner, value);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(type.getSimpleName() + "." + name, e);
        }
    }
}
