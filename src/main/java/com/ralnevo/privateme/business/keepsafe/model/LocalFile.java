/*
 * Base for files shown in the private area, holding a path, parts derived from it and media store
 * details, and deleting or moving the file on disk while PrivateImageUtils keeps the media store
 * in step. The path constructor derives fileName, parentPath and rootPath and takes the
 * application context; the Parcel constructor restores parcelled fields only. findRootDir,
 * isPathPrefix and renameWithSuffix together place a file under its storage root.
 */
package com.ralnevo.privateme.business.keepsafe.model;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.ralnevo.privateme.PrivateApp;
import com.ralnevo.privateme.business.privateimage.ImageCryptor;
import com.ralnevo.privateme.business.privateimage.PrivateImageUtils;
import com.ralnevo.privateme.helper.utils.Logger;

import java.io.File;

/**
 * 本地文件基类,所有本地文件实体的父类
 */

public abstract class LocalFile implements Parcelable {
    public String path = "";
    public String parentPath;
    public String fileName;
    public String rootPath;
    public String thumbnailPath;

    public long dateAdded;
    public long size;
    public long dateModified;
    public long dateTaken;

    public int mediaType;

    /**
     * Media store bucket and mime type of the row the file was read from; not parcelled.
     */
    public int bucketId;
    public String bucketName;
    public String mimeType;

    /**
     * modifyTime is stored in dateAdded; dateModified stays 0 here.
     */
    public LocalFile(String filePath, long modifyTime) {
        dateAdded = modifyTime;
        path = filePath;
        initPaths();
    }

    /**
     * One instance shared by all LocalFile objects and subclasses.
     */
    static ImageCryptor imageCryptor = new ImageCryptor();

    protected final void initPaths() {
        fileName = PrivateImageUtils.getFileName(path);
        parentPath = PrivateImageUtils.getParentPath(path);
        rootPath = PrivateImageUtils.getRootPath(path);
        context = PrivateApp.getContext();
    }

    public LocalFile(Parcel in) {
        dateAdded = in.readLong();
        path = in.readString();
        parentPath = in.readString();
        fileName = in.readString();
        rootPath = in.readString();
        size = in.readLong();
        dateModified = in.readLong();
        dateTaken = in.readLong();
        mediaType = in.readInt();
        thumbnailPath = in.readString();
    }

    /**
     * Set only by initPaths, so objects rebuilt from a Parcel keep it null.
     */
    protected Context context;

    /**
     * 删除私密文件
     *
     * @return 0 删除成功, -3 删除失败
     */
    public int deleteFile() {
        // The media store record is removed only once the file is gone, so a failed delete leaves
        // both in place.
        File file = new File(path);
        boolean deleted = file.delete();
        if (deleted)
            PrivateImageUtils.removeMediaRecord(path, context);
        return deleted ? 0 : -3;
    }

    /**
     * 更新重命名至指定目录
     *
     * @param targetDir 新的存放目录
     * @param suffix    新的文件后缀
     */
    protected int renameWithSuffix(String targetDir, String suffix) {
        // A path under no known storage root falls back to rootPath.
        String rootDir = findRootDir(path);
        if (TextUtils.isEmpty(rootDir)) {
            rootDir = rootPath;
        }
        // For rootDir /storage/emulated/0, targetDir X/Y, fileName a.jpg and suffix .promi,
        // newPath becomes /storage/emulated/0/X/Y/a.jpg.promi; an empty targetDir puts the file
        // right under rootDir.
        String newPath = TextUtils.isEmpty(targetDir) ? (rootDir + "/" + fileName) : (rootDir + "/" + targetDir + "/" + fileName);
        int result;
        newPath += suffix;
        File newFile = new File(newPath);
        if (!ensureParentDir(newFile)) {
            result = -6;
        } else {
            boolean res = new File(path).renameTo(newFile);
            Logger.debug("LocalFile","<ls> renameFileWithSuffix, renameTo success: "+res);
            if (res) {
                PrivateImageUtils.removeMediaRecord(path, context);
                // Only path changes; fileName, parentPath and rootPath still describe the old
                // location.
                path = newFile.getPath();
                result = 0;
            } else {
                result = -6;
            }
        }
        return result;
    }

    /**
     * Returns true when the parent already exists, otherwise whether creating it and any missing
     * ancestors succeeded.
     */
    protected static boolean ensureParentDir(File newFile) {
        File newParent = newFile.getParentFile();
        if (!newParent.exists())
            return newParent.mkdirs();
        return true;

    }

    /**
     * Returns the first storage root that is a whole-segment prefix of filePath, or null when
     * there are no roots or none fits.
     */
    protected static String findRootDir(String filePath) {
        String[] rootDirs = PrivateImageUtils.getStorageRoots(PrivateApp.getContext());
        if (rootDirs == null)
            return null;
        for (int i = 0; i < rootDirs.length; i++) {
            // startsWith alone would accept /storage/emulated/01/a for root /storage/emulated/0;
            // the segment check rejects it because 01 differs from 0.
            if (filePath.startsWith(rootDirs[i]) && isPathPrefix(filePath, rootDirs[i]))
                return rootDirs[i];
        }
        return null;
    }

    /**
     * Splits both on / and compares each segment of newPrefix with the segment at the same index,
     * e.g. /a/b splits into an empty string, a and b; null for either argument gives false.
     */
    protected static boolean isPathPrefix(String origPath, String newPrefix) {
        if (origPath != null && newPrefix != null) {
            String[] dirs = newPrefix.split("/");
            String[] parts = origPath.split("/");
            for (int i = 0; i < dirs.length; i++) {
                if (!dirs[i].equals(parts[i]))
                    return false;
            }
            return true;
        }
        return false;
    }

    /**
     * Writes the ten fields in exactly the order the Parcel constructor reads them.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(dateAdded);
        dest.writeString(path);
        dest.writeString(parentPath);
        dest.writeString(fileName);
        dest.writeString(rootPath);
        dest.writeLong(size);
        dest.writeLong(dateModified);
        dest.writeLong(dateTaken);
        dest.writeInt(mediaType);
        dest.writeString(thumbnailPath);
    }
}
