/*
 * Rebuilds a SecretAlbum from a parcel by reading fields in the exact order they were written. The
 * constructor needs the name and path, which come last, so the earlier fields are read into locals
 * first.
 */
package com.ralnevo.privateme.business.keepsafe.model;

import android.os.Parcel;
import android.os.Parcelable;

/** Parcelable creator of SecretAlbum; reads in the order SecretAlbum.writeToParcel writes. */
final class SecretAlbumCreator implements Parcelable.Creator<SecretAlbum> {
    @Override
    public final SecretAlbum createFromParcel(Parcel in) {
        int bucketId = in.readInt();
        String bucketName = in.readString();
        long timestamp = in.readLong();
        int itemCount = in.readInt();
        String coverPath = in.readString();
        String path = in.readString();
        String albumName = in.readString();
        // Name and path are read after the other fields but are needed to construct the album, so
        // the earlier values wait in locals until now.
        SecretAlbum album = new SecretAlbum(albumName, path);
        album.bucketId = bucketId;
        album.bucketName = bucketName;
        album.timestamp = timestamp;
        album.itemCount = itemCount;
        album.coverPath = coverPath;
        // The image and video counts are read last, after the album exists, matching their place
        // at the end of the written order.
        album.imageCount = in.readInt();
        album.videoCount = in.readInt();
        return album;
    }

    @Override
    public final SecretAlbum[] newArray(int size) {
        return new SecretAlbum[size];
    }
}
