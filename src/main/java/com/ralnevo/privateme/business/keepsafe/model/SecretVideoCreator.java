package com.ralnevo.privateme.business.keepsafe.model;

import android.os.Parcel;
import android.os.Parcelable;

/** Parcelable creator of SecretVideo. */
final class SecretVideoCreator implements Parcelable.Creator<SecretVideo> {
    @Override
    public final SecretVideo createFromParcel(Parcel in) {
        // Reading is delegated to the SecretVideo Parcel constructor.
        return new SecretVideo(in);
    }

    /**
     * Only allocates. Every element is null until filled from the Parcel.
     */
    @Override
    public final SecretVideo[] newArray(int size) {
        return new SecretVideo[size];
    }
}
