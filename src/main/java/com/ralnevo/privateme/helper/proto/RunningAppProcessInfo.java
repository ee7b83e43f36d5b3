/*
 * Sends a process's name, pid and package list across binder. The fields are written as a string,
 * an int and a string array, and the parcel constructor reads them back in that order. A new field
 * has to go at the same position in both the constructor and writeToParcel.
 */
package com.ralnevo.privateme.helper.proto;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A running process of the private space: its pid, name and the packages it hosts.
 */
public final class RunningAppProcessInfo implements Parcelable {
    public String processName;
    public int pid;
    public String[] pkgList;

    public RunningAppProcessInfo(String processName, int pid, String[] pkgList) {
        this.processName = processName;
        this.pid = pid;
        this.pkgList = pkgList;
    }

    protected RunningAppProcessInfo(Parcel in) {
        processName = in.readString();
        pid = in.readInt();
        // createStringArray pairs with writeStringArray, so a null pkgList is written as a null
        // marker and comes back null rather than empty.
        pkgList = in.createStringArray();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(processName);
        dest.writeInt(pid);
        dest.writeStringArray(pkgList);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<RunningAppProcessInfo> CREATOR = new Creator<RunningAppProcessInfo>() {
        @Override
        public RunningAppProcessInfo createFromParcel(Parcel in) {
            return new RunningAppProcessInfo(in);
        }

        @Override
        public RunningAppProcessInfo[] newArray(int size) {
            return new RunningAppProcessInfo[size];
        }
    };
}
