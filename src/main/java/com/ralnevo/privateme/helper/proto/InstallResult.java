/*
 * Carries the outcome of an install across binder as a parcel: the package, a success flag stored
 * as one byte, and the error text. The parcel constructor must read the fields in the same order
 * writeToParcel writes them (string, byte, string), or each value lands in the wrong field.
 */
package com.ralnevo.privateme.helper.proto;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * What the app manager answers to an install into the private space.
 */
public final class InstallResult implements Parcelable {
    public String packageName;
    public boolean success;
    /**
     * Why the install failed; null on success.
     */
    public String error;

    /**
     * Starts with packageName and error null and success false until the fields are set.
     */
    public InstallResult() {
    }

    protected InstallResult(Parcel in) {
        packageName = in.readString();
        // Any non-zero byte reads as true, and writeToParcel only ever writes 1 or 0.
        success = in.readByte() != 0;
        error = in.readString();
    }

    public boolean isSuccess() {
        return success;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(packageName);
        dest.writeByte((byte) (success ? 1 : 0));
        dest.writeString(error);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<InstallResult> CREATOR = new Creator<InstallResult>() {
        @Override
        public InstallResult createFromParcel(Parcel in) {
            return new InstallResult(in);
        }

        @Override
        public InstallResult[] newArray(int size) {
            return new InstallResult[size];
        }
    };

    @Override
    public String toString() {
        return "InstallResult{" + packageName + ", success=" + success + ", error=" + error + "}";
    }
}
