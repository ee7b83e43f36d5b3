/*
 * Rebuilds a LocalImage from a Parcel. The modified time and file path are read first and passed
 * to the constructor, then the remaining fields are filled one by one in a fixed order.
 */
package com.ralnevo.privateme.business.keepsafe.model;

import android.os.Parcel;
import android.os.Parcelable;

/** 描述：本地图片 Parcelable 创建类 */
final class ImageCreator implements Parcelable.Creator<LocalImage> {
    @Override
    public LocalImage createFromParcel(Parcel in) {
        // A Parcel holds no field names, so this read order must match the order in which the
        // values were written. Moving or retyping one read shifts every later one.
        long modifiedTime = in.readLong();
        String filePath = in.readString();
        LocalImage image = new LocalImage(filePath, modifiedTime);
        image.parentPath = in.readString();
        image.fileName = in.readString();
        image.rootPath = in.readString();
        image.size = in.readLong();
        image.rotation = in.readInt();
        image.label = in.readString();
        image.dateTaken = in.readLong();
        image.mediaType = in.readInt();
        return image;
    }

    @Override
    public LocalImage[] newArray(int size) {
        return new LocalImage[size];
    }
};
