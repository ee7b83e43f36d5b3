package com.ralnevo.privateme.business.privateimage;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.MediaStore.Files;
import android.provider.MediaStore.MediaColumns;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import com.ralnevo.privateme.helper.utils.Logger;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Path helpers and media store bookkeeping for the vault. The vault finds its files through the
 * media store's Files table (rows whose _data ends with .promi or .promv), so every move into,
 * inside or out of the vault adds and removes those rows here. Bucket columns are filled the way
 * the media store fills them: bucket_id is the hash of the lower-cased parent path and
 * bucket_display_name the parent folder's name.
 */
public final class PrivateImageUtils {

    /**
     * Tag for the warnings logged when a media store call fails.
     */
    private static final String TAG = "PrivateImageUtils";

    /**
     * Only static helpers; the class is never instantiated.
     */
    private PrivateImageUtils() {
    }

    /**
     * "/a/b/c.jpg" gives "c.jpg"; a path without "/" is returned as it is.
     */
    public static String getFileName(String path) {
        if (path == null) {
            return null;
        }
        // A trailing separator gives an empty name, so "/a/b/" gives "".
        int index = path.lastIndexOf(File.separator);
        return index >= 0 ? path.substring(index + 1) : path;
    }

    /**
     * "/a/b/c.jpg" gives "/a/b"; a path without "/" gives "".
     */
    public static String getParentPath(String path) {
        if (path == null) {
            return null;
        }
        int index = path.lastIndexOf(File.separator);
        // index > 0 rather than >= 0, so a file directly under "/" such as "/c.jpg" also gives ""
        // and not "/".
        return index > 0 ? path.substring(0, index) : "";
    }

    /**
     * The directory holding the file: moving into the vault keeps the part of it below the storage
     * root, so a restore puts the file back into the same folder.
     */
    public static String getRootPath(String path) {
        return getParentPath(path);
    }

    /**
     * The last folder name of a directory path, e.g. "/sdcard/.PrivateMe_Pro(donot_delete!)/trip"
     * gives "trip".
     */
    public static String getDirName(String dirPath) {
        return getFileName(dirPath);
    }

    /**
     * The vault album a directory belongs to: the first folder after the hidden root, so
     * ".../.PrivateMe_Pro(donot_delete!)/trip/MyPics" (a photo imported from MyPics) gives "trip".
     * A directory outside the hidden root gives its own name.
     */
    public static String getAlbumName(String dirPath) {
        // dirPath must not be null, because indexOf is called on it directly. The marker has a
        // separator on both sides, so the hidden root itself (no trailing "/") does not match and
        // gives its own name.
        String hiddenRoot = File.separator + ".PrivateMe_Pro(donot_delete!)" + File.separator;
        int offset = dirPath.indexOf(hiddenRoot);
        if (offset < 0) {
            return getDirName(dirPath);
        }
        String subPath = dirPath.substring(offset + hiddenRoot.length());
        int end = subPath.indexOf(File.separator);
        // With no further separator, the whole rest is the album, so ".../trip" gives "trip".
        return end > 0 ? subPath.substring(0, end) : subPath;
    }

    /**
     * The file name as the user knows it: the vault suffix (.promi, .promv, legacy .pmimg) is left
     * out, so "a.jpg.promi" shows as "a.jpg".
     */
    public static String getDisplayName(String path) {
        String name = getFileName(path);
        if (name == null) {
            return null;
        }
        String[] suffixes = {".promi", ".promv", ".pmimg"};
        for (String suffix : suffixes) {
            // Only the first matching suffix is dropped, so "a.promv.promi" gives "a.promv". A
            // name that is only a suffix, such as ".promi", is kept as it is rather than becoming
            // empty.
            if (name.endsWith(suffix) && name.length() > suffix.length()) {
                return name.substring(0, name.length() - suffix.length());
            }
        }
        return name;
    }

