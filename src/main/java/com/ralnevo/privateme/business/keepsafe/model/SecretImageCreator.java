package com.ralnevo.privateme.business.keepsafe.model;

import android.os.Parcel;
import android.os.Parcelable;

/** Parcelable creator of SecretImage. */
final class SecretImageCreator implements Parcelable.Creator<SecretImage> {
    @Override
    public final SecretImage createFromParcel(Parcel in) {
        // Reading is delegated to the SecretImage Parcel constructor.
        return new SecretImage(in);
    }

    /**
     * Only allocates. Every element is null until filled from the Parcel.
     */
    @Override
    public final SecretImage[] newArray(int size) {
        return new SecretImage[size];
    }
}
