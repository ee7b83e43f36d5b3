package com.ralnevo.privateme.business.privateimage;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A photo of the media store: its row id, size, path, modified date, orientation and mime type.
 * Parcel field order is shared with PhotoItemCreator.
 */
public class PhotoItem implements Parcelable {
    public long _id;
    public long fileSize;
    public String path;
    public long modifiedDate;
    public int orientation;
    public String mimeType;

    /**
     * PhotoItemCreator must read the fields in exactly the order writeToParcel writes them.
     */
    public static final Parcelable.Creator CREATOR = new PhotoItemCreator();

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order is _id, fileSize, path, modifiedDate, orientation, mimeType. Any change here
        // needs the same change in PhotoItemCreator.
        dest.writeLong(_id);
        dest.writeLong(fileSize);
        dest.writeString(path);
        dest.writeLong(modifiedDate);
        dest.writeInt(orientation);
        dest.writeString(mimeType);
    }
}
