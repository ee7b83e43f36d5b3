package com.ralnevo.privateme.helper.proto;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.ralnevo.privateme.PrivateApp;

import java.io.File;

/**
 * One app of the private space and its settings, as the app manager stores it and hands it
 * across binder.
 */
public final class AppSetting implements Parcelable {
    public String packageName;
    /**
     * The APK the space runs the app from.
     */
    public String apkPath;
    /**
     * The system APK the app was taken from; empty unless it came from a system app.
     */
    public String sourcePath;
    /**
     * Install time, or the order weight the home screen saves after a drag.
     */
    public long time;
    /**
     * The app is hidden from the device (the hide job), not a visible clone.
     */
    public boolean hidden;
    public boolean disabled;
    public boolean removed;
    /**
     * Installed from the recommended apps on first run.
     */
    public boolean recommended;
    /**
     * Its dex was already pre-optimized into getOdexFile().
     */
    public boolean optimized;
    /**
     * Left out of the usage reports.
     */
    public boolean excluded;

    public AppSetting() {
    }

    /**
     * Fields are read in exactly the order writeToParcel writes them; change both together.
     */
    protected AppSetting(Parcel in) {
        packageName = in.readString();
        apkPath = in.readString();
        sourcePath = in.readString();
        time = in.readLong();
        // Each flag is one byte, 1 for true and 0 for false.
        hidden = in.readByte() != 0;
        disabled = in.readByte() != 0;
        removed = in.readByte() != 0;
        recommended = in.readByte() != 0;
        optimized = in.readByte() != 0;
        excluded = in.readByte() != 0;
    }

    /**
     * Where the pre-optimized dex of the app goes, in the host's private odex directory.
     */
    public File getOdexFile() {
        // Needs PrivateApp's context set; a null packageName gives "null.dex".
        File odexDir = PrivateApp.getContext().getDir("odex", Context.MODE_PRIVATE);
        return new File(odexDir, packageName + ".dex");
    }

    /**
     * Order here must match the Parcel constructor field for field.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(packageName);
        dest.writeString(apkPath);
        dest.writeString(sourcePath);
        dest.writeLong(time);
        dest.writeByte((byte) (hidden ? 1 : 0));
        dest.writeByte((byte) (disabled ? 1 : 0));
        dest.writeByte((byte) (removed ? 1 : 0));
        dest.writeByte((byte) (recommended ? 1 : 0));
        dest.writeByte((byte) (optimized ? 1 : 0));
        dest.writeByte((byte) (excluded ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<AppSetting> CREATOR = new Creator<AppSetting>() {
        @Override
        public AppSetting createFromParcel(Parcel in) {
            return new AppSetting(in);
        }

        @Override
        public AppSetting[] newArray(int size) {
            return new AppSetting[size];
        }
    };

    @Override
    public String toString() {
        // Lists only the name, time and hidden flag.
        return "AppSetting{" + packageName + ", time=" + time + ", hidden=" + hidden + "}";
    }
}
