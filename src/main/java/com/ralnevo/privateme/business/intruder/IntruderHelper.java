/*
 * Static helpers for intruder records and photos: reads and inserts rows through the IntruderTable
 * content provider URI, reads the on/off flag and the attempt threshold from DataManager, and
 * turns camera JPEG bytes into a rotated file on external storage. PhotoCaptureCallback calls
 * savePhoto and then saves a record in the background, and LoadIntrudersTask calls loadIntruders
 * for the list screen. IntruderCallback is the hook told about each record after it is inserted.
 */
package com.ralnevo.privateme.business.intruder;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Environment;
import android.text.TextUtils;

import com.ralnevo.privateme.PrivateApp;
import com.ralnevo.privateme.business.privateimage.PrivateImageUtils;
import com.ralnevo.privateme.business.provider.IntruderTable;
import com.ralnevo.privateme.client.local.DataManager;
import com.ralnevo.privateme.imageloader.utils.CursorUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public final class IntruderHelper {

    /**
     * Called by SaveAndNotifyTask and SavePictureTask after the record has been inserted.
     */
    public interface IntruderCallback {
        void onCaptured(Intruder intruder);
    }

    /**
     * Enabled is simply the negation of the stored intruder_closed flag.
     */
    public static boolean isEnabled() {
        return !DataManager.getInstance().getBoolean("intruder_closed");
    }

    /**
     * Newest first, at most limit rows when limit is above 0, else all rows. If the photo path
     * is empty or the file no longer exists, the entry is kept with a null path. A failed query
     * returns the rows read so far.
     */
    public static List<Intruder> loadIntruders(int limit) {
        Cursor cursor = null;
        List<Intruder> intruders = new ArrayList();
        ContentResolver contentResolver = PrivateApp.getContext().getContentResolver();
        try {
            // The limit is appended to the sort order string, so a limit of 5 produces "timestamp
            // desc LIMIT 5".
            if (limit > 0) {
                cursor = contentResolver.query(IntruderTable.URI, null, null, null, "timestamp desc LIMIT " + limit);
            } else {
                cursor = contentResolver.query(IntruderTable.URI, null, null, null, "timestamp desc");
            }
            // A null cursor or zero rows leaves the list empty; moveToFirst comes before the
            // do-while so the first row is read before moveToNext.
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                do {
                    String photoPath = cursor.getString(cursor.getColumnIndex("photo_path"));
                    long timestamp = cursor.getLong(cursor.getColumnIndex("timestamp"));
                    if (!TextUtils.isEmpty(photoPath)) {
                        File file = new File(photoPath);
                        // File existence is checked at load time, so a photo deleted later shows
                        // up as a record without a photo.
                        if (file.exists()) {
                            intruders.add(new Intruder(timestamp, photoPath));
                        } else {
                            intruders.add(new Intruder(timestamp, null));
                        }
                    } else {
                        intruders.add(new Intruder(timestamp, null));
                    }
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Runs on every path, including after an exception, so the cursor is always closed
            // here.
            CursorUtils.closeQuietly(cursor);
        }
        return intruders;
    }

    public static void saveIntruder(Intruder intruder) {
        long timestamp = intruder.timestamp;
        String photoPath = intruder.photoPath;
        ContentResolver contentResolver = PrivateApp.getContext().getContentResolver();
        ContentValues contentValues = new ContentValues();
        contentValues.put("timestamp", Long.valueOf(timestamp));
        // An empty or null path leaves the photo_path column out of the insert.
        if (!TextUtils.isEmpty(photoPath)) {
            contentValues.put("photo_path", photoPath);
        }
        contentResolver.insert(IntruderTable.URI, contentValues);
    }

    public static int getCaptureThreshold() {
        int count = DataManager.getInstance().getInt("intruder_count");
        // A stored value of 0 or less gives 1, so the first attempt triggers a photo; a stored 3
        // gives 3.
        if (count <= 0) {
            return 1;
        }
        return count;
    }

    // Rotates the captured JPEG according to the camera orientation and writes it to a new file.
    static File savePhoto(Context context, byte[] data, int orientation) {
        Bitmap bitmap;
        try {
            bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            return null;
        }
        // The target file is created only after the bytes have decoded.
        File photoFile = createPhotoFile();
        if (photoFile == null) {
            return null;
        }
        Matrix matrix = new Matrix();
        // Rotation is 180 minus the camera orientation about the bitmap centre: 90 gives 90
        // degrees, 270 gives -90, 180 gives none.
        matrix.setRotate((float) (180 - orientation), ((float) bitmap.getWidth()) / 2.0f, ((float) bitmap.getHeight()) / 2.0f);
        Bitmap rotatedBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        // The rotated image is re-encoded as JPEG at quality 80, and data now holds these new
        // bytes.
        rotatedBitmap.compress(Bitmap.CompressFormat.JPEG, 80, byteArrayOutputStream);
        data = byteArrayOutputStream.toByteArray();
        FileOutputStream fileOutputStream = null;
        try {
            fileOutputStream = new FileOutputStream(photoFile);
            fileOutputStream.write(data);
            // The absolute path goes to PrivateImageUtils.handleSavedFile after the write; an
            // exception there also makes the method return null.
            PrivateImageUtils.handleSavedFile(photoFile.getAbsolutePath(), context);
            return photoFile;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            // The stream is closed and the rotated bitmap recycled on every path; its pixels were
            // already copied into data.
            CursorUtils.closeQuietly(fileOutputStream);
            rotatedBitmap.recycle();
        }
    }

    private static File createPhotoFile() {
        // The name is "Intr_" plus a yyyyMMddHHmmss stamp plus ".intrjpg" under the intruder
        // folder of external storage; Locale.ENGLISH keeps the digits ASCII.
        File file = new File(Environment.getExternalStorageDirectory().toString() + "/ralnevo/privateme/intruder", new StringBuilder("Intr_").append(new SimpleDateFormat("yyyyMMddHHmmss", Locale.ENGLISH).format(new Date())).append(".intrjpg").toString());
        File parentFile = file.getParentFile();
        // Missing folders are created on demand, and null is returned if that fails.
        if (!parentFile.exists() && !parentFile.mkdirs()) {
            return null;
        }
        try {
            file.createNewFile();
            return file;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
