/*
 * Rebuilds a LocalVideo from a Parcel. The modified time and path construct the object, then the
 * parent path, name, root path and both duration fields are filled. This read order must match the
 * order in which they were written.
 */
package com.ralnevo.privateme.business.keepsafe.model;

import android.os.Parcel;
import android.os.Parcelable;

/** 描述：本地视频 Parcelable 创建类 */
final class VideoCreator implements Parcelable.Creator<LocalVideo> {
    @Override
    public LocalVideo createFromParcel(Parcel in) {
        long modifiedTime = in.readLong();
        String filePath = in.readString();
        LocalVideo video = new LocalVideo(filePath, modifiedTime);
        video.parentPath = in.readString();
        video.fileName = in.readString();
        video.rootPath = in.readString();
        // The duration comes back twice, as milliseconds and as display text, and the two are not
        // checked against each other.
        video.durationMs = in.readLong();
        video.durationText = in.readString();
        return video;
    }

    @Override
    public LocalVideo[] newArray(int size) {
        return new LocalVideo[size];
    }
};
