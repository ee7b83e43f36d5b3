/*
 * Chooses the hook patches for the current process, holds them and injects them. installPatches
 * runs once, checks whether this is the main, server or app process and registers a matching set,
 * gated by API level. applyPatches then injects every registered patch. Patches are stored one per
 * concrete class, so runPatch can re-inject a single patch on demand and getPatchInterface can
 * hand out the hook object of a patch that holds one.
 */
package com.ralnevo.privateme.client;

import android.os.Build;

import com.ralnevo.privateme.client.patch.HookInterface;
import com.ralnevo.privateme.client.patch.HookPatch;
import com.ralnevo.privateme.client.hook.base.BasePatches;
import com.ralnevo.privateme.client.hook.base.HookHolder;
import com.ralnevo.privateme.client.hook.patchs.AccessibilityManagerPatch;
import com.ralnevo.privateme.client.hook.patchs.AccountManagerPatch;
import com.ralnevo.privateme.client.hook.patchs.AlarmManagerPatch;
import com.ralnevo.privateme.client.hook.patchs.AppOpsManagerPatch;
import com.ralnevo.privateme.client.hook.patchs.AppWidgetPatch;
import com.ralnevo.privateme.client.hook.patchs.AudioPatch;
import com.ralnevo.privateme.client.hook.patchs.BackupPatch;
import com.ralnevo.privateme.client.hook.patchs.BluetoothPatch;
import com.ralnevo.privateme.client.hook.patchs.CameraPatch;
import com.ralnevo.privateme.client.hook.patchs.ClipboardPatch;
import com.ralnevo.privateme.client.hook.patchs.ClipboardServicePatch;
import com.ralnevo.privateme.client.hook.patchs.ConnectivityPatch;
import com.ralnevo.privateme.client.hook.patchs.ContentProviderPatch;
import com.ralnevo.privateme.client.hook.patchs.DeviceIdPatch;
import com.ralnevo.privateme.client.hook.patchs.DisplayPatch;
import com.ralnevo.privateme.client.hook.patchs.InputMethodManagerPatch;
import com.ralnevo.privateme.client.hook.patchs.InputPatch;
import com.ralnevo.privateme.client.hook.patchs.JobPatch;
import com.ralnevo.privateme.client.hook.patchs.LocationManagerPatch;
import com.ralnevo.privateme.client.hook.patchs.NetworkPolicyPatch;
import com.ralnevo.privateme.client.hook.patchs.NfcPatch;
import com.ralnevo.privateme.client.hook.patchs.PackageManagerExtPatch;
import com.ralnevo.privateme.client.hook.patchs.PowerManagerPatch;
import com.ralnevo.privateme.client.hook.patchs.ProcessPatch;
import com.ralnevo.privateme.client.hook.patchs.SearchManagerPatch;
import com.ralnevo.privateme.client.hook.patchs.SensorPatch;
import com.ralnevo.privateme.client.hook.patchs.SettingsPatch;
import com.ralnevo.privateme.client.hook.patchs.ShortcutPatch;
import com.ralnevo.privateme.client.hook.patchs.SyncPatch;
import com.ralnevo.privateme.client.hook.patchs.TelephonyPatch;
import com.ralnevo.privateme.client.hook.patchs.VibratorPatch;
import com.ralnevo.privateme.client.hook.patchs.WallpaperPatch;
import com.ralnevo.privateme.client.hook.patchs.WifiScannerPatch;
import com.ralnevo.privateme.client.hook.patchs.am.ActivityManagerPatch;
import com.ralnevo.privateme.client.hook.patchs.am.ActivityStackPatch;
import com.ralnevo.privateme.client.hook.patchs.libcore.LibcorePatch;
import com.ralnevo.privateme.client.hook.patchs.main.MainPatch;
import com.ralnevo.privateme.client.hook.patchs.media.MediaScannerPatch;
import com.ralnevo.privateme.client.hook.patchs.media.MediaSessionPatch;
import com.ralnevo.privateme.client.hook.patchs.mount.MountPatch;
import com.ralnevo.privateme.client.hook.patchs.notification.NotificationPatch;
import com.ralnevo.privateme.client.hook.patchs.pm.PackageManagerPatch;
import com.ralnevo.privateme.client.hook.patchs.wifi.WifiManagerPatch;
import com.ralnevo.privateme.client.hook.patchs.window.WindowPatch;

import java.util.HashMap;
import java.util.Map;

import tbox.android.os.ServiceManager;

public final class PatchManager {
    private static final String TAG = PatchManager.class.getSimpleName();
    /**
     * Keyed by each patch's runtime class, so registering a second patch of the same class
     * replaces the first. HashMap gives no iteration order, so patches are not injected in
     * registration order.
     */
    private Map<Class<?>, HookPatch> patches = new HashMap<Class<?>, HookPatch>(12);

    /**
     * The holder class is loaded on the first getInstance call, which creates the single instance
     * lazily without explicit locking; the initialized flag lives here too.
     */
    private static final class PatchManagerHolder {
        private static PatchManager instance = new PatchManager();
        private static boolean initialized;
    }

