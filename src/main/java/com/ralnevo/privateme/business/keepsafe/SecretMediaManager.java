/*
 * Reads the device media index through the ContentResolver to list ordinary image and video albums
 * and their items, and to find hidden files ending in .promi or .promv that make up secret albums.
 * getSecretAlbumList scans those hidden files and groups them by album name. It then merges in the
 * album records kept in AlbumInfoTable, moves the main and trash albums to fixed positions, and
 * creates missing album folders and records through createAlbumRecord. getSecretMediaInAlbum lists
 * one album's files and adds extra items for the main and trash albums: PmImageManager images for
 * the main album, and TrashFileTable deletion times with a 30-day countdown for the trash. The
 * static queries need no instance, while the comparator-based methods run on the shared singleton.
 */
package com.ralnevo.privateme.business.keepsafe;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.MediaStore.Files;
import android.provider.MediaStore.Files.FileColumns;
import android.provider.MediaStore.Images;
import android.provider.MediaStore.Images.ImageColumns;
import android.provider.MediaStore.Video.VideoColumns;
import androidx.collection.ArrayMap;
import android.text.TextUtils;
import android.text.format.DateUtils;

import com.ralnevo.privateme.PrivateApp;
import com.ralnevo.privateme.R;
import com.ralnevo.privateme.business.TaskRunner;
import com.ralnevo.privateme.business.keepsafe.database.AlbumInfoTable;
import com.ralnevo.privateme.business.keepsafe.database.TrashFileTable;
import com.ralnevo.privateme.business.keepsafe.model.LocalImage;
import com.ralnevo.privateme.business.keepsafe.model.LocalImageAlbum;
import com.ralnevo.privateme.business.keepsafe.model.LocalMedia;
import com.ralnevo.privateme.business.keepsafe.model.LocalVideo;
import com.ralnevo.privateme.business.keepsafe.model.LocalVideoAlbum;
import com.ralnevo.privateme.business.keepsafe.model.SecretAlbum;
import com.ralnevo.privateme.business.keepsafe.model.SecretImage;
import com.ralnevo.privateme.business.keepsafe.model.SecretMedia;
import com.ralnevo.privateme.business.keepsafe.model.SecretPmAlbum;
import com.ralnevo.privateme.business.keepsafe.model.SecretPmImage;
import com.ralnevo.privateme.business.keepsafe.model.SecretVideo;
import com.ralnevo.privateme.business.privateimage.PmImageFile;
import com.ralnevo.privateme.business.privateimage.PmImageGroup;
import com.ralnevo.privateme.business.privateimage.PmImageManager;
import com.ralnevo.privateme.business.privateimage.PrivateImageUtils;
import com.ralnevo.privateme.helper.utils.Logger;
import com.ralnevo.privateme.imageloader.utils.CursorUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * SecretMedia媒体管理类
 *
 */
public final class SecretMediaManager {


    /**
     * Lazily created shared instance; it is set only inside the synchronized getInstance, so
     * concurrent first calls still create one object.
     */
    private static SecretMediaManager instance;

    // light projection, get bucket & photo list.
    private static final String[] IMAGE_BUCKET_PROJECTION = new String[]{
            ImageColumns.BUCKET_ID,
            ImageColumns.BUCKET_DISPLAY_NAME,
            "MAX(" + ImageColumns._ID + ") as " + ImageColumns._ID,
            ImageColumns.DATE_MODIFIED,
            ImageColumns.DATA,
            ImageColumns.ORIENTATION,
            ImageColumns.MIME_TYPE,
            "COUNT(" + ImageColumns.DATA + ") as " + "count",
    };

    // light projection, get bucket & photo list.
    private static final String[] VIDEO_BUCKET_PROJECTION = new String[]{
            VideoColumns._ID,
            VideoColumns.BUCKET_ID,
            VideoColumns.BUCKET_DISPLAY_NAME,
            VideoColumns.DATE_MODIFIED,
            VideoColumns.DATA,
    };

    // light projection, get bucket & photo list.
    private static final String[] SECRET_GROUP_PROJECTION = new String[]{
            FileColumns.DISPLAY_NAME,
            "MAX(" + FileColumns._ID + ") as " + FileColumns._ID,
            FileColumns.DATE_MODIFIED,
            FileColumns.DATA,
            "COUNT(" + FileColumns.DATA + ") as " + "count",

    };

    // light projection, get bucket & photo list.
    private static final String[] SECRET_FILE_PROJECTION = new String[]{
            FileColumns.DATE_MODIFIED,
            FileColumns.DISPLAY_NAME,
            FileColumns.DATA,
            FileColumns._ID,
            "bucket_display_name",
    };

    /**
     * Per-item image columns read by getImagesInBucket; the bucket id and display name let each
     * LocalImage carry its album.
     */
    private static final String[] IMAGE_PROJECTION = new String[]{
            ImageColumns._ID,
            ImageColumns.DATA,
            ImageColumns.MIME_TYPE,
            ImageColumns.DATE_MODIFIED,
            ImageColumns.ORIENTATION,
            ImageColumns.SIZE,
            ImageColumns.BUCKET_ID,
            ImageColumns.BUCKET_DISPLAY_NAME,
            ImageColumns.WIDTH,
    };

    /**
     * Per-item video columns read by getVideosInBucket, which runs against the generic Files
     * table, so the size and extension filters there decide which rows count as videos.
     */
    private static final String[] VIDEO_PROJECTION = new String[]{
            VideoColumns._ID,
            VideoColumns.DATA,
            VideoColumns.DURATION,
            VideoColumns.DATE_MODIFIED,
            VideoColumns.MIME_TYPE,
            VideoColumns.SIZE,
            VideoColumns.BUCKET_ID,
            VideoColumns.BUCKET_DISPLAY_NAME,
    };

    // Projection used for secret media queries
    public static final String[] SECRET_PROJECTION = new String[]{
            FileColumns._ID,
            FileColumns.DATA,
            FileColumns.DATE_MODIFIED,
            FileColumns.SIZE,
            "bucket_id",
            "bucket_display_name",
    };

