/*
 * Static helpers for device admin state, app icons and their scaling, package and launcher
 * queries, opening app store pages, account emails, and locale and screen facts. Most of them use
 * the shared application context from PrivateApp.getContext() rather than a caller's context.
 * Failures are mostly caught and logged, and the method then returns a default such as false, null
 * or 0 instead of throwing.
 */
package com.ralnevo.privateme.business.display;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.KeyguardManager;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.Surface;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.ralnevo.privateme.PrivateApp;
import com.ralnevo.privateme.R;
import com.ralnevo.privateme.ad.AdConfig;
import com.ralnevo.privateme.business.TaskRunner;
import com.ralnevo.privateme.business.profile.AdminReceiver;
import com.ralnevo.privateme.business.web.BrowserLauncher;
import com.ralnevo.privateme.client.AppInterface;
import com.ralnevo.privateme.client.local.DataManager;
import com.ralnevo.privateme.helper.proto.AppSetting;
import com.ralnevo.privateme.helper.utils.Logger;
import com.ralnevo.privateme.helper.utils.PackageUtils;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public final class AppUtils {

	/**
	 * Returns the same fixed string literal on every call.
	 */
	public static final String getConstantValue() {  
		return "9YMSRWhd";
	}

	/**
	 * Characters that sanitizeFileName replaces with an underscore.
	 */
	private static final char[] INVALID_FILE_CHARS = new char[] { '\\', '/',
			':', '*', '?', '"', '<', '>', '|' };

	/**
	 * Checks whether the AdminReceiver component is an active device administrator; any exception
	 * from the policy manager leaves the answer false.
	 */
	public static boolean isDeviceAdminActive() {
		boolean active = false;
		DevicePolicyManager mDPM = (DevicePolicyManager) PrivateApp.getContext()
				.getSystemService(Context.DEVICE_POLICY_SERVICE);
		ComponentName mAdminName = new ComponentName(PrivateApp.getContext(),
				AdminReceiver.class);

		try {
			active = mDPM.isAdminActive(mAdminName);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return active;
	}

	/**
	 * Deactivates the AdminReceiver administrator; failures are printed and not rethrown.
	 */
	public static void removeDeviceAdmin() {
		DevicePolicyManager mDPM = (DevicePolicyManager) PrivateApp.getContext()
				.getSystemService(Context.DEVICE_POLICY_SERVICE);
		ComponentName mAdminName = new ComponentName(PrivateApp.getContext(),
				AdminReceiver.class);

		try {
			mDPM.removeActiveAdmin(mAdminName);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns null when the package is not installed, and also, silently, when loading the icon
	 * throws an Error.
	 */
	public static Drawable getAppIcon(String packageName) {
		PackageManager pm = PrivateApp.getContext()
				.getPackageManager();
		try {
			return pm.getApplicationIcon(packageName);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		} catch (Error e) {
		}
		return null;
	}

	/**
	 * return the scaled drawable of app icon
	 */
	public static Drawable getScaledAppIcon(String packageName) {
		// Null from getAppIcon is passed through without scaling.
		Drawable drawable = getAppIcon(packageName);
		if (drawable != null) {
			drawable = scaleIcon(drawable);
		}

		return drawable;
	}
	
	/**
	 * Converts the drawable to a bitmap and shrinks it to a square of iconSize pixels when either
	 * side is larger, e.g. 192x144 with iconSize 96 becomes 96x96, so aspect ratio is not kept.
	 * Icons that already fit, such as 64x64, come back as the original drawable object.
	 */
	public static Drawable scaleIcon(Drawable drawable) {
		if (drawable == null)
			return null;
		
		final Context context = PrivateApp.getContext();
		Bitmap bitmap = null;

		if (drawable instanceof BitmapDrawable) {
			bitmap = ((BitmapDrawable) drawable).getBitmap();
		} else {
			int width = drawable.getIntrinsicWidth();
			int height = drawable.getIntrinsicHeight();

			// Drawables without an intrinsic size, such as a plain color, fall back to their
			// bounds; if those are empty too, the drawable is returned untouched.
			if (width <= 0 || height <= 0) {
				Rect bounds = drawable.getBounds();
				if (bounds != null) {
					width = bounds.width();
					height = bounds.height();
				}

				if (width <= 0 || height <= 0)
					return drawable;
			}

			// Renders the drawable into a new ARGB_8888 bitmap; setBounds changes the caller's
			// drawable bounds as a side effect.
			bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
			drawable.setBounds(0, 0, width, height);
			Canvas canvas = new Canvas(bitmap);
			drawable.setFilterBitmap(true);
			drawable.draw(canvas);
		}

		int iconSize = 0;
		try {
			// Size comes from the app_size dimension, falling back to 48dp converted to pixels if
			// the resource is missing.
			iconSize = context.getResources().getDimensionPixelSize(R.dimen.app_size);
		} catch (Resources.NotFoundException e) {
			iconSize = DensityUtils.dpToPx(context, 48.0F);
		}

		if (bitmap != null) {
			if (bitmap.getWidth() > iconSize || bitmap.getHeight() > iconSize) {
				bitmap = Bitmap.createScaledBitmap(bitmap, iconSize, iconSize,
						true);
			} else {
				return drawable;
			}
		}

		return new BitmapDrawable(context.getResources(), bitmap);
	}

	public static boolean hasLaunchableActivity(Context context,
			String packageName) {
		// Uses the application context so a passed Activity is not kept by the query.
		context = context.getApplicationContext();

		// Only ACTION_MAIN is set, with no launcher category, so any activity in the package that
		// handles ACTION_MAIN counts.
		final Intent intent = new Intent(Intent.ACTION_MAIN);
		intent.setPackage(packageName);
		final PackageManager pm = context.getPackageManager();
		boolean hasLinchableActivity = false;
		try {
			List<ResolveInfo> resolveInfoList = pm.queryIntentActivities(
					intent, 0);
			if (resolveInfoList != null && resolveInfoList.size() > 0) {
				hasLinchableActivity = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return hasLinchableActivity;
	}

	public static boolean hasKeyguardSecurity(Context context, boolean show) {
		boolean secure = false;

		// Keyguard security can only be queried from API 16; older devices always report false.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			KeyguardManager keyguardManager = (KeyguardManager) context
					.getSystemService(Context.KEYGUARD_SERVICE);
			secure = keyguardManager == null ? false : keyguardManager
					.isKeyguardSecure();
		}

		return secure;
	}

	public static void setHeaderBackground(View v, int command) {
		// RGB_565 uses 2 bytes per pixel instead of 4 for ARGB_8888, halving the decoded banner's
		// memory; on OutOfMemoryError the background is left unchanged.
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inPreferredConfig = Bitmap.Config.RGB_565;
		Context ctx = PrivateApp.getContext();
		Bitmap bmp = null;
		try {
			bmp = BitmapFactory.decodeResource(ctx.getResources(),
					R.mipmap.br_header_banner, options);
		} catch (OutOfMemoryError e1) {
			e1.printStackTrace();
			bmp = null;
		}
		if (bmp != null) {
		    v.setBackgroundDrawable(new BitmapDrawable(ctx.getResources(), bmp));
		}
	}

	/**
	 * Decodes in RGB_565 like the header banner; any Throwable while decoding leaves the ImageView
	 * unchanged.
	 */
	public static void setImageFromResource(ImageView v, int resourceId) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inPreferredConfig = Bitmap.Config.RGB_565;
		Context ctx = PrivateApp.getContext();
		Bitmap bmp = null;
		try {
			bmp = BitmapFactory.decodeResource(ctx.getResources(), resourceId,
					options);
		} catch (Throwable e1) {
			e1.printStackTrace();
			bmp = null;
		}
		if (bmp != null) {
			v.setImageDrawable(new BitmapDrawable(ctx.getResources(), bmp));
		}
	}

	/**
	 * Replaces each reserved character, e.g. "a/b:c" becomes "a_b_c". A null name makes replace
	 * throw, which is caught, and null is returned.
	 */
	public static String sanitizeFileName(String fileName) {
		try {
			for (char c : INVALID_FILE_CHARS) {
				fileName = fileName.replace(c, '_');
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return fileName;
	}

	/**
	 * Detects the Play Store by whether its package has an ACTION_MAIN activity.
	 */
	public static boolean isPlayStoreInstalled(Context context) {
		return hasLaunchableActivity(context, "com.android.vending");
	}

	/**
	 * Starts from the framework's config_showNavigationBar resource, then lets the
	 * qemu.hw.mainkeys system property override it: "1" means hardware keys and no bar, "0" means
	 * a bar. Any other value, or a failed reflective call, keeps the resource value.
	 */
	public static boolean hasNavigationBar(Context context) {
		Resources r = context.getResources();
		boolean result = false;
		int systemShowNav = 0;
		int id = r.getIdentifier("config_showNavigationBar", "bool", "android");
		if (id > 0) {
			systemShowNav = r.getBoolean(id) ? 1 : 0;
			result = systemShowNav > 0;
		}
		try {
			String qemuVar = "qemu.hw.mainkeys";
			String c = "android.os.SystemProperties";
			Class<?> systemClass;
			// SystemProperties is not in the public SDK, so it is reached by reflection; passing
			// the Class as receiver is fine because get is static.
			systemClass = Class.forName(c);
			Method getMethod = systemClass.getMethod("get", String.class);
			Object invoke = getMethod.invoke(systemClass, qemuVar);
			String readHasKey = (String) invoke;
			if ("1".equals(readHasKey)) {
				result = false;
			} else if ("0".equals(readHasKey)) {
				result = true;
			}
		} catch (Exception e1) {
		}

		return result;
	}

	public static void postDelayedTask(Context context) {
		// Posts a MarketToastTask on the main thread one second (1000 ms) later.
		TaskRunner.getMainHandler().postDelayed(new MarketToastTask(context), 1000L);
	}

	/**
	 * Get Emails From Accounts.
	 * 
	 * @return List<String> emails.
	 */
	public static List<String> getAccountEmails() {

		// Collects account names, skipping any that start with "com.contapps", then keeps those
		// shaped like an email address, dropping duplicates while keeping their first-seen order.
		AccountManager manager = AccountManager
				.get(PrivateApp.getContext());

		Account[] temp = manager.getAccounts();
		List<String> allNames = new ArrayList<String>();
		List<String> emails = new ArrayList<String>();
		for (int i = 0; i < temp.length; i++) {
			if (temp[i].name != null
					&& !temp[i].name.startsWith("com.contapps")) {
				allNames.add(temp[i].name);
			}
		}

		for (int i = 0; i < allNames.size(); i++) {
			// The pattern accepts a local part of letters and digits joined by single '-', '|' or
			// '.' characters, an '@', domain labels with at most one inner hyphen each, and a
			// top-level label of two or more letters; underscores or '+' make a name fail.
			if (allNames.get(i) != null
					&& allNames
							.get(i)
							.matches(
									"^([a-z0-9A-Z]+[-|\\.]?)+[a-z0-9A-Z]@([a-z0-9A-Z]+(-[a-z0-9A-Z]+)?\\.)+[a-zA-Z]{2,}$")
					&& !emails.contains(allNames.get(i))) {
				emails.add(allNames.get(i));
			}
		}

		return emails;

	}

	/**
	 * Joins language and country with a hyphen, e.g. "en" and "US" give "en-US"; with no country
	 * the result is just "en".
	 */
	public static String getLocaleTag() {
		String language = Locale.getDefault().getLanguage();
		String country = Locale.getDefault().getCountry();
		return !TextUtils.isEmpty(country) ? language + "-" + country
				: language;
	}

	public static void installShortcut(Context context, String shortcutName,
			int shortcutIconResourceID, Intent intent) {
		// Uses the launcher's legacy INSTALL_SHORTCUT broadcast, always with the ic_step_speedup
		// icon; "duplicate" false asks the launcher not to add a second copy, and "from_shortcut"
		// goes on the broadcast, not on the launched intent.
		Intent shortcutIntent = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
		Intent.ShortcutIconResource iconResource = Intent.ShortcutIconResource.fromContext(context, R.mipmap.ic_step_speedup);
		shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, shortcutName);
		shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, iconResource);
		shortcutIntent.putExtra("duplicate", false);
		shortcutIntent.putExtra("from_shortcut", true);
		shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, intent);
		context.sendBroadcast(shortcutIntent);
	}

	public static boolean isPackageInstalled(Context context, String packageName) {
		return packageExists(context.getPackageManager(), packageName);
	}
	
	/**
	 * True when the package manager can resolve the application info; any other failure than
	 * NameNotFoundException propagates.
	 */
	public static boolean packageExists(PackageManager packageManager, String packageName) {
		try {
			packageManager.getApplicationInfo(packageName, 1);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
		}
		return false;
	}

	public static void openInPlayStore(String packageName) {
		
		// For one specific package, a boolean flag is stored in DataManager before the store is
		// opened.
		if("com.arcapps.i".equals(packageName)){
			DataManager.getInstance().putBoolean("key_click_home_d_ad", true, new DataManager.DATA_FILES[0]);
		}
		
		Context context = PrivateApp.getContext();

		boolean isVending = isPackageInstalled(context, "com.android.vending");
		if (isVending) {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setData(Uri.parse("market://details?id=" + packageName));
			intent.setPackage("com.android.vending");
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			try {
				context.startActivity(intent);
			} catch (Exception e) {
				BrowserLauncher.openGooglePlay("http://play.google.com/store/apps/details?id="
						+ packageName, context);
			}
		} else {
			BrowserLauncher.openGooglePlay("http://play.google.com/store/apps/details?id="
					+ packageName, context);
		}
	}

	public static void openInPreferredStore(String packageName) {
		Context context = PrivateApp.getContext();

		// Order of preference: a third-party store package if installed, then the Play Store, then
		// the web listing; each launch failure falls back to the web.
		boolean isMobileIndia = isPackageInstalled(context, "com.mobile.indiapp");

		if (isMobileIndia) {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setData(Uri.parse("market://details?id=" + packageName));
			intent.setPackage("com.mobile.indiapp");
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			try {
				context.startActivity(intent);
			} catch (Exception e) {
				BrowserLauncher.openGooglePlay("http://play.google.com/store/apps/details?id="
						+ packageName, context);
			}
		} else if (isPackageInstalled(context, "com.android.vending")) {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setData(Uri.parse("market://details?id=" + packageName));
			intent.setPackage("com.android.vending");
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			try {
				context.startActivity(intent);
			} catch (Exception e) {
				BrowserLauncher.openGooglePlay("http://play.google.com/store/apps/details?id="
						+ packageName, context);
			}
		} else {
			BrowserLauncher.openGooglePlay("http://play.google.com/store/apps/details?id="
					+ packageName, context);
		}

	}

	/**
	 * Check if Orientation is Landscape
	 */
	public static boolean isLandscape(Context context) {
		WindowManager windowManager = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		// Judges by display rotation from the device's natural orientation, so a rotation of 90 or
		// 270 degrees counts as landscape regardless of actual width and height.
		int rotation = windowManager.getDefaultDisplay().getRotation();
		
		Logger.debug("AppUtil", "isLandscape, rotation: %d.", Integer.valueOf(rotation));
		return rotation == Surface.ROTATION_90
				|| rotation == Surface.ROTATION_270;
	}

	/**
	 * True for an app of the private space that was hidden (its original taken off the device),
	 * false for a cloned app or a package not in the space.
	 */
	public static boolean isHiddenApp(Context context, String packageName) {
		AppSetting setting = AppInterface.getInstance().getAppSetting(packageName);
		return setting != null && setting.hidden;
	}

	/**
	 * The charging screen is off when the ad configuration turns its entry (the charge banner)
	 * off.
	 */
	public static boolean isChargeScreenDisabled(Context context) {
		return !AdConfig.getInstance().isAdTypeEnabled(AdConfig.AdType.CHARGE_BANNER);
	}

	/**
	 * Check if app is installed
	 */
	public static boolean isAppInstalled(Context context, String packageName) {
		return PackageUtils.isInstalled(context, packageName);
	}

	/**
	 * Get current version code.
	 */
	public static int getVersionCode(Context context) {
		// Stays 0 when the app's own package info cannot be read.
		int versionCode = 0;
		
		try {
			PackageInfo packageInfo = context.getPackageManager()
					.getPackageInfo(context.getPackageName(), 0);
			if (packageInfo != null) {
				versionCode = packageInfo.versionCode;
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		
		return versionCode;
	}

	public static boolean isRtlLanguage() {
		// Looks at the first character of the default locale's display name, written in that
		// locale's own language, and reports right-to-left when its bidi class is right-to-left or
		// Arabic right-to-left.
		String locale = Locale.getDefault().getDisplayName();
		char firstChar = locale.charAt(0);
		byte directionality = Character.getDirectionality(firstChar);
		return directionality == Character.DIRECTIONALITY_RIGHT_TO_LEFT
				|| directionality == Character.DIRECTIONALITY_RIGHT_TO_LEFT_ARABIC;
	}
}
