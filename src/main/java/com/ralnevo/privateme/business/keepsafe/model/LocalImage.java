/*
 * Moves a gallery image into a hidden private folder under its storage root, renaming it with the
 * .promi suffix, encrypting it in place and placing a .nomedia marker beside it. moveToPrivate
 * returns 0 on success, or -7 when already private, -3 with no storage root, -6 when the rename
 * fails and -1 when encryption fails.
 */
package com.ralnevo.privateme.business.keepsafe.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.ralnevo.privateme.business.privateimage.PrivateImageUtils;
import com.nostra13.universalimageloader.core.download.ImageDownloader;

import java.io.File;
import java.io.IOException;

/**
 * 数据实体类,含图片的扩展信息,旋转角度、缩略图等
 */
public class LocalImage extends LocalMedia implements Parcelable{
    public int rotation;

    public LocalImage(String filePath, long modifyTime) {
        super(filePath, modifyTime);
    }

    @Override
    public final int moveToPrivate(String privateDir) {
        if (path.endsWith(".promi"))
            return -7;

        String targetDir = ".PrivateMe_Pro(donot_delete!)" + File.separator + privateDir;
        // 找到存储根目录，拼装生成私密目录路径
        String rootDir = super.findRootDir(path);
        if (TextUtils.isEmpty(rootDir))
            return -3;

        // 重构从rootDir到path的路径
        targetDir += rootPath.substring(rootDir.length());

        // With rootDir /storage/emulated/0, privateDir P and rootPath /storage/emulated/0/DCIM,
        // targetDir is .PrivateMe_Pro(donot_delete!)/P/DCIM, keeping the original folder layout
        // inside the private folder.
        int result = renameWithSuffix(targetDir, ".promi");
        if (result != 0)
            return result;

        // From here path points at the renamed file, so the media record, encryption and .nomedia
        // use the new location; a -1 result leaves the file already moved.
        PrivateImageUtils.addMediaRecord(path, context);

        try {
            // An encryption failure is logged and reported with a non-zero result.
            imageCryptor.encrypt(path);
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
        File parent = new File(path).getParentFile();
        File nomedia = new File(parent, ".nomedia");
        if (!nomedia.exists()) {
            try {
                nomedia.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return 0;
    }

    @Override
    public final String getUri() {
        return ImageDownloader.Scheme.FILE.wrap(path);
    }

    public final boolean isImage() {
        return true;
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof LocalImage) {
            LocalImage b = (LocalImage) o;
            // Two images are equal when dateAdded and path both match; no other field is compared.
            return b.dateAdded == dateAdded && b.path.equals(path);
        }
        return false;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * This order differs from LocalFile's, adding rotation and label and leaving out dateModified
     * and thumbnailPath, so any reader of this parcel has to follow it.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(dateAdded);
        dest.writeString(path);
        dest.writeString(parentPath);
        dest.writeString(fileName);
        dest.writeString(rootPath);
        dest.writeLong(size);
        dest.writeInt(rotation);
        dest.writeString(label);
        dest.writeLong(dateTaken);
        dest.writeInt(mediaType);
    }

    public static final Parcelable.Creator<LocalImage> CREATOR = new ImageCreator();


}
