package com.ralnevo.privateme.helper.proto;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Time an app of the private space was used, as a client reports it to the activity manager.
 */
public final class AppUsage implements Parcelable {
    public String packageName;
    public long usedTime;
    /**
     * Set when the report closes a session, i.e. none of the app's components is in use any more.
     */
    public boolean sessionEnded;

    public AppUsage(String packageName, long usedTime, boolean sessionEnded) {
        this.packageName = packageName;
        this.usedTime = usedTime;
        this.sessionEnded = sessionEnded;
    }

    /**
     * Reads in the order writeToParcel writes: name, time, then the flag byte.
     */
    protected AppUsage(Parcel in) {
        packageName = in.readString();
        usedTime = in.readLong();
        sessionEnded = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(packageName);
        dest.writeLong(usedTime);
        dest.writeByte((byte) (sessionEnded ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<AppUsage> CREATOR = new Creator<AppUsage>() {
        @Override
        public AppUsage createFromParcel(Parcel in) {
            return new AppUsage(in);
        }

        @Override
        public AppUsage[] newArray(int size) {
            return new AppUsage[size];
        }
    };
}
