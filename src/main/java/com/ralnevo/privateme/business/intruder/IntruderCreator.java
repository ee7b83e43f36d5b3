/*
 * Rebuilds Intruder objects and typed arrays from a Parcel for Android's Parcelable machinery. The
 * read order is set by Intruder's Parcel constructor.
 */
package com.ralnevo.privateme.business.intruder;

import android.os.Parcel;
import android.os.Parcelable;

final class IntruderCreator implements Parcelable.Creator {
    @Override
    public final Object[] newArray(int size) {
        return new Intruder[size];
    }

    @Override
    public final Object createFromParcel(Parcel source) {
        return new Intruder(source);
    }
}