    public static PatchManager getInstance() {
        return PatchManagerHolder.instance;
    }

    /**
     * Apply all registered patches.
     */
    final void applyPatches() throws Throwable {
        // The first inject that throws stops the loop and propagates, leaving later patches
        // uninjected.
        for (HookPatch patch : patches.values()) {
            patch.inject();
        }
        // Registered only after the loop, so this call does not inject it; afterwards it is
        // reachable through runPatch and getPatchInterface.
        registerPatch(BasePatches.getInstance());
    }

    /**
     * Install Hook patches
     */
    public final void installPatches() throws Throwable {
        // Must run before applyPatches, which only injects what was registered here. A second call
        // throws. The flag is set only at the end, so a call that fails midway can be retried, and
        // re-registered patches replace earlier ones of the same class.
        if (PatchManagerHolder.initialized) {
            throw new IllegalStateException("PatchManager Has been initialized.");
        }

        // A process that is none of main, server or app registers nothing but is still marked
        // initialized.
        if (AppInterface.getInstance().isMainProcess()) {
            registerPatch(new MainPatch());
        } else if (AppInterface.getInstance().isServerProcess()) {
            // The server process gets only the activity and package manager patches, which the app
            // process also registers.
            registerPatch(new ActivityManagerPatch());
            registerPatch(new PackageManagerPatch());
        } else if (AppInterface.getInstance().isAppProcess()) {
            registerPatch(new LibcorePatch());
            registerPatch(new ActivityManagerPatch());
            registerPatch(new PackageManagerPatch());
            registerPatch(ActivityStackPatch.getInstance());
            registerPatch(new WallpaperPatch());
            registerPatch(new SensorPatch());
            registerPatch(new PowerManagerPatch());
            registerPatch(new NotificationPatch());
            registerPatch(new LocationManagerPatch());
            registerPatch(new WindowPatch());
            registerPatch(new PackageManagerExtPatch());
            registerPatch(new MountPatch());
            registerPatch(new ContentProviderPatch());
            registerPatch(new DeviceIdPatch());
            registerPatch(new SettingsPatch());
            registerPatch(new AudioPatch());
            registerPatch(new CameraPatch());
            registerPatch(new AccessibilityManagerPatch());
            registerPatch(new AccountManagerPatch());
            registerPatch(new ClipboardPatch());
            registerPatch(new SearchManagerPatch());
            registerPatch(new TelephonyPatch());
            // Each gate registers its patches only at or above that API level, so lower versions
            // run without those hooks.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                registerPatch(new AppWidgetPatch());
                registerPatch(new WifiManagerPatch());
                registerPatch(new BluetoothPatch());
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                registerPatch(new BackupPatch());
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                registerPatch(new DisplayPatch());
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                registerPatch(new InputPatch());
                registerPatch(new InputMethodManagerPatch());
                registerPatch(new ClipboardServicePatch());
                registerPatch(new MediaSessionPatch());
                registerPatch(new JobPatch());
                registerPatch(new NfcPatch());
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                registerPatch(new AlarmManagerPatch());
                registerPatch(new AppOpsManagerPatch());
                registerPatch(new MediaScannerPatch());
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                registerPatch(new ProcessPatch());
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                registerPatch(new SyncPatch());
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                registerPatch(new ShortcutPatch());
                // 判断系统是否已注册 WifiScanner
                if (ServiceManager.checkService.call("wifiscanner") == null) {
                    // Put straight into the service cache and not into the patch map, so runPatch
                    // and getPatchInterface cannot reach it. It is added only when no service of
                    // that name is found.
                    ServiceManager.sCache.get().put("wifiscanner", new WifiScannerPatch());
                }
            }

            registerPatch(new ConnectivityPatch());
            registerPatch(new VibratorPatch());
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                registerPatch(new NetworkPolicyPatch());
            }
        }

        PatchManagerHolder.initialized = true;
    }

    private void registerPatch(HookPatch hookPatch) {
        patches.put(hookPatch.getClass(), hookPatch);
    }

    /**
     * Unchecked cast of a lookup by exact class, so a patch registered under a subclass is not
     * found by its parent class.
     */
    private <T extends HookPatch> T getPatch(Class<T> patch) {
        return (T)this.patches.get(patch);
    }


    public final <T extends HookPatch> void runPatch(Class<T> cls) {
        HookPatch patch = getPatch(cls);
        // Re-injects only when the patch reports it needs it. Failures are printed and not thrown,
        // so callers cannot tell whether it worked.
        if (patch != null && patch.needsReinject()) {
            try {
                patch.inject();
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    public final <T extends HookPatch, H extends HookInterface> H getPatchInterface(Class<T> cls) {
        HookPatch patch = getPatch(cls);
        if (patch != null && (patch instanceof HookHolder)) {
            // The cast to H is unchecked, so a wrong H fails with ClassCastException where the
            // caller uses the result. Patches that are not a HookHolder, or not registered, give
            // null.
            return (H)((HookHolder)patch).getHook();
        }
        return null;
    }

    private PatchManager() {
    }
}
