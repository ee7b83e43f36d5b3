/*
 * Rebuilds LocalAlbum objects from a Parcel by passing the parcel to LocalAlbum's parcel
 * constructor, and allocates LocalAlbum arrays of the requested size.
 */
package com.ralnevo.privateme.business.keepsafe.model;

import android.os.Parcel;
import android.os.Parcelable;

/** 描述：相册 Parcelable 创建类 */
final class AlbumCreator implements Parcelable.Creator<LocalAlbum> {
    @Override
    public final LocalAlbum createFromParcel(Parcel in) {
        return new LocalAlbum(in);
    }
    @Override
    public final LocalAlbum[] newArray(int size) {
        return new LocalAlbum[size];
    }
};
