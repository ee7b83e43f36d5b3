package com.ralnevo.privateme.business.intruder;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One failed unlock: when it happened and the photo taken of it (null when no photo was taken or
 * the file is gone). Rows of intruder_tbl are read into it by IntruderHelper.loadIntruders.
 */
public final class Intruder implements Parcelable {
    public static final Parcelable.Creator<Intruder> CREATOR = new IntruderCreator();

    public long timestamp;
    public String photoPath;

    public Intruder(long timestamp, String photoPath) {
        this.timestamp = timestamp;
        this.photoPath = photoPath;
    }

    public Intruder(Parcel in) {
        // Must read in the same order as writeToParcel writes: the timestamp, then the path.
        this.timestamp = in.readLong();
        // A null path written out comes back as null.
        this.photoPath = in.readString();
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.timestamp);
        dest.writeString(this.photoPath);
    }
}
