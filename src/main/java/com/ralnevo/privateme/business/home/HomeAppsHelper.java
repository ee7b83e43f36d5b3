/*
 * Turns the stored per-app settings from AppInterface into AppModel lists for the home screen,
 * counts visible apps, and launches, reports on and gives feedback about cloned apps. Each list or
 * count starts from AppInterface.getAppSettings(), drops settings that are disabled or blocked by
 * AmHelper, and, for lists, converts each survivor with toAppModel. Settings whose package can't
 * be resolved to an existing APK are dropped there. openApp logs analytics, posts an event, and
 * then either starts a running app directly or goes through LoadingActivity. Both launch paths
 * mark the package pending in LaunchHelper.
 */
package com.ralnevo.privateme.business.home;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.SystemClock;
import androidx.appcompat.app.AlertDialog;
import android.text.TextUtils;

import com.ralnevo.privateme.PrivateApp;
import com.ralnevo.privateme.R;
import com.ralnevo.privateme.business.AppModel;
import com.ralnevo.privateme.business.event.FlaggedInt;
import com.ralnevo.privateme.business.inappbilling.BillingManager;
import com.ralnevo.privateme.business.display.AppUtils;
import com.ralnevo.privateme.business.display.DialogUtils;
import com.ralnevo.privateme.business.web.BrowserLauncher;
import com.ralnevo.privateme.client.AppInterface;
import com.ralnevo.privateme.client.local.ActivityLauncher;
import com.ralnevo.privateme.helper.proto.AppSetting;
import com.ralnevo.privateme.helper.utils.Logger;
import com.ralnevo.privateme.sdk.Analytics;
import com.ralnevo.privateme.server.am.AmHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * The class used to manage AppModel data retrieve
 *
 */
public final class HomeAppsHelper
{

	private static boolean enabled = true;

	/**
	 * Get all clone/system AppModels which will be showed.
	 */
	public static List<AppModel> getHomeAppModels(List<String> selections, boolean isUninstall)
	{
		List<AppSetting> settings = AppInterface.getInstance().getAppSettings();
		
		// Sorting happens before filtering, so the output keeps the AppTimeAscComparator order of
		// the settings.
		Collections.sort(settings, new AppTimeAscComparator());
		
		List<AppModel> models = new ArrayList<AppModel>();

		long time = SystemClock.elapsedRealtime();
		for (AppSetting setting : settings)
		{
			if(!isShowable(setting)) {
				continue;
			}
			long t = SystemClock.elapsedRealtime();
			AppModel model = toAppModel(setting);
			Logger.debug("AppsHelper", "appSetingToAppModel cost: %d, pkg: %s", SystemClock.elapsedRealtime() - t, setting.packageName);
			
			if (model != null)
			{
				models.add(model);

				if (isUninstall)
				{
					model.reloadData();
				}
				
				Logger.debug("AppsHelper", "getHomeAppModels, pkg: %s, time: %d", model.packageName, setting.time);
			}
		}
		
		Logger.debug("AppsHelper", "getHomeAppModels for cost: %d", SystemClock.elapsedRealtime() - time);

		return models;
	}

	/**
	 * Returns null for a null setting, for a package neither package manager knows, or for one
	 * whose publicSourceDir is empty or names a missing file. Otherwise it returns a model built
	 * from the PackageInfo plus fields copied from the setting.
	 */
	public static AppModel toAppModel(AppSetting setting)
	{
		AppModel appModel = null;
		if (setting == null) 
		{
			return appModel;
		}
		
		PrivateApp app = PrivateApp.getInstance();
		
		try
		{
			// The virtual package manager is asked first. The device PackageManager is used only
			// when that returns null, and only that fallback can throw NameNotFoundException.
			PackageInfo info = com.ralnevo.privateme.client.local.VirtualPackageManager.getInstance().getPackageInfo(setting.packageName, 0, 0);
			if (info == null) {
				info = app.getPackageManager().getPackageInfo(setting.packageName, 0);
			}
			
			if (info != null && info.applicationInfo != null &&
					!TextUtils.isEmpty(info.applicationInfo.publicSourceDir) && new File(info.applicationInfo.publicSourceDir).exists())
			{
				appModel = new AppModel(info);
				// A hidden app is never pre-selected, even if recommended.
				appModel.selected = setting.recommended && !setting.hidden;
				appModel.filePath = setting.sourcePath;
				// systemApp is inferred only from a non-empty sourcePath on the setting, not from
				// PackageInfo flags.
				appModel.systemApp = !TextUtils.isEmpty(appModel.filePath);
			}
		}
		catch (PackageManager.NameNotFoundException e)
		{
			//NO-OP
		}
		
		return appModel;
	}

