/*
 * Image held as a PmImageFile under a ".PmFile" folder. moveToAlbum rewrites the path into the
 * hidden album folder with a .promi suffix, renames the file, moves its media record and trash
 * entry, then refreshes fields from the media provider. restore is handed to the PmImageFile.
 */
package com.ralnevo.privateme.business.keepsafe.model;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore.Files;
import android.provider.MediaStore.Images.Media;

import com.ralnevo.privateme.PrivateApp;
import com.ralnevo.privateme.business.keepsafe.SecretMediaManager;
import com.ralnevo.privateme.business.privateimage.PmImageFile;
import com.ralnevo.privateme.business.privateimage.PrivateImageUtils;
import com.ralnevo.privateme.imageloader.utils.CursorUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** 描述：pm文件 */
public class SecretPmImage extends SecretImage{

    /**
     * Only restore uses this object.
     */
    private PmImageFile pmFile;

    /**
     * The given album name replaces whatever the base constructor parsed from the path.
     */
    public SecretPmImage(String albumName, PmImageFile pmFile, long modifiedTime) {
        super(pmFile.path, modifiedTime);
        this.albumName = albumName;
        this.pmFile = pmFile;
    }

    @Override
    public final int moveToAlbum(String newAlbumName) {
        String oldPath = path;
        // For example, "/s/.PmFile/x.pmimg" moved to "Trip" becomes
        // "/s/.PrivateMe_Pro(donot_delete!)/Trip/x.promi".
        String newPath = oldPath.replace("/.PmFile/", "/.PrivateMe_Pro(donot_delete!)/"+newAlbumName+"/").replace(".pmimg", ".promi");
        File currentFile = new File(oldPath);
        File newFile = new File(newPath);
        File desDir = newFile.getParentFile();
        // Gives up with -3 when the album folder cannot be created.
        if (!desDir.exists()){
            if (!desDir.mkdirs())
                return -3;
        }

        // A failed rename leaves everything unchanged and ends in the final -3.
        if (currentFile.renameTo(newFile)) {
            PrivateImageUtils.removeMediaRecord(oldPath, PrivateApp.getContext());
            // 设置相册内媒体文件可见性
            PrivateImageUtils.addMediaRecord(newPath, PrivateApp.getContext());
            if ("__album_trash__".equals(newAlbumName)) {
                List<String> paths = new ArrayList<String>();
                paths.add(newPath);
                SecretMediaManager.getInstance().addToTrash(paths);
            } else {
                if ("__album_trash__".equals(albumName)) {
                    SecretMediaManager.getInstance().removeFromTrash(oldPath);
                }
            }
            // The name and path are set before initPaths and the query, which both use the new
            // location.
            albumName = newAlbumName;
            this.path = newPath;
            initPaths();

            Context context = PrivateApp.getContext();
            ContentResolver cr = context.getContentResolver();
            Cursor c = null;
            Uri uri = Files.getContentUri("external");

            try {
                c = cr.query(uri, MEDIA_PROJECTION, Media.DATA + " = ?", new String[]{newPath}, null);
                if (c != null && c.getCount() > 0) {
                    c.moveToFirst();
                    // These columns are stored in the same reused fields as
                    // SecretMedia.moveToAlbum, but rootPath is not recomputed here.
                    dateAdded = c.getLong(c.getColumnIndex(Media._ID));
                    dateModified = c.getLong(c.getColumnIndex(Media.DATE_MODIFIED));
                    mediaType = c.getInt(c.getColumnIndex(Media.BUCKET_ID));
                    thumbnailPath = c.getString(c.getColumnIndex(Media.BUCKET_DISPLAY_NAME));
                }
            } catch (Exception e) {
                e.printStackTrace();
                // The file has already moved and the fields are updated when this -3 is returned.
                return -3;
            } finally {
                CursorUtils.closeQuietly(c);
            }
            return 0;
        }
        return -3;
    }

    /**
     * Restoring is left entirely to the PmImageFile, with no suffix or media-record handling here.
     */
    @Override
    public final int restore() {
        return pmFile.restore();
    }
}
