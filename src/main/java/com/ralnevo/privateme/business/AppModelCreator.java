package com.ralnevo.privateme.business;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable creator of {@link AppModel}; the parcel is read by AppModel's own constructor.
 */
final class AppModelCreator implements Parcelable.Creator<AppModel> {
    @Override
    public AppModel createFromParcel(Parcel in) {
        return new AppModel(in);
    }

    @Override
    public AppModel[] newArray(int size) {
        // All entries start as null.
        return new AppModel[size];
    }
}
