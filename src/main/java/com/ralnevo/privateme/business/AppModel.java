/*
 * Describes one app for lists: its package name, APK path, ApplicationInfo and a lazily loaded
 * label and icon, and can cross process boundaries as a Parcelable. getLabel and getIcon call
 * loadData only when their value is missing. loadData picks its source in order: nothing when
 * appInfo is null, the system PackageManager when the package is installed, the file at filePath
 * when one is set, otherwise the virtual package manager, whose info gates loadVirtualData reading
 * the archive at apkPath. Parcel writing and reading must keep the same field order.
 */
package com.ralnevo.privateme.business;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.ralnevo.privateme.PrivateApp;
import com.ralnevo.privateme.business.display.AppUtils;
import com.ralnevo.privateme.client.local.VirtualPackageManager;
import com.ralnevo.privateme.helper.utils.Logger;
import com.ralnevo.privateme.helper.utils.PackageUtils;

import java.io.File;

public class AppModel implements Parcelable{
    private static final String TAG = AppModel.class.getSimpleName();

    public static final  Parcelable.Creator<AppModel> CREATOR = new AppModelCreator();

    public String packageName;
    public String apkPath;
    public ApplicationInfo appInfo;

    /**
     * Neither written to the parcel nor carried by the copy constructor.
     */
    public boolean checked = false;

    /** file used for label and icon when the package is not installed **/
    public String filePath;

    private String label;//this could be null, access it by {@link #getLabel()}
    private Drawable icon; //access it by {@link #getIcon()}

    //is this app selected
    public boolean selected;

    public boolean systemApp;//true if this is system app, see {@link com.ralnevo.privateme.helper.utils.PackageUtils#isSystemApp(ApplicationInfo)}

    public AppModel() {
    }

    /**
     * apkPath comes from publicSourceDir; label and icon are left for lazy loading.
     */
    public AppModel(PackageInfo pkgInfo){
        packageName = pkgInfo.packageName;
        apkPath = pkgInfo.applicationInfo.publicSourceDir;
        appInfo = pkgInfo.applicationInfo;

        systemApp = PackageUtils.isSystemApp(appInfo);
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; icon, filePath, checked and
     * selected are not carried and start at their defaults.
     */
    protected AppModel(Parcel in) {
        packageName = in.readString();
        apkPath = in.readString();
        label = in.readString();
        systemApp = in.readByte() != 0;
        appInfo = ApplicationInfo.CREATOR.createFromParcel(in);
    }


    /**
     * Shares the appInfo and icon references instead of copying them; checked and filePath are not
     * carried over.
     */
    public AppModel(AppModel appModel) {
       this.packageName = appModel.packageName;
        this.apkPath = appModel.apkPath;
        this.label = appModel.label;
        this.icon = appModel.icon;
        this.systemApp = appModel.systemApp;
        this.selected = appModel.selected;
        this.appInfo = appModel.appInfo;
    }
    /**
     * Fills label and icon from the first usable source; failures in the installed branch are
     * printed and swallowed, so either value may stay null.
     */
    private void loadData(Context context,ApplicationInfo appInfo){

        if(appInfo == null){
            Logger.debug(TAG, "loadData, pkg: %s, appinfo is null.", packageName);
        }else if(PackageUtils.isInstalled(context, packageName)){
            PackageManager pm = context.getPackageManager();
            try {
                CharSequence labelSeq = appInfo.loadLabel(pm);
                // When loadLabel returns null, the previous label is kept.
                if(labelSeq!=null)
                    label = labelSeq.toString();
                icon = AppUtils.scaleIcon(appInfo.loadIcon(pm));
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }else if (!TextUtils.isEmpty(filePath)){
            File file = new File(filePath);
			label = file.getName();
            icon = Drawable.createFromPath(filePath);
        }else{
			PackageInfo packageInfo = VirtualPackageManager
					.getInstance().getPackageInfo(packageName, 0, 0);
			loadVirtualData(context,this,packageInfo);
        }
    }
	@Override
	public String toString() {
		// Uses the raw label field, so it prints null before loading and never triggers loadData.
		return String.format("model--[name: %s, pkg: %s, path: %s]", label, packageName, apkPath);
	}


    /**
     * Does nothing unless the virtual info and its applicationInfo exist; the label and icon
     * themselves come from parsing the APK at appModel.apkPath, not from info.
     */
    public static void loadVirtualData(Context context,AppModel appModel,PackageInfo info){
        if(info != null && info.applicationInfo != null){
            Logger.debug(TAG, "loadVirtualData, model: %s, sourceDir: %s", appModel, info.applicationInfo.publicSourceDir);

            PackageManager packageManager = context.getPackageManager();

            // Archive info carries no install location, so sourceDir and publicSourceDir are
            // pointed at the APK before loadIcon and loadLabel, letting them read resources from
            // that file.
            PackageInfo pkgInfo = packageManager.getPackageArchiveInfo(appModel.apkPath, 0);
            if(pkgInfo!=null && pkgInfo.applicationInfo!=null) {
                pkgInfo.applicationInfo.sourceDir = appModel.apkPath;
                pkgInfo.applicationInfo.publicSourceDir = appModel.apkPath;

                appModel.icon = pkgInfo.applicationInfo.loadIcon(packageManager);
                appModel.label = pkgInfo.applicationInfo.loadLabel(packageManager).toString();
            }
        }

    }
    /**
     * Loads on demand when label is null or empty; it can still return null if no source yields
     * one, and each such call tries loadData again.
     */
    public final String getLabel(){
        PrivateApp app = PrivateApp.getInstance();
        if(TextUtils.isEmpty(label)){
            loadData(app,appInfo);
        }
        return label;
    }

    /**
     * Loads when icon is null; loadData also sets the label, so one call can fill both.
     */
    public final Drawable getIcon(){
        PrivateApp app = PrivateApp.getInstance();
        if(icon==null){
            loadData(app,appInfo);
        }
        return icon;
    }

    /**
     * Reloads unconditionally, replacing label and icon only where the chosen source supplies
     * them.
     */
    public final void reloadData(){
        loadData(PrivateApp.getContext(),this.appInfo);
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(packageName);
        dest.writeString(apkPath);
        dest.writeString(label);
        dest.writeByte((byte) (systemApp ? 1 : 0));
        appInfo.writeToParcel(dest,0);
    }

}
