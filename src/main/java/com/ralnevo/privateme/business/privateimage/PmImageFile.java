/*
 * Parcelable record of a file kept in a .PmFile folder, which can move itself back out. restore()
 * checks permission and the .PmFile marker, picks the storage root the file lies under and derives
 * a target path from its folder name without the marker. It then makes that path unique, renames
 * the file there, swaps the media records and decrypts the moved file with one static cryptor. It
 * returns 0 on success and a negative code for each failure. Two records are equal when both their
 * id and their path match.
 */
package com.ralnevo.privateme.business.privateimage;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.ralnevo.privateme.helper.utils.Logger;

import java.io.File;

/**
 * A file in private storage that restore() moves back to a storage root under its old folder name and
 * decrypts; parcel field order is shared with PmImageFileCreator.
 */
public class PmImageFile extends PmFile implements Parcelable {
    public long backupTime;
    public int fileType;
    public String mimeType;
    public long fileSize;
    /**
     * Both names default to empty strings, so they are never null unless they are assigned null.
     */
    public String albumName = "";
    public String encryptedName = "";
    public long duration;

    private static final String TAG = "PmImageFile";

    public static final Parcelable.Creator<PmImageFile> CREATOR = new PmImageFileCreator();


    /**
     * One cryptor is shared by every instance; restore() uses it only after a successful move.
     */
    private static ImageCryptor cryptor = new ImageCryptor();

    public PmImageFile(String path) {
        super(path);
    }

    private static String pendingPath = null;

    public PmImageFile(String path, long id) {
        super(path, id);
    }

    /**
     * Results: -6 when permission is denied, the target folder can't be created or the rename
     * fails; -4 when the path lacks .PmFile; -1 when no storage roots come back; -3 when the file
     * is gone; 0 on success. A decryption exception is only printed, so 0 can still be returned.
     */
    public final int restore() {
        if (permissionDeny) {
            return -6;
        } else if (!path.contains(".PmFile")) {
            return -4;
        }

        int resultCode;
        String[] sdPaths = PrivateImageUtils.getStorageRoots(context);

        if (sdPaths == null) {
            resultCode = -1;
        } else {
            File mediaFile = new File(path);

            if (mediaFile.exists()) {

                String targetSd = null;
                int i, index = -1;
                // The first root that both prefixes the path and passes isInDir wins, and the
                // break leaves i on that root's index.
                for (i = 0; i < sdPaths.length; i++) {
                    if (path.startsWith(sdPaths[i]) && isInDir(path, sdPaths[i])) {
                        targetSd = sdPaths[i];
                        break;
                    }
                }

                // no storage root matched: fall back to the file's own directory
                if (i == sdPaths.length) {
                    // i becomes -1, the same value as index, so the folder-name branch below is
                    // taken instead of the relative-path branch.
                    i = index;
                    targetSd = dirPath;
                }

                Log.d(TAG, "<ls> hide, targetSdDir: " + targetSd);

                String parentDirPath = mediaFile.getParentFile().getPath();
                String parentDirName = "";
                // With a matched root, the folder part is what follows the root and its slash;
                // e.g. root /sd and parent /sd/a/b.PmFile give a/b.PmFile, and a parent equal to
                // the root gives an empty string. Without a match, only the parent's last segment
                // is used.
                parentDirName = i != index ? (parentDirPath.length() > targetSd.length()
                        ? parentDirPath.substring(targetSd.length() + 1) : "")
                        : mediaFile.getParentFile().getName();

                // Every occurrence of .PmFile is removed, so a/b.PmFile becomes a/b.
                parentDirName = parentDirName.replace(".PmFile", "");

                // The name must contain a dot: otherwise lastIndexOf returns -1 and substring
                // throws.
                int extDotIdx = this.name.lastIndexOf(".");
                String realExtName = this.name.substring(extDotIdx);

                String newMediaFilePath = this.name;
                // Only a trailing .pmimg is dropped; e.g. x.jpg.pmimg becomes x.jpg, while x.jpg
                // stays as it is.
                if (".pmimg".equals(realExtName)) {
                    newMediaFilePath = this.name.substring(0, extDotIdx);
                }
                // e.g. root /sd, folder a/b and name x.jpg give /sd/a/b/x.jpg.
                newMediaFilePath = targetSd + "/" + parentDirName + "/" + newMediaFilePath;
                newMediaFilePath = uniqueFilePath(newMediaFilePath);

                File newMediaFile = new File(newMediaFilePath);
                File newMediaFileParent = newMediaFile.getParentFile();
                boolean dirReady;
                // A failed mkdirs stops the restore before any rename.
                if (!newMediaFileParent.exists()) {
                    dirReady = newMediaFileParent.mkdirs();
                } else {
                    dirReady = true;
                }

                if (!dirReady) {
                    resultCode = -6;
                } else {
                    // File.renameTo reports failure by returning false instead of throwing, which
                    // maps to -6.
                    boolean newStatus = mediaFile.renameTo(newMediaFile);
                    Logger.debug(TAG, "<ls> hide, renameTo success: " + newStatus);
                    if (newStatus) {
                        // The old record is removed before path is overwritten, because this call
                        // still needs the old path.
                        PrivateImageUtils.removeMediaRecord(path, context);
                        path = newMediaFile.getPath();
                        resultCode = 0;
                    } else {
                        resultCode = -6;
                    }
                }
            } else {
                resultCode = -3;
            }
        }

        // The new path is registered and handed to the cryptor only after a successful move.
        if (resultCode == 0) {
            PrivateImageUtils.addMediaRecord(path, context);
            try {
                cryptor.decrypt(path);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return resultCode;
    }

    @Override
    public boolean equals(Object o) {
        // Equal records need both the same id and equal paths; the argument's path must not be
        // null, or String.equals is called on null and throws.
        if (o != this) {
            if (!(o instanceof PmImageFile)) {
                return false;
            } else
                return ((PmImageFile) o).id == this.id && ((PmImageFile) o).path.equals(path);
        } else {
            return true;
        }
    }

    /**
     * Appends (1), (2) and so on before the last dot of the name (or at its end when the name has
     * none) until no file exists, e.g. a.jpg becomes a(1).jpg.
     */
    private static String uniqueFilePath(String filePath) {
        try {
            File file = new File(filePath);
            int pointPostion = filePath.lastIndexOf(".");
            // A dot at or before the last slash belongs to a folder, so the counter goes at the
            // end; e.g. /a.b/c becomes /a.b/c(1).
            if (pointPostion <= filePath.lastIndexOf('/')) {
                pointPostion = filePath.length();
            }
            int num = 1;
            // Each candidate is built from the original path with the next number, e.g. a(1).jpg
            // and then a(2).jpg, never a(1)(2).jpg.
            while (file.exists()) {
                String tempFileName = filePath.substring(0, pointPostion) + "(" + num + ")"
                        + filePath.substring(pointPostion);
                file = new File(tempFileName);
                num++;
            }
            // The absolute form of the free path is returned; if an exception occurs, the input
            // path comes back unchanged.
            filePath = file.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return filePath;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // id and path go first because the creator passes them to the constructor before reading
        // the rest; permissionDeny is written as 1 or 0.
        out.writeLong(id);
        out.writeString(path);
        out.writeString(simpleName);
        out.writeString(name);
        out.writeString(dirPath);
        out.writeLong(backupTime);
        out.writeInt(fileType);
        out.writeString(mimeType);
        out.writeLong(fileSize);
        out.writeInt(permissionDeny ? 1 : 0);
        out.writeString(encryptedName);
        out.writeLong(duration);
    }
}
