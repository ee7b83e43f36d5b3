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

    public interface IntruderCallback {
        void onCaptured(Intruder intruder);
    }

    /**
     * The feature is on unless the intruder_closed flag is set.
     */
    public static boolean isEnabled() {
        return !DataManager.getInstance().getBoolean("intruder_closed");
    }

    /**
     * Newest first, limited to i rows when i is above 0 and unlimited otherwise. If the photo path
     * is empty or the file no longer exists, the entry is kept with a null path. A failed query
     * returns the rows read so far.
     */
    public static List<Intruder> loadIntruders(int i) {
        Cursor cursor = null;
        List<Intruder> arrayList = new ArrayList();
        ContentResolver contentResolver = PrivateApp.getContext().getContentResolver();
        try {
            if (i > 0) {
                cursor = contentResolver.query(IntruderTable.URI, null, null, null, "timestamp desc LIMIT " + i);
            } else {
                cursor = contentResolver.query(IntruderTable.URI, null, null, null, "timestamp desc");
            }
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                do {
                    String string = cursor.getString(cursor.getColumnIndex("photo_path"));
                    long j = cursor.getLong(cursor.getColumnIndex("timestamp"));
                    if (!TextUtils.isEmpty(string)) {
                        File file = new File(string);
                        if (file.exists()) {
                            arrayList.add(new Intruder(j, string));
                        } else {
                            arrayList.add(new Intruder(j, null));
                        }
                    } else {
                        arrayList.add(new Intruder(j, null));
                    }
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            CursorUtils.closeQuietly(cursor);
        }
        return arrayList;
    }

    /**
     * The photo_path column is left out when the path is empty.
     */
    public static void saveIntruder(Intruder intruder) {
        long j = intruder.timestamp;
        String str = intruder.photoPath;
        ContentResolver contentResolver = PrivateApp.getContext().getContentResolver();
        ContentValues contentValues = new ContentValues();
        contentValues.put("timestamp", Long.valueOf(j));
        if (!TextUtils.isEmpty(str)) {
            contentValues.put("photo_path", str);
        }
        contentResolver.insert(IntruderTable.URI, contentValues);
    }

    /**
     * A stored value of 0 or less means 1.
     */
    public static int getCaptureThreshold() {
        int b = DataManager.getInstance().getInt("intruder_count");
        if (b <= 0) {
            return 1;
        }
        return b;
    }

    // Rotates the captured JPEG according to the camera orientation and writes it to a new file.
    static File savePhoto(Context context, byte[] bArr, int i) {
        Bitmap bitmap;
        try {
            bitmap = BitmapFactory.decodeByteArray(bArr, 0, bArr.length);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            return null;
        }
        File createPhotoFile = createPhotoFile();
        if (createPhotoFile == null) {
            return null;
        }
        Matrix matrix = new Matrix();
        // The rotation is 180 minus the orientation, around the centre. For example, an
        // orientation of 90 gives a 90 degree turn.
        matrix.setRotate((float) (180 - i), ((float) bitmap.getWidth()) / 2.0f, ((float) bitmap.getHeight()) / 2.0f);
        Bitmap createBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        createBitmap.compress(Bitmap.CompressFormat.JPEG, 80, byteArrayOutputStream);
        bArr = byteArrayOutputStream.toByteArray();
        FileOutputStream fileOutputStream = null;
        try {
            fileOutputStream = new FileOutputStream(createPhotoFile);
            fileOutputStream.write(bArr);
            PrivateImageUtils.handleSavedFile(createPhotoFile.getAbsolutePath(), context);
            return createPhotoFile;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            CursorUtils.closeQuietly(fileOutputStream);
            createBitmap.recycle();
        }
    }

    private static File createPhotoFile() {
        // The file name is built from the time to the second, so two captures in the same second
        // share one file.
        File file = new File(Environment.getExternalStorageDirectory().toString() + "/ralnevo/privateme/intruder", new StringBuilder("Intr_").append(new SimpleDateFormat("yyyyMMddHHmmss", Locale.ENGLISH).format(new Date())).append(".intrjpg").toString());
        File parentFile = file.getParentFile();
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