    /**
     * Synchronized so that two threads calling it for the first time cannot each construct an
     * instance; later calls return the same object.
     */
    public static synchronized SecretMediaManager getInstance() {
        if (instance == null) {
            instance = new SecretMediaManager();
        }
        return instance;
    }

    /**
     * Returns one LocalImageAlbum per image bucket, newest first, with the bucket's row count and
     * a cover image taken from the grouped row; on any query error it returns whatever was built
     * so far, possibly an empty list.
     */
    public static List<LocalImageAlbum> getImageAlbumList() {
        List<LocalImageAlbum> imgAlbumList = new LinkedList<LocalImageAlbum>();
        Cursor cursor = null;
        try {
            Uri imgUri = Images.Media.EXTERNAL_CONTENT_URI;
            Uri.Builder builder = imgUri.buildUpon();
            // Adds a limit=100 query parameter to the content URI; the provider reads it, not this
            // code.
            builder.appendQueryParameter("limit", "100");
            imgUri = builder.build();
            // The selection closes the provider's WHERE parenthesis and appends GROUP BY on the
            // first projected column, BUCKET_ID, so each cursor row is one bucket. Within a group,
            // MAX(_id) and COUNT(_data) give the newest id and the item count. Files of 10240
            // bytes or less are left out before grouping.
            cursor = PrivateApp
                    .getContext()
                    .getContentResolver()
                    .query(imgUri,
                            IMAGE_BUCKET_PROJECTION,
                            ImageColumns.SIZE + " > 10240"
                                    + " ) GROUP BY (1",
                            null,
                            ImageColumns.DATE_ADDED + " DESC");
            // A null cursor means the provider could not run the query; an empty list is returned
            // instead of null.
            if (cursor == null) {
                return imgAlbumList;
            }

            int idxBucketId = cursor.getColumnIndex(ImageColumns.BUCKET_ID);
            int idxBucketDisplayName =
                    cursor.getColumnIndex(ImageColumns.BUCKET_DISPLAY_NAME);
            int idxDataPath = cursor.getColumnIndex(ImageColumns.DATA);
            int idxDateModified = cursor.getColumnIndex(ImageColumns.DATE_MODIFIED);
            int idxThumbId = cursor.getColumnIndex(ImageColumns._ID);
            int idxOrientation = cursor.getColumnIndex(ImageColumns.ORIENTATION);
            int idxMIMEType = cursor.getColumnIndex(ImageColumns.MIME_TYPE);
            int idxImageCount = cursor.getColumnIndex("count");
            while (cursor.moveToNext()) {
                int bucketId = cursor.getInt(idxBucketId);
                String bucketDisplayName = cursor.getString(idxBucketDisplayName);
                // Rows with bucket id 0 or no display name are skipped, so images with no real
                // folder never form an album.
                if (bucketId == 0 || TextUtils.isEmpty(bucketDisplayName)) {
                    continue;
                }
                String dataPath = cursor.getString(idxDataPath);
                long dateModified = cursor.getLong(idxDateModified);

                LocalImageAlbum imgAlbum = new LocalImageAlbum(bucketId, bucketDisplayName);
                imgAlbum.timestamp = dateModified;
                // itemCount comes from the aliased COUNT column, which counts only images above
                // the 10240-byte filter.
                imgAlbum.itemCount = cursor.getInt(idxImageCount);
                imgAlbum.coverPath = dataPath;

                // The cover LocalImage reuses the grouped row's path, MAX(_id), orientation and
                // MIME type, so the album tile can be drawn without a second query.
                LocalImage img = new LocalImage(dataPath, cursor.getLong(idxThumbId));
                img.dateModified = dateModified;
                img.rotation = cursor.getInt(idxOrientation);
                img.mimeType = cursor.getString(idxMIMEType);
                imgAlbum.setCover(img);
                imgAlbumList.add(imgAlbum);

            }

        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return imgAlbumList;
    }

    /**
     * Builds video albums in memory instead of with GROUP BY: every matching file row is read, and
     * rows are merged by the parent directory of the file path, not by bucket id.
     */
    public static List<LocalVideoAlbum> getVideoAlbumList() {
        List<LocalVideoAlbum> videoAlbumList = new LinkedList<LocalVideoAlbum>();
        Cursor cursor = null;
        try {
            // Queries the generic Files table and picks video rows by file-name suffix plus the
            // 10240-byte size floor, so a video with an unlisted extension is not counted.
            Uri videoUri = Files.getContentUri("external");
            cursor = PrivateApp
                    .getContext()
                    .getContentResolver()
                    .query(videoUri,
                            VIDEO_BUCKET_PROJECTION,
                            VideoColumns.SIZE
                                    + " > 10240"
                                    + " AND (_data LIKE '%.mp4' or _data LIKE '%.avi' or _data LIKE '%.mpe' or _data LIKE '%.rm' or _data LIKE '%.wmv' or _data LIKE '%.vob' or _data LIKE '%.mov' or _data LIKE '%.mpg' or _data LIKE '%.mpeg' or _data LIKE '%.flv' or _data LIKE '%.f4v' or _data LIKE '%.3gp' or _data LIKE '%.asf' or _data LIKE '%.m4v' or _data LIKE '%.rmvb' or _data LIKE '%.mkv' or _data LIKE '%.ts')",

                            null,
                            VideoColumns.DATE_ADDED + " DESC");
            if (cursor == null) {
                return videoAlbumList;
            }

            // Both maps are keyed by the parent directory path, so two folders with the same
            // bucket name stay separate albums.
            Map<String, LocalVideo> thumbMap = new ArrayMap<String, LocalVideo>();
            Map<String, LocalVideoAlbum> videoAlbumMap = new ArrayMap<String, LocalVideoAlbum>();
            int idxBucketId = cursor.getColumnIndex(ImageColumns.BUCKET_ID);
            int idxBucketDisplayName = cursor
                    .getColumnIndex(ImageColumns.BUCKET_DISPLAY_NAME);
            int idxDataPath = cursor.getColumnIndex(ImageColumns.DATA);
            int idxDateModified = cursor.getColumnIndex(ImageColumns.DATE_MODIFIED);
            int idxThumbId = cursor.getColumnIndex(ImageColumns._ID);
            while (cursor.moveToNext()) {
                int bucketId = cursor.getInt(idxBucketId);
                String bucketDisplayName = cursor.getString(idxBucketDisplayName);
                if (bucketId == 0 || TextUtils.isEmpty(bucketDisplayName)) {
                    continue;
                }
                String dataPath = cursor.getString(idxDataPath);
                long dateModified = cursor.getLong(idxDateModified);

                LocalVideoAlbum videoAlbum = null;
                // For example, a row with path /sdcard/Movies/a.mp4 and one with
                // /sdcard/Movies/b.mkv both give the key /sdcard/Movies and land in one album,
                // provided getParentPath returns the containing directory.
                String keyPath = PrivateImageUtils.getParentPath(dataPath);
                Logger.debug("LocalMediaManager",
                        "getVideoAlbumList dirPath: %s", keyPath);
                // Rows arrive newest first (DATE_ADDED DESC), so the first row seen for a
                // directory sets the album's timestamp and cover; later rows only raise the count.
                if (!videoAlbumMap.containsKey(keyPath)) {
                    videoAlbum = new LocalVideoAlbum(bucketId, bucketDisplayName);
                    videoAlbum.timestamp = dateModified;
                    videoAlbumMap.put(keyPath, videoAlbum);
                } else {
                    videoAlbum = videoAlbumMap.get(keyPath);
                }

                // Counted after the album is found or created, so every row that passes the bucket
                // check adds exactly one.
                videoAlbum.itemCount++;
                LocalVideo curThumbVideo = thumbMap.get(keyPath);
                if (null == curThumbVideo) {
                    LocalVideo img = new LocalVideo(dataPath, cursor.getLong(idxThumbId));
                    thumbMap.put(keyPath, img);
                }
                // The cover is set once, from the first and therefore newest row of the directory.
                if (!videoAlbum.hasCover()) {
                    LocalVideo video = new LocalVideo(dataPath, cursor.getLong(idxThumbId));
                    videoAlbum.setCover(video);
                }
            }

            // ArrayMap keeps no insertion order, so the returned album order does not follow the
            // date sort of the query.
            videoAlbumList.addAll(videoAlbumMap.values());
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        Logger.info("LocalMediaManager", "getVideoAlbumList" + videoAlbumList.size());
        return videoAlbumList;
    }

    /**
     * Builds the full secret album list in several passes. It scans hidden files into albums,
     * merges the database records and keeps the empty ones, and pulls out the main and trash
     * albums. It sorts the rest, guarantees a trash album, places main albums first and trash
     * last, creates a main album for any storage root that has none, and lends the first album a
     * cover image if it lacks one.
     */
    public final List<SecretAlbum> getSecretAlbumList() {
        List<SecretAlbum> secretAlbumList = new ArrayList<SecretAlbum>();
        Uri queryUri = Files.getContentUri("external");
        Map<String, SecretImage> thumbImgMap = new ArrayMap<String, SecretImage>();
        Map<String, SecretVideo> thumbVideoMap = new ArrayMap<String, SecretVideo>();
        Map<String, SecretAlbum> albumMap = new ArrayMap<String, SecretAlbum>();
        Cursor cursor = null;
        try {
            // Query
            cursor = PrivateApp
                    .getContext()
                    .getContentResolver()
                    .query(queryUri, SECRET_FILE_PROJECTION,
                            FileColumns.DATA + " LIKE '%.promi'"
                                    + " or " + FileColumns.DATA + " LIKE '%.promv'",
                            null,
                            FileColumns.DATE_ADDED + " DESC");
            // The do/while after moveToFirst is guarded by getCount() > 0, because an empty cursor
            // would otherwise read a row that does not exist.
            if (cursor != null && cursor.getCount() > 0) {
                // Init media list
                cursor.moveToFirst();
                do {
                    long itemId = cursor.getLong(cursor
                            .getColumnIndex(FileColumns._ID));

                    String itemPath = cursor.getString(cursor
                            .getColumnIndex(FileColumns.DATA));
                    long time = cursor.getLong(cursor
                            .getColumnIndex(FileColumns.DATE_MODIFIED));
                    // Items are grouped by album, the first folder after the hidden root (the
                    // folders below it keep the source folder of an imported file), so albums
                    // with the same name on different storages merge into one.
                    // Rows come newest first (DATE_ADDED DESC), so the first image and the first
                    // video seen for a name become that album's covers.
                    String albumDirPath = PrivateImageUtils.getParentPath(itemPath);
                    String bucketDisplayName = PrivateImageUtils
                            .getAlbumName(albumDirPath);
                    SecretImage img = thumbImgMap.get(bucketDisplayName);
                    SecretVideo video = thumbVideoMap.get(bucketDisplayName);
                    // Any matched file that does not end in .promi is treated as a video, since
                    // the query admits only .promi and .promv.
                    boolean bImageIteam = itemPath.endsWith(".promi");
                    // Only the first image and the first video per album name are stored. Later
                    // rows reuse those map entries, so img and video always point to the album's
                    // newest cover candidates.
                    if (null == img && bImageIteam) {
                        img = new SecretImage(itemPath, itemId);
                        img.dateModified = time;
                        thumbImgMap.put(bucketDisplayName, img);
                    } else if (null == video && !bImageIteam) {
                        video = new SecretVideo(itemPath, itemId);
                        video.dateModified = time;
                        thumbVideoMap.put(bucketDisplayName, video);
                    }

                    SecretAlbum secretAlbum;
                    if (!albumMap.containsKey(bucketDisplayName)) {
                        // find album root path: the album's own folder under the hidden root
                        String albumRoot = File.separator + SecretAlbum.buildHiddenPath(bucketDisplayName);
                        // For example, if buildHiddenPath gives H/Trip, then albumRoot is /H/Trip,
                        // and a file directory /sd/H/Trip/Camera is cut to /sd/H/Trip. If
                        // albumRoot is not found, the full parent directory is kept as the album
                        // path.
                        int fid = albumDirPath.indexOf(albumRoot);
                        if (fid >= 0) {
                            albumDirPath = albumDirPath.substring(0, fid + albumRoot.length());
                        }
                        secretAlbum = new SecretAlbum(bucketDisplayName, albumDirPath);
                        albumMap.put(bucketDisplayName, secretAlbum);
                    } else {
                        secretAlbum = albumMap
                                .get(bucketDisplayName);
                    }
                    // Counts are split by type, so an album holding 3 .promi and 2 .promv files
                    // gets image count 3 and video count 2.
                    if (bImageIteam) {
                        secretAlbum.addImageCount(1);
                    } else {
                        secretAlbum.addVideoCount(1);
                    }
                    // coverImage and coverVideo are only filled when still null, so the first
                    // cover chosen for an album is never replaced by a later row.
                    if (img != null) {
                        if (secretAlbum.coverImage == null) {
                            secretAlbum.coverImage = img;
                        }
                    }

                    if (video != null) {
                        if (secretAlbum.coverVideo == null) {
                            secretAlbum.coverVideo = video;
                        }
                    }
                } while (cursor.moveToNext());
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            CursorUtils.closeQuietly(cursor);
        }

        // Database records carry the stored coverPath and modifyTime, and also keep albums that
        // have no hidden files yet.
        List<SecretAlbum> dbAlbumList = getDbAlbums();
        Iterator<SecretAlbum> dbIter = dbAlbumList.iterator();
        while (dbIter.hasNext()) {
            SecretAlbum secretAlbum = dbIter.next();
            // Matching is by album name only. A scanned album takes the record's cover path and
            // timestamp, and the record is dropped so the album is listed once.
            if (albumMap.containsKey(secretAlbum.albumName)) {
                SecretAlbum album = albumMap.get(
                        secretAlbum.albumName);
                album.coverPath = secretAlbum.coverPath;
                album.timestamp = secretAlbum.timestamp;
                dbIter.remove();
            } else {
                // A record with no scanned files is an empty album, so its count is reset to 0
                // whatever the database held.
                secretAlbum.itemCount = 0;
            }
        }

        // Empty database albums come before the scanned ones here, but the later sort decides the
        // final order of ordinary albums.
        secretAlbumList.addAll(dbAlbumList);// 加上空相册
        secretAlbumList.addAll(albumMap.values());
        Map<String, SecretAlbum> privateImageAlbumMap = new ArrayMap<String, SecretAlbum>();
        Map<String, SecretAlbum> privateImageTrashAlbumMap = new ArrayMap<String, SecretAlbum>();
        Iterator<SecretAlbum> iterator = secretAlbumList.iterator();
        while (iterator.hasNext()) {
            SecretAlbum album = iterator.next();
            // The trash and main albums are removed from the sortable list and kept in maps keyed
            // by path. A trash album with no items is dropped here and may then be recreated
            // below.
            if ("__album_trash__".equals(album.albumName)) {
                // 是回收站的图片
                if (album.itemCount > 0) {
                    privateImageTrashAlbumMap.put(album.path, album);
                }
                iterator.remove();
            } else if ("__album_main__".equals(album.albumName)) {
                // 是私密相册的图片
                privateImageAlbumMap.put(album.path, album);
                iterator.remove();
            }
        }
        // Only ordinary albums are sorted; main and trash albums are added afterwards so their
        // positions do not depend on the comparator.
        Collections.sort(secretAlbumList, new AlbumComparator(this));

        // 保证至少有一个回收站
        if (privateImageTrashAlbumMap.isEmpty()) {
            // When no non-empty trash album survived, one is created or reused on primary external
            // storage; on a nonzero code no trash album is added.
            AlbumResult result = getOrCreateAlbum("__album_trash__");
            if (result.code == 0) {
                privateImageTrashAlbumMap
                        .put("__album_trash__", result.album);
            }
        }

        // Main albums go to the front and trash albums to the end, both in ArrayMap order.
        secretAlbumList.addAll(0, privateImageAlbumMap.values());
        secretAlbumList.addAll(privateImageTrashAlbumMap.values());// 放在最后

        // A storage root counts as covered when any main album path starts with it. For example,
        // with roots /storage/emulated/0 and /storage/ABCD and a single main album at
        // /storage/emulated/0/..., only /storage/ABCD is passed to createMainAlbums.
        List<String> sdcardArray = new ArrayList<String>();
        String[] arr = PrivateImageUtils.getStorageRoots(PrivateApp.getContext());
        if (arr != null && arr.length > 0) {
            for (String sdcard : arr) {
                boolean bFlag = false;
                // The loop keeps going after a match; the flag only records that at least one main
                // album lives on this root.
                for (String key : privateImageAlbumMap.keySet()) {
                    if (key.startsWith(sdcard)) {
                        bFlag = true;
                    }
                }
                if (!bFlag) {
                    sdcardArray.add(sdcard);
                }
            }
            // Newly created main albums are inserted before the existing ones, so they end up at
            // the very front of the list.
            if (!sdcardArray.isEmpty()) {
                List<SecretAlbum> createAlbumList = createMainAlbums(sdcardArray);
                secretAlbumList.addAll(0, createAlbumList);// 放在最前
            }
        }
        if (secretAlbumList.isEmpty()) {
            return secretAlbumList;
        }
        // The list head is usually a main album. If it has no cover image, it takes the cover of
        // the first PmImageManager album that resolved one.
        SecretAlbum firstAlbum = secretAlbumList.get(0);
        if (firstAlbum.coverImage == null) {
            List<SecretAlbum> privateAlbumList = getPrivateAlbums();
            for (SecretAlbum album : privateAlbumList) {
                // 优先找非空相册
                if (album.coverImage != null) {
                    firstAlbum.coverImage = album.coverImage;
                    break;
                }
            }
        }

        return secretAlbumList;
    }

    /**
     * Lists the images of one bucket, newest first, skipping files of 10240 bytes or less;
     * bucketId is bound as a selection argument, not concatenated.
     */
    public static List<LocalMedia> getImagesInBucket(String bucketId) {
        List<LocalMedia> localImgList = new ArrayList<LocalMedia>();
        String args = "bucket_id=?" + " and "
                + ImageColumns.SIZE + " > 10240";
        Cursor cursor = null;
        try {
            cursor = PrivateApp.getContext().getContentResolver().query(
                    Images.Media.EXTERNAL_CONTENT_URI, IMAGE_PROJECTION,
                    args, new String[]{bucketId}, ImageColumns.DATE_ADDED + " DESC");
            if (cursor != null && cursor.getCount() > 0) {
                // Init media list
                while (cursor.moveToNext()) {
                    // Column indices are looked up for every row; getColumnIndexOrThrow raises on
                    // a missing column, which the catch block turns into a partial or empty list.
                    int fieldPosition = cursor
                            .getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                    int orientationIdx = cursor
                            .getColumnIndexOrThrow(MediaStore.Images.ImageColumns.ORIENTATION);
                    int mimeTypeIdx = cursor
                            .getColumnIndexOrThrow(MediaStore.Images.ImageColumns.MIME_TYPE);
                    int fileId = cursor
                            .getColumnIndexOrThrow(MediaStore.Images.Media._ID);
                    int bucketIdIndex = cursor
                            .getColumnIndexOrThrow(ImageColumns.BUCKET_ID);
                    int sizeIndex = cursor.getColumnIndexOrThrow(ImageColumns.SIZE);
                    String path = cursor.getString(fieldPosition);
                    String mimeType = cursor.getString(mimeTypeIdx);

                    LocalImage img = new LocalImage(path, cursor.getLong(fileId));
                    img.rotation = cursor.getInt(orientationIdx);
                    img.mimeType = mimeType;
                    img.bucketId = cursor.getInt(bucketIdIndex);
                    img.size = cursor.getLong(sizeIndex);
                    img.bucketName = cursor.getString(cursor
                            .getColumnIndex(ImageColumns.BUCKET_DISPLAY_NAME));
                    localImgList.add(img);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return localImgList;
    }

    /**
     * Same flow as getImagesInBucket but against the Files table, so the extension list in the
     * selection does the job that the Images URI does for pictures.
     */
    public static List<LocalMedia> getVideosInBucket(String bucketId) {
        List<LocalMedia> localVideoList = new ArrayList<LocalMedia>();
        String args = "bucket_id=?"
                + " and "
                + VideoColumns.SIZE
                + " > 10240"
                + " and (_data LIKE '%.mp4' or _data LIKE '%.avi' or _data LIKE '%.mpe' or _data LIKE '%.rm' or _data LIKE '%.wmv' or _data LIKE '%.vob' or _data LIKE '%.mov' or _data LIKE '%.mpg' or _data LIKE '%.mpeg' or _data LIKE '%.flv' or _data LIKE '%.f4v' or _data LIKE '%.3gp' or _data LIKE '%.asf' or _data LIKE '%.m4v' or _data LIKE '%.rmvb' or _data LIKE '%.mkv' or _data LIKE '%.ts')";
        Cursor cursor = null;
        try {
            Uri queryUri = Files.getContentUri("external");
            cursor = PrivateApp.getContext().getContentResolver().query(
                    queryUri, VIDEO_PROJECTION, args, new String[]{bucketId},
                    VideoColumns.DATE_ADDED + " DESC");
            if (cursor != null && cursor.getCount() > 0) {

                // Init media list
                while (cursor.moveToNext()) {
                    int fieldPosition = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA);
                    String path = cursor.getString(fieldPosition);

                    // The id is read as an int before it reaches LocalVideo, so row ids larger
                    // than int range would be cut.
                    int fileId = cursor.getInt(cursor
                            .getColumnIndexOrThrow(VideoColumns._ID));
                    long duration = cursor.getLong(cursor
                            .getColumnIndex(VideoColumns.DURATION));
                    LocalVideo video = new LocalVideo(path, fileId);
                    video.bucketId = cursor.getInt
                            (cursor.getColumnIndex(VideoColumns.BUCKET_ID));
                    video.bucketName = cursor
                            .getString(cursor.getColumnIndex(VideoColumns.BUCKET_DISPLAY_NAME));
                    video.mimeType = cursor.getString(cursor.getColumnIndex(VideoColumns.MIME_TYPE));
                    video.size = cursor.getLong(cursor.getColumnIndex(VideoColumns.SIZE));

                    video.setDuration(duration);

                    localVideoList.add(video);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return localVideoList;
    }

    /**
     * Lists the .promi and .promv files lying under any folder named dirDisplayName, newest first.
     * The main album then gains PmImageManager images, and the trash album is reconciled with its
     * deletion records.
     */
    public final List<SecretMedia> getSecretMediaInAlbum(final String dirDisplayName) {
        List<SecretMedia> videoList = new ArrayList<SecretMedia>();
        Uri uriSdcardPic = Files.getContentUri("external");
        // ESCAPE '\\' makes backslash the LIKE escape character, so the escaped name given to
        // escapeLike is matched under that rule inside the %/name/% pattern.
        String ds = FileColumns.DATA + " LIKE ? ESCAPE '\\'"
                + " and (" + FileColumns.DATA + " LIKE '%.promi'"
                + " or " + FileColumns.DATA + " LIKE '%.promv')";

        Cursor cursor = null;
        try {
            // The pattern "%/" + name + "/%" needs the name as a whole path segment, so "Trip"
            // matches /sd/H/Trip/a.promi but not /sd/H/Trips/a.promi.
            cursor = PrivateApp
                    .getContext()
                    .getContentResolver()
                    .query(uriSdcardPic,
                            SECRET_PROJECTION,
                            ds,
                            new String[]{"%/" + SecretAlbum.escapeLike(dirDisplayName) + "/%"},
                            FileColumns.DATE_ADDED + " DESC");
            if (cursor != null && cursor.getCount() > 0) {
                // Init media list
                while (cursor.moveToNext()) {
                    int path_column_index = cursor.getColumnIndexOrThrow(
                            MediaStore.Files.FileColumns.DATA);

                    int sizeIndex = cursor
                            .getColumnIndexOrThrow(ImageColumns.SIZE);
                    int idIndex = cursor
                            .getColumnIndexOrThrow(ImageColumns._ID);
                    int bucketIdIndex = cursor
                            .getColumnIndexOrThrow(ImageColumns.BUCKET_ID);
                    int displayNameIndex = cursor
                            .getColumnIndexOrThrow(ImageColumns.BUCKET_DISPLAY_NAME);
                    String path = cursor.getString(path_column_index);
                    long id = cursor.getLong(idIndex);

                    SecretMedia pmd = null;
                    if (path.endsWith(".promi")) {
                        pmd = new SecretImage(path, id);
                    } else if (path.endsWith(".promv")) {

                        pmd = new SecretVideo(path, id);
                    }
                    if (null != pmd) {
                        pmd.size = cursor.getLong(sizeIndex);
                        pmd.bucketId = cursor.getInt(bucketIdIndex);
                        pmd.size = cursor.getLong(sizeIndex);
                        pmd.bucketName = cursor.getString(displayNameIndex);
                    }
                    if (pmd != null) {
                        videoList.add(pmd);
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // The extras are appended after the cursor is closed. Main-album private images come after
        // the scanned files, and trash items are rewritten in place by refreshTrash.
        if ("__album_main__".equals(dirDisplayName)) {
            videoList.addAll(getPrivateImageMedia());
        } else if ("__album_trash__".equals(dirDisplayName)) {
            refreshTrash(videoList);
        }
        return videoList;
    }

    /**
     * Turns every PmImageManager image file into a SecretPmImage, issuing one exact-path
     * MediaStore query per file to obtain its row id.
     */
    private static List<SecretMedia> getPrivateImageMedia() {
        List<SecretMedia> videoList = new ArrayList<SecretMedia>();
        List<PmImageFile> lstModel = PmImageManager.getInstance().getImageFiles();
        ContentResolver resolver = PrivateApp.getContext().getContentResolver();
        String descriptor = PrivateApp.getContext().getString(R.string.app_descriptor);

        for (PmImageFile modal : lstModel) {
            Cursor cursor = null;
            long id = -1;
            try {
                Uri queryUri = Files.getContentUri("external");
                // Matching on DATA with = ? requires the exact stored path, so a file the media
                // index does not know keeps id -1.
                cursor = resolver.query(queryUri,
                        new String[]{
                                FileColumns._ID
                        },
                        FileColumns.DATA + " = ?",
                        new String[]{modal.path},
                        null
                );
                if (null != cursor && cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    id = cursor.getLong(cursor.getColumnIndex(FileColumns._ID));
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                CursorUtils.closeQuietly(cursor);
            }
            // Files with no MediaStore row are left out, so the result can be shorter than the
            // PmImageManager list.
            if (id != -1) {
                videoList.add(new SecretPmImage(descriptor, modal, id));
            }
        }
        return videoList;
    }

    /**
     * Creates or reuses the album folder and its database record on primary external storage only;
     * code -3 means no storage directory was returned.
     */
    public final AlbumResult getOrCreateAlbum(final String albumName) {
        AlbumResult result = null;
        File dir = Environment.getExternalStorageDirectory();
        if (null != dir) {
            String sdcard = dir.getAbsolutePath();
            result = createAlbumRecord(albumName, sdcard);
        } else {
            result = new AlbumResult();
            result.code = -3;
        }
        return result;
    }

    /**
     * Records each path as trashed at the current time. The old row for a path is deleted first,
     * so trashing a file again resets its 30-day clock instead of adding a duplicate row.
     */
    public static void addToTrash(final List<String> lstFile) {
        ContentResolver resolver = PrivateApp.getContext().getContentResolver();
        ContentValues[] arrayValue = new ContentValues[lstFile.size()];
        for (int i = 0; i < lstFile.size(); ++i) {
            String path = lstFile.get(i);
            resolver.delete(TrashFileTable.trashFileUri, "_data = ?", new String[]{
                    path
            });
            ContentValues values = new ContentValues();
            values.put("_data", path);
            values.put("del_time", System.currentTimeMillis());
            arrayValue[i] = values;
        }
        // All rows go in one bulkInsert after the deletes; an empty list inserts nothing.
        resolver.bulkInsert(TrashFileTable.trashFileUri, arrayValue);
    }

    /**
     * Deletes the trash record for this exact path; the file itself is not touched here.
     */
    public static void removeFromTrash(String path) {
        ContentResolver resolver = PrivateApp.getContext().getContentResolver();
        resolver.delete(TrashFileTable.trashFileUri, "_data"
                + " = ?",
                new String[]{
                        path
                });
    }

    /**
     * Builds one SecretPmAlbum per PmImageGroup directory, with groupCount set to the number of
     * groups in that directory. Its cover is the first image of the first group.
     */
    private static List<SecretAlbum> getPrivateAlbums() {
        List<SecretAlbum> list = new ArrayList<SecretAlbum>();
        List<PmImageGroup> imgList = PmImageManager.getInstance().getImageGroups();
        Map<String, List<PmImageGroup>> map = new ArrayMap<String, List<PmImageGroup>>();
        // Groups are bucketed by their dir field, so several groups sharing a directory become one
        // album.
        for (PmImageGroup group : imgList) {
            List<PmImageGroup> tmp = map.get(group.dir);
            if (tmp == null) {
                tmp = new ArrayList<PmImageGroup>();
                map.put(group.dir, tmp);
            }
            tmp.add(group);
        }
        ContentResolver resolver = PrivateApp.getContext().getContentResolver();
        String descriptor = PrivateApp.getContext().getString(R.string.app_descriptor);
        for (String dir : map.keySet()) {
            SecretPmAlbum pmAlbum = new SecretPmAlbum(descriptor, dir);
            List<PmImageGroup> albums = map.get(dir);
            pmAlbum.groupCount = albums.size();
            // A directory whose first group has no images gets no cover and is left out, even if
            // later groups hold images.
            PmImageGroup first = albums.get(0);
            if (first.images != null && !first.images.isEmpty()) {
                PmImageFile modal = first.images.get(0);
                Cursor cursor = null;
                long id = -1;
                try {
                    Uri queryUri = Files.getContentUri("external");
                    cursor = resolver.query(queryUri,
                            new String[]{
                                    FileColumns._ID
                            },
                            FileColumns.DATA + " = ?",
                            new String[]{modal.path},
                            null
                    );
                    if (null != cursor && cursor.getCount() > 0) {
                        cursor.moveToFirst();
                        id = cursor.getLong(cursor.getColumnIndex(FileColumns._ID));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    CursorUtils.closeQuietly(cursor);
                }
                // The album is added only when its cover path resolves to a MediaStore id, so the
                // list can be shorter than the number of directories.
                if (id != -1) {
                    pmAlbum.coverImage = new SecretPmImage(descriptor, modal, id);
                    list.add(pmAlbum);
                }
            }
        }
        return list;
    }

    /**
     * Reconciles trash album files with TrashFileTable. Files with a record get their deletion
     * time and days left. Files still inside the 30 days are kept, and expired ones are removed
     * from the list and handed to EmptyDirCleaner. Files without a record are stamped with the
     * current time and added to the table, and the list is finally sorted.
     */
    private void refreshTrash(final List<SecretMedia> secretMediaList) {
        List<SecretMedia> recoverMediaList = new ArrayList<SecretMedia>();
        List<SecretMedia> removeMediaList = new ArrayList<SecretMedia>();
        ContentResolver resolver = PrivateApp.getContext().getContentResolver();
        Cursor cursor = null;
        try {
            // With no catch here, a query failure escapes to the caller of getSecretMediaInAlbum;
            // the finally block still closes the cursor.
            cursor = resolver.query(TrashFileTable.trashFileUri, null, null,
                    null, null);
            if (null != cursor && cursor.getCount() > 0) {
                cursor.moveToFirst();
                do {
                    String data = cursor.getString(cursor
                            .getColumnIndex("_data"));
                    long time = cursor.getLong(cursor
                            .getColumnIndex("del_time"));
                    Iterator<SecretMedia> iter = secretMediaList
                            .iterator();
                    while (iter.hasNext()) {
                        SecretMedia secretMedia = iter
                                .next();
                        // Every trash row is compared with every remaining list item by exact
                        // path; a matched item is taken out of the list so later rows skip it.
                        if (secretMedia.path.equals(data)) {
                            secretMedia.dateModified = time;
                            secretMedia.daysLeft = getDaysLeft(time);
                            iter.remove();
                            // daysLeft is whole days, so an item with less than one day remaining
                            // already gets 0 and is treated as expired.
                            if (secretMedia.daysLeft > 0) {
                                recoverMediaList.add(secretMedia);
                            } else {
                                removeMediaList.add(secretMedia);
                            }
                        }
                    }
                } while (cursor.moveToNext());
            }
        } finally {
            CursorUtils.closeQuietly(cursor);
        }
        // After the loop, the list holds only files in the trash folder with no trash record;
        // their paths are collected to be recorded now.
        List<String> lstFile = new ArrayList<String>();
        for (SecretMedia secretMedia : secretMediaList) {
            lstFile.add(secretMedia.path);
        }
        // Untracked files start a fresh countdown, so they show 30 days left until the next
        // refresh reads their stored time.
        for (SecretMedia secretMedia : secretMediaList) {
            secretMedia.dateModified = System.currentTimeMillis();
            secretMedia.daysLeft = getDaysLeft(secretMedia.dateModified);
        }
        // Recovered items, those still within the period, are merged back before sorting, so the
        // returned list holds both groups and excludes expired files.
        secretMediaList.addAll(recoverMediaList);
        Collections.sort(secretMediaList,
                new MediaComparator(this));

        // The untracked paths are written only after the list is updated, so their stored del_time
        // is a moment later than the dateModified shown.
        addToTrash(lstFile);
        // Expired items are passed on a background task and do not block the caller.
        TaskRunner.runInBackground(new EmptyDirCleaner(this, removeMediaList));

    }

    /**
     * 得到剩余时间
     */
    private static int getDaysLeft(long offset) {
        // Starts at 30, which is also the result when the offset lies in the future (negative
        // difference). Example: an offset 10 days old gives (2592000000 - 864000000) / 86400000 =
        // 20.
        int daysLeft = 30;
        long diffcurtime = System.currentTimeMillis() - offset;
        // Offsets here are milliseconds, matching del_time written from System.currentTimeMillis.
        if (diffcurtime >= 0) {
            // 30天保留期（毫秒）减去已过去的时间，换算成天数
            long left = (2592000000L - diffcurtime)
                    / DateUtils.DAY_IN_MILLIS;
            // An offset older than 30 days would give a negative count, which is clamped to 0; the
            // int cast is exact because the result is at most 30.
            daysLeft = (int) (left < 0 ? 0
                    : left > 2592000000L ? 2592000000L
                    : left);
        }
        return daysLeft;
    }

    /**
     * 创建相册目录并保存相册记录
     */
    private AlbumResult createAlbumRecord(String albumName, String dir) {
        // The code starts at -3 and is only set to 0 after the folder and .nomedia checks pass, so
        // early returns report -6.
        AlbumResult result = new AlbumResult();
        result.code = -3;
        File file = new File(
                dir
                        + File.separator
                        + SecretAlbum.buildHiddenPath(albumName));
        // An existing folder is reused; only a failed mkdirs on a missing folder stops with -6.
        if (!file.exists() && !file.mkdirs()) {
            Logger
                    .warn("LocalMediaManager",
                            "createMainAlbum mainAlbumFile mkdirs fail. %s", dir);
            result.code = -6;
            return result;
        }
        // A .nomedia file tells the Android media scanner to skip media in this folder, keeping
        // album contents out of gallery listings.
        File noMedia = new File(file, ".nomedia");
        if (!noMedia.exists()) {
            try {
                // createNewFile returning false gives -6, while an IOException is only printed and
                // creation carries on to success.
                if (!noMedia.createNewFile()) {
                    Logger
                            .warn("LocalMediaManager",
                                    "createMainAlbum noMedia createNewFile fail. %s", dir);
                    result.code = -6;
                    return result;
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // The album object is built and returned as success before the database write, so a failed
        // insert or update still leaves code 0.
        SecretAlbum privateImageAlbum = new SecretAlbum(
                albumName,
                file.getAbsolutePath());
        result.album = privateImageAlbum;
        result.code = 0;

        ContentValues values = new ContentValues();
        values.put("buckedId",
                privateImageAlbum.bucketId);
        values.put("bucketName",
                 privateImageAlbum.bucketName);
        values.put("bucketPath", privateImageAlbum.path);
        if (!TextUtils.isEmpty(privateImageAlbum.coverPath)) {
            values.put("coverPath",
                    privateImageAlbum.coverPath);
        }
        // itemCount is written only when non-negative, so a negative count leaves the stored
        // column unchanged on update.
        if (privateImageAlbum.itemCount >= 0) {
            values.put("itemCount",
                    privateImageAlbum.itemCount);
        }

        ContentResolver contentResolver = PrivateApp.getContext()
                .getContentResolver();
        Cursor cursor = null;
        try {
            String bucketId = String.valueOf(privateImageAlbum.bucketId);
            // An upsert keyed on the buckedId column: a matching row is updated in place,
            // otherwise a new row is inserted.
            cursor = contentResolver.query(AlbumInfoTable.albumInfoUri,
                    new
                            String[]{
                                    "_id"
                            },
                    "buckedId = ?",
                    new String[]{bucketId}, null);
            // modifyTime is set only on insert, so updating an existing record keeps its original
            // time and its place in the modifyTime ordering of getDbAlbums.
            if (cursor != null && cursor.getCount() > 0) {
                Logger.info("LocalMediaManager",
                        "updateSecretAlbum");
                contentResolver.update(
                        AlbumInfoTable.albumInfoUri,
                        values,
                        "buckedId = ?",
                        new String[]{bucketId
                        });

            } else {
                Logger.info("LocalMediaManager",
                        "insertSecretAlbum");
                values.put("modifyTime",
                        System.currentTimeMillis());
                contentResolver.insert(AlbumInfoTable.albumInfoUri,
                        values);
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            CursorUtils.closeQuietly(cursor);
        }

        return result;
    }

    /**
     * Creates one main album per storage root given; roots whose folder or .nomedia creation fails
     * are skipped, so the list can be shorter than the input.
     */
    private List<SecretAlbum> createMainAlbums(List<String> sdcardArray) {
        List<SecretAlbum> list = new ArrayList<SecretAlbum>();
        if (sdcardArray.isEmpty()) {
            Logger
                    .warn("LocalMediaManager",
                            "createMainAlbum sdcardArray is empty.");
        } else {
            // Each root gets its own __album_main__ folder and record through the same
            // createAlbumRecord path used for other albums.
            for (String sdcard : sdcardArray) {
                AlbumResult result = createAlbumRecord(
                        "__album_main__",
                        sdcard);
                if (result.code == 0) {
                    list.add(result.album);
                }
            }
        }
        return list;
    }

    /**
     * 获取相册列表(目前只有私密相册会调用到）
     */
    private static List<SecretAlbum> getDbAlbums() {
        // Reads every AlbumInfoTable record, newest modifyTime first, as SecretAlbum objects with
        // stored cover path, time and count; an error returns the rows read so far.
        List<SecretAlbum> sysAlbumList = new ArrayList<SecretAlbum>();
        ContentResolver contentResolver = PrivateApp.getContext().getContentResolver();
        Cursor cursor = null;
        try {
            // A null projection returns all columns, which is why each column index is looked up
            // by name below.
            cursor = contentResolver.query(AlbumInfoTable.albumInfoUri, null,
                    null, null,
                    "modifyTime desc");
            if (cursor != null && cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    int buckedId = cursor.getInt(cursor
                            .getColumnIndex("buckedId"));
                    String bucketName = cursor.getString(cursor
                            .getColumnIndex("bucketName"));
                    String bucketPath = cursor.getString(cursor
                            .getColumnIndex("bucketPath"));
                    SecretAlbum privateAlbum = new SecretAlbum(
                            bucketName,
                            bucketPath);
                    privateAlbum.coverPath = cursor.getString(cursor
                            .getColumnIndex("coverPath"));
                    privateAlbum.timestamp = cursor.getLong(cursor
                            .getColumnIndex("modifyTime"));
                    privateAlbum.itemCount = cursor.getInt(cursor
                            .getColumnIndex("itemCount"));

                    sysAlbumList.add(privateAlbum);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            CursorUtils.closeQuietly(cursor);
        }

        return sysAlbumList;
    }

    /**
     * Result of creating or reusing an album. code 0 means success with album set; -3 means no
     * storage directory or no further progress; -6 means the folder or .nomedia could not be
     * created.
     */
    public static final class AlbumResult {
        public SecretAlbum album;

        /**
         * Callers check code == 0 before using album, since album stays null on every failure
         * code.
         */
        public int code;

    }
}