	/**
	 * Showable means not disabled and not blocked. Hidden apps still count as showable here, so
	 * callers that want to exclude them check hidden themselves.
	 */
	public static boolean isShowable(AppSetting setting)
	{
		return !setting.disabled && !AmHelper.isBlocked(setting.packageName);
	}

	public static void openApp(Context context, AppModel appModel, int code)
	{
		Context refContext;
		String sPlaceMent;
		String sPlaceMentVal;

		// Two events are logged either way, a count event with value "hide" or "clone", then a
		// name event with that prefix and the package, e.g. "clone_" plus the package name.
		if (AppUtils.isHiddenApp(context, appModel.packageName))
		{
			refContext = context;
			sPlaceMent = "appopentimes";
			sPlaceMentVal = "hide";

			Analytics.logEvent(refContext, sPlaceMent, sPlaceMentVal);

			sPlaceMent = "appopenname";
			sPlaceMentVal = "hide_" + appModel.packageName;

			Analytics.logEvent(refContext, sPlaceMent, sPlaceMentVal);
		}
		else
		{
			refContext = context;
			sPlaceMent = "appopentimes";
			sPlaceMentVal = "clone";

			Analytics.logEvent(refContext, sPlaceMent, sPlaceMentVal);

			sPlaceMent = "appopenname";
			sPlaceMentVal = "clone_" + appModel.packageName;

			Analytics.logEvent(refContext, sPlaceMent, sPlaceMentVal);
		}
		
		org.greenrobot.eventbus.EventBus.getDefault().post(new FlaggedInt(4));
		
		// A running app is started straight from its launch intent after
		// BrowserLauncher.redirectFacebookIntent. Otherwise LoadingActivity is shown with a
		// loading title and description.
		if (AppInterface.getInstance().isAppRunning(appModel.packageName, 0))
		{
			Intent lIntent = AppInterface.getInstance().getLaunchIntent(appModel.packageName, 0);
			Intent finalLIntent = BrowserLauncher.redirectFacebookIntent(appModel.packageName, lIntent);

			ActivityLauncher.getInstance().startActivity(finalLIntent, 0);
		}
		else
		{
			String app_locked = PrivateApp.getContext().getString(R.string.loading_tips1);
			String app_locked_des = PrivateApp.getContext().getString(R.string.loading_tips2);
			
			// Packages that AmHelper reports as never launched get the first-launch texts instead
			// of the regular loading texts.
			if (!AmHelper.hasLaunched(appModel.packageName))
			{
				app_locked = PrivateApp.getContext().getString(R.string.loading_firest_tips1);
				app_locked_des = PrivateApp.getContext().getString(R.string.loading_firest_tips2);
			}		
			
			LoadingActivity.launch(context, appModel, 0, app_locked, app_locked_des, code);
		}
		// This runs after both branches, so every openApp call marks the package pending.
		LaunchHelper.getInstance().markLaunchPending(appModel.packageName);
	}

