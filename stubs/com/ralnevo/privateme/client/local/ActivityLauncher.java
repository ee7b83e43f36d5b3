// Stand-in for the private space engine's client of the virtual activity manager, which starts
// the apps' activities inside the space and knows their processes. The engine cannot run apps
// here: an app is started through its own launch intent on the device, and the stand-in keeps
// which apps it started (running, the last one in front until the host comes back), stops them
// again on request and lists them as the space's running processes. Like the engine's installer
// proxy, it hands an app's request to install an APK to the host's installer screen, and like
// the engine's lifecycle hook it reports each screen it starts to the floating ball.
package com.ralnevo.privateme.client.local;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.RemoteException;

import com.ralnevo.privateme.business.home.HideMarketInstallerActivity;
import com.ralnevo.privateme.business.pstep.PStepManager;
import com.ralnevo.privateme.client.AppInterface;
import com.ralnevo.privateme.client.ClientController;
import com.ralnevo.privateme.helper.proto.AppSetting;
import com.ralnevo.privateme.helper.proto.RunningAppProcessInfo;
import com.ralnevo.privateme.helper.utils.Logger;
import com.ralnevo.privateme.server.am.AmHelper;
import com.ralnevo.privateme.server.am.TActivityManagerService;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

public final class ActivityLauncher {

    private static final String TAG = "ActivityLauncher";

    private static final ActivityLauncher instance = new ActivityLauncher();

    /** Packages started and not stopped since, the latest last. */
    private final LinkedHashSet<String> running = new LinkedHashSet<String>();

    public static ActivityLauncher getInstance() {
        return instance;
    }

    private ActivityLauncher() {
    }

    public TActivityManagerService getService() {
        return TActivityManagerService.get();
    }

    /**
     * Starts the activity the intent names; 0 when it started, -1 when it could not.
     */
    public int startActivity(Intent intent, int userId) {
        if (intent == null) {
            return -1;
        }
        String packageName = intent.getPackage();
        ComponentName component = intent.getComponent();
        if (component != null) {
            packageName = component.getPackageName();
        }
        Context context = AppInterface.getInstance().getContext();
        // The engine's installer proxy: an app of the space that asks to install an APK is
        // offered to take it into the space instead of the system installer.
        if (isApkInstall(intent)) {
            HideMarketInstallerActivity.start(context, intent.getData().getPath());
            return 0;
        }
        Intent start = new Intent(intent);
        start.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(start);
        } catch (Exception e) {
            Logger.error(TAG, "startActivity failed: " + e);
            return -1;
        }
        if (packageName != null) {
            synchronized (running) {
                running.remove(packageName);
                running.add(packageName);
            }
            AmHelper.markLaunched(packageName);
        }
        // As the engine's lifecycle hook in the app's process would, the launched screen is
        // reported to the floating ball, unless the ball is switched off.
        ComponentName launched = start.resolveActivity(context.getPackageManager());
        if (launched != null && !PStepManager.isPStepClosed()) {
            PStepManager.getInstance().notifyComponentStart(launched, userId);
            PStepManager.getInstance().notifyComponentResume(launched, userId);
        }
        return 0;
    }

    private static boolean isApkInstall(Intent intent) {
        return intent.getData() != null && (Intent.ACTION_INSTALL_PACKAGE.equals(intent.getAction())
                || Intent.ACTION_VIEW.equals(intent.getAction())
                && "application/vnd.android.package-archive".equals(intent.getType()));
    }

    public boolean isAppRunning(String packageName, int userId) {
        synchronized (running) {
            return running.contains(packageName);
        }
    }

    /**
     * The app of the space in front: the last one started, while the host is not in front.
     */
    public String getForegroundPackage(int userId) {
        if (ClientController.getInstance().isForeground()) {
            return null;
        }
        synchronized (running) {
            String last = null;
            for (String pkg : running) {
                last = pkg;
            }
            return last;
        }
    }

    public boolean isAppVisible(String packageName, int userId) {
        return packageName != null && packageName.equals(getForegroundPackage(userId));
    }

    /**
     * For the host's own package, whether one of its activities is started.
     */
    public boolean isForeground(String packageName, int userId) {
        if (packageName != null && packageName.equals(AppInterface.getInstance().getHostPackageName())) {
            return ClientController.getInstance().isForeground();
        }
        return isAppVisible(packageName, userId);
    }

    /**
     * The space's apps in the order they were last started, the latest first.
     */
    public List<AppSetting> getAppSettings(int userId) {
        List<String> packages;
        synchronized (running) {
            packages = new ArrayList<String>(running);
        }
        List<AppSetting> settings = new ArrayList<AppSetting>();
        for (int i = packages.size() - 1; i >= 0; i--) {
            AppSetting setting = AppInterface.getInstance().getAppSetting(packages.get(i));
            if (setting != null) {
                settings.add(setting);
            }
        }
        return settings;
    }

    public void killApp(String packageName, int userId) {
        boolean wasRunning;
        synchronized (running) {
            wasRunning = running.remove(packageName);
        }
        if (wasRunning) {
            Context context = AppInterface.getInstance().getContext();
            try {
                ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
                am.killBackgroundProcesses(packageName);
            } catch (Exception e) {
                Logger.warn(TAG, "killApp, " + packageName + ": " + e);
            }
        }
    }

    public void stopApp(String packageName) throws RemoteException {
        killApp(packageName, 0);
    }

    /**
     * Before an app is installed again: it is stopped if it runs.
     */
    public void update(String packageName, int userId) {
        killApp(packageName, userId);
    }

    public void killAllApps() {
        List<String> packages;
        synchronized (running) {
            packages = new ArrayList<String>(running);
        }
        for (String pkg : packages) {
            killApp(pkg, 0);
        }
    }

    /**
     * One process for each app started, with the pid the device shows for it (0 when it shows
     * none).
     */
    public List<RunningAppProcessInfo> getRunningAppProcesses() {
        List<String> packages;
        synchronized (running) {
            packages = new ArrayList<String>(running);
        }
        List<ActivityManager.RunningAppProcessInfo> system = null;
        try {
            Context context = AppInterface.getInstance().getContext();
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            system = am.getRunningAppProcesses();
        } catch (Exception e) {
            Logger.warn(TAG, "getRunningAppProcesses: " + e);
        }
        List<RunningAppProcessInfo> processes = new ArrayList<RunningAppProcessInfo>();
        for (String pkg : packages) {
            int pid = 0;
            if (system != null) {
                for (ActivityManager.RunningAppProcessInfo info : system) {
                    if (pkg.equals(info.processName)) {
                        pid = info.pid;
                        break;
                    }
                }
            }
            processes.add(new RunningAppProcessInfo(pkg, pid, new String[]{pkg}));
        }
        return processes;
    }
}