    /**
     * The mounted storage roots, primary first, e.g. "/storage/emulated/0" and a removable card.
     * Each secondary root is the part of an app-specific external directory before
     * "/Android/data/". Returns null when no storage is known.
     */
    public static String[] getStorageRoots(Context context) {
        List<String> roots = new ArrayList<String>();
        File primary = Environment.getExternalStorageDirectory();
        if (primary != null) {
            roots.add(primary.getAbsolutePath());
        }
        if (context != null) {
            File[] dirs = null;
            try {
                dirs = context.getExternalFilesDirs(null);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (dirs != null) {
                for (File dir : dirs) {
                    // getExternalFilesDirs has null entries for storage that is not currently
                    // available.
                    if (dir == null) {
                        continue;
                    }
                    String dirPath = dir.getAbsolutePath();
                    int index = dirPath.indexOf("/Android/data/");
                    // index > 0, so a path that starts with "/Android/data/" adds no root.
                    if (index > 0) {
                        String root = dirPath.substring(0, index);
                        // The primary storage's own app directory gives the primary root again,
                        // and this check keeps each root only once.
                        if (!roots.contains(root)) {
                            roots.add(root);
                        }
                    }
                }
            }
        }
        if (roots.isEmpty()) {
            return null;
        }
        return roots.toArray(new String[roots.size()]);
    }

    /**
     * Adds the Files row for a file that now sits at path (an earlier row for the same path is
     * replaced), so the vault's media store queries find it.
     */
    public static void addMediaRecord(String path, Context context) {
        insertRecord(Files.getContentUri("external"), path, context);
    }

    /**
     * Drops the media store rows of a path that no longer holds the file.
     */
    public static void removeMediaRecord(String path, Context context) {
        if (TextUtils.isEmpty(path) || context == null) {
            return;
        }
        try {
            // Only rows whose _data equals path exactly are removed.
            context.getContentResolver().delete(Files.getContentUri("external"),
                    MediaColumns.DATA + " = ?", new String[]{path});
        } catch (Exception e) {
            Logger.warn(TAG, "removeMediaRecord failed: %s", e);
        }
    }

    /**
     * A restored image becomes a gallery image again: its row goes into the images table with the
     * mime type of its extension.
     */
    public static void restoreImageRecord(String path, Context context) {
        insertRecord(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, path, context);
    }

    /**
     * A restored video becomes a gallery video again.
     */
    public static void restoreVideoRecord(String path, Context context) {
        insertRecord(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, path, context);
    }

    /**
     * A photo the app wrote itself (an intruder photo): its folder gets a .nomedia marker so
     * galleries leave it out, and the file gets its Files row.
     */
    public static void handleSavedFile(String path, Context context) {
        // path must not be null: new File(path) runs before the empty check in insertRecord.
        File parent = new File(path).getParentFile();
        if (parent != null) {
            File nomedia = new File(parent, ".nomedia");
            if (!nomedia.exists()) {
                try {
                    // If the marker cannot be made, the file still gets its row below.
                    nomedia.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        addMediaRecord(path, context);
    }

    private static void insertRecord(Uri uri, String path, Context context) {
        if (TextUtils.isEmpty(path) || context == null) {
            return;
        }
        File file = new File(path);
        String fileName = getFileName(path);
        String parentPath = getParentPath(path);
        ContentValues values = new ContentValues();
        values.put(MediaColumns.DATA, path);
        values.put(MediaColumns.DISPLAY_NAME, fileName);
        // dot > 0, so a name starting with its only dot, like ".nomedia", keeps the whole name as
        // title. "a.jpg.promi" gives the title "a.jpg".
        int dot = fileName.lastIndexOf('.');
        values.put(MediaColumns.TITLE, dot > 0 ? fileName.substring(0, dot) : fileName);
        // A missing file gives size 0 and a modified time of 0.
        values.put(MediaColumns.SIZE, file.length());
        // Both dates are stored in seconds: DATE_ADDED is now, DATE_MODIFIED is the file's own
        // time.
        values.put(MediaColumns.DATE_ADDED, System.currentTimeMillis() / 1000);
        values.put(MediaColumns.DATE_MODIFIED, file.lastModified() / 1000);
        // Paths that differ only in case get the same bucket_id and so share a bucket.
        values.put("bucket_id", parentPath.toLowerCase().hashCode());
        values.put("bucket_display_name", getDirName(parentPath));
        // Only the last extension counts. When MimeTypeMap does not know it, no mime type is
        // written at all.
        String mimeType = getMimeType(fileName);
        if (mimeType != null) {
            values.put(MediaColumns.MIME_TYPE, mimeType);
        }
        ContentResolver resolver = context.getContentResolver();
        try {
            // The delete turns the insert into a replacement of any earlier row for path. Both
            // calls share one try, so if the delete throws, no insert happens.
            resolver.delete(uri, MediaColumns.DATA + " = ?", new String[]{path});
            resolver.insert(uri, values);
        } catch (Exception e) {
            Logger.warn(TAG, "insertRecord failed for %s: %s", path, e);
        }
    }

    private static String getMimeType(String fileName) {
        int dot = fileName.lastIndexOf('.');
        // A name without a dot has no mime type. A trailing dot gives the empty extension.
        if (dot < 0) {
            return null;
        }
        String extension = fileName.substring(dot + 1).toLowerCase(Locale.US);
        return MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
    }
}
