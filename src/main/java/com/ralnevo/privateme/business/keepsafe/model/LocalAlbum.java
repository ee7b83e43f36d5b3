/*
 * Holds one album entry, a bucket id and name with a timestamp, item count and cover path, and
 * passes it between components as a Parcelable. Subclasses supply a cover when coverPath is empty.
 * deleteAlbumFiles removes the bucket's images from disk and then their rows from the media store.
 */
package com.ralnevo.privateme.business.keepsafe.model;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.provider.MediaStore;

import com.ralnevo.privateme.PrivateApp;
import com.nostra13.universalimageloader.core.download.ImageDownloader;

import java.io.File;

/**
 * 相册数据实体类,含相册封面信息
 */
public class LocalAlbum implements Parcelable {
    public int bucketId;
    public String bucketName;
    public long timestamp;
    public int itemCount;
    public String coverPath;

    public LocalAlbum(int bucketId, String bucketName) {
        this.bucketId = bucketId;
        this.bucketName = bucketName;
    }

    /**
     * This constructor and writeToParcel use the same order, bucketId, bucketName, timestamp,
     * itemCount, coverPath, so a change to one needs the same change in the other.
     */
    protected LocalAlbum(Parcel in) {
        this.bucketId = in.readInt();
        this.bucketName = in.readString();
        this.timestamp = in.readLong();
        this.itemCount = in.readInt();
        this.coverPath = in.readString();
    }

    public static final Creator<LocalAlbum> CREATOR = new AlbumCreator();

    /**
     * Adds value as given, so a negative value lowers the count.
     */
    public final void increaseItemCount(int value) {
        this.itemCount += value;
    }

    public String getCoverUri() {
        return ImageDownloader.Scheme.FILE.wrap(coverPath);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(bucketId);
        dest.writeString(bucketName);
        dest.writeLong(timestamp);
        dest.writeInt(itemCount);
        dest.writeString(coverPath);
    }

    /**
     * 删除该相册下的所有图片文件及其媒体库记录
     *
     * @return 始终返回 true
     */
    public boolean deleteAlbumFiles() {
        // bucketId is an int joined straight into the clause, e.g. 42 gives bucket_id = 42, and
        // the same clause later picks the media store rows to delete.
        String where = MediaStore.Images.Media.BUCKET_ID + " = " + bucketId;
        Uri albumUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        ContentResolver cr = PrivateApp.getContext().getContentResolver();

        Cursor cursor = null;
        try {
            cursor = cr.query(albumUri, new String[]{MediaStore.Images.Media.DATA},
                    where, null, MediaStore.Images.Media.DATE_MODIFIED + " DESC");
            if (cursor != null && cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    String imageFilePath = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
                    File imageFile = new File(imageFilePath);
                    if (imageFile.exists()) {
                        imageFile.delete();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            com.ralnevo.privateme.imageloader.utils.CursorUtils.closeQuietly(cursor);
        }

        // Runs even when the file loop failed, so the album's rows leave the media store whichever
        // files are still on disk.
        cr.delete(albumUri, where, null);
        return true;
    }

}