    /**
     * Is limited when installing the clone APP
     */
    public static boolean isAppLimitReached()
    {
        // Hidden, disabled and blocked settings are removed from the returned list in place before
        // counting.
        List<AppSetting> settings = AppInterface.getInstance().getAppSettings();
        for(Iterator<AppSetting> iterator = settings.iterator(); iterator.hasNext(); )
        {
            AppSetting appSetting = iterator.next();
            if(appSetting.hidden || appSetting.disabled || AmHelper.isBlocked(appSetting.packageName)) {
                iterator.remove();
            }
        }

        BillingManager.getInstance();
        // The allowance is one app plus the purchase days. With 0 purchase days, one counted app
        // already reaches the limit. With 2 days, three do.
        if (settings.size() >= (1 + BillingManager.getPurchaseDays()))
        {
            return true;
        }

        return false;
    }
    
    /**
     * Unlike isAppLimitReached, hidden apps are counted here. Only disabled and blocked ones are
     * removed.
     */
    public static int countVisibleApps()
	{
		List<AppSetting> settings = AppInterface.getInstance().getAppSettings();
		
		for (Iterator<AppSetting> iterator = settings.iterator(); iterator.hasNext();)
		{
			AppSetting appSetting = iterator.next();
			if(appSetting.disabled || AmHelper.isBlocked(appSetting.packageName)) {
			    iterator.remove();
			}
		}
		
		return settings.size();
	}

    public static List<AppModel> getNonHiddenAppModels()
    {
        List<AppSetting> settings = AppInterface.getInstance().getAppSettings();
        
        // Uses AppTimeIntComparator, not the comparator used by getHomeAppModels, so the two lists
        // can order apps differently.
        Collections.sort(settings, new AppTimeIntComparator());
        
        List<AppModel> list = new ArrayList<>();
        
        for (AppSetting appSetting : settings)
        {
        	if(!isShowable(appSetting) || appSetting.hidden) {
    			continue;    			
    		}
        	
        	AppModel appModel = toAppModel(appSetting);
        	if(appModel != null) {
        	    list.add(appModel);	
        	}
        }

        return list;
    }

	public static AlertDialog createAchieveDialog(final Activity activity)
	{
		String title = PrivateApp.getContext().getResources().getString(R.string.create_app_achieve_dlg_title);
		String msg = PrivateApp.getContext().getResources().getString(R.string.achieve_dlg_content);
		String okText = PrivateApp.getContext().getResources().getString(R.string.hide_tips_ok);
		String cancelText = PrivateApp.getContext().getResources().getString(R.string.limit_dlg_negative);

		// Decides both the negative button text and which action CreateOverChoiceListener takes.
		// It is true when a forever purchase exists or the "com.android.vending" package is not
		// installed.
		boolean view_store = false;

		BillingManager.getInstance();
		if (BillingManager.isForeverPurchased() || !AppUtils.isPackageInstalled(activity, "com.android.vending"))
		{
			view_store = true;

			cancelText = PrivateApp.getContext().getResources().getString(R.string.create_app_achieve_dlg_negative);
		}

		AlertDialog dialog ;
		
		DialogInterface.OnClickListener posetiveListener = new CreateOverOkListener();
		DialogInterface.OnClickListener negativeListener = new CreateOverChoiceListener(view_store);

		Analytics.logEvent(PrivateApp.getContext(), "creatover", "dia");

		// The dialog comes back from DialogUtils.showDialog and is returned to the caller. The
		// "creatover"/"dia" analytics event is logged before it is created.
		dialog =
				DialogUtils.showDialog(activity, title, msg, okText, cancelText, posetiveListener, negativeListener);
		
		return dialog;
	}

    public static void sendFeedbackEmail(Context context)
    {
        String[] urls = new String[] { "support@mail.example" };

        Uri uri = Uri.parse("mailto:" + urls[0]);
        // A SENDTO intent with a mailto URI carries the recipient. The subject is set from a
        // string resource.
        Intent intent = new Intent("android.intent.action.SENDTO", uri);
        intent.putExtra("android.intent.extra.SUBJECT",
                PrivateApp.getContext().getResources().getString(R.string.feedback_theme_content));
        // NEW_TASK lets this start from a context that is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        
        try {
            context.startActivity(intent);
        }
        catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
