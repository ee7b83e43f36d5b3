/*
 * Rebuilds a PhotoItem from a Parcel for Android's Parcelable mechanism.
 */
package com.ralnevo.privateme.business.privateimage;

import android.os.Parcel;
import android.os.Parcelable;

final class PhotoItemCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel source) {
        // Fields are read in a fixed order: id, size, path, date, orientation, MIME type. A Parcel
        // must be read in the order it was written, or values land in the wrong fields.
        PhotoItem photoItem = new PhotoItem();
        photoItem._id = source.readLong();
        photoItem.fileSize = source.readLong();
        photoItem.path = source.readString();
        photoItem.modifiedDate = source.readLong();
        photoItem.orientation = source.readInt();
        photoItem.mimeType = source.readString();
        return photoItem;
    }

    @Override
    public final Object[] newArray(int i) {
        return new PhotoItem[i];
    }

}
