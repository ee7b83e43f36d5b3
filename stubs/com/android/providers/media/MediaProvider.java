// Stand-in for Android's media provider (MediaStore, authority "media"), which belongs to the
// system and which Robolectric does not have. It keeps one SQLite table, "files", with the columns
// the vault reads and writes, and serves the Files, Images.Media and Video.Media URIs of a volume
// (e.g. content://media/external/file) the way the media store of the app's time did: the
// Images and Video URIs see only the rows of their media type, a selection is put in parentheses
// after that type filter (so "... ) GROUP BY (1" groups the rows), the sort order is used as it
// comes, and a "limit" query parameter caps the rows. The bucket columns and the display name are
// derived from _data, as the real provider derives them. Rows come from the callers' inserts; there
// is no media scanner: a test inserts the rows of the photos it writes, as the scanner would.
//
// A Robolectric test registers it the way the system provides it:
//   Robolectric.setupContentProvider(MediaProvider.class, "media");
package com.android.providers.media;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

import java.io.File;

public class MediaProvider extends ContentProvider {

    private static final int FILES = 1;
    private static final int IMAGES = 2;
    private static final int VIDEO = 3;

    /** MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE and MEDIA_TYPE_VIDEO. */
    private static final int MEDIA_TYPE_IMAGE = 1;
    private static final int MEDIA_TYPE_VIDEO = 3;

    private static final UriMatcher MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        MATCHER.addURI("media", "*/file", FILES);
        MATCHER.addURI("media", "*/images/media", IMAGES);
        MATCHER.addURI("media", "*/video/media", VIDEO);
    }

    private SQLiteOpenHelper helper;

    @Override
    public boolean onCreate() {
        helper = new SQLiteOpenHelper(getContext(), "media_standin.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE files (_id INTEGER PRIMARY KEY AUTOINCREMENT, _data TEXT,"
                        + " _display_name TEXT, title TEXT, _size INTEGER, date_added INTEGER,"
                        + " date_modified INTEGER, mime_type TEXT, media_type INTEGER DEFAULT 0,"
                        + " bucket_id INTEGER, bucket_display_name TEXT, orientation INTEGER DEFAULT 0,"
                        + " width INTEGER, duration INTEGER)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        return true;
    }

    /** The rows a URI sees: all of them for Files, those of its media type for Images and Video. */
    private static String typeFilter(Uri uri) {
        switch (MATCHER.match(uri)) {
            case FILES:
                return null;
            case IMAGES:
                return "media_type = " + MEDIA_TYPE_IMAGE;
            case VIDEO:
                return "media_type = " + MEDIA_TYPE_VIDEO;
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
    }

    private static String where(Uri uri, String selection) {
        String filter = typeFilter(uri);
        if (filter == null) {
            return selection;
        }
        return selection == null || selection.isEmpty() ? filter : "(" + filter + ") AND (" + selection + ")";
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return helper.getReadableDatabase().query("files", projection, where(uri, selection), selectionArgs,
                null, null, sortOrder, uri.getQueryParameter("limit"));
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        ContentValues row = new ContentValues(values);
        int match = MATCHER.match(uri);
        if (match == IMAGES) {
            row.put("media_type", MEDIA_TYPE_IMAGE);
        } else if (match == VIDEO) {
            row.put("media_type", MEDIA_TYPE_VIDEO);
        } else if (match != FILES) {
            throw new IllegalArgumentException("Unknown URI " + uri);
        }
        String data = row.getAsString("_data");
        if (data != null) {
            File file = new File(data);
            String parent = file.getParent();
            row.put("_display_name", file.getName());
            if (parent != null) {
                row.put("bucket_id", parent.toLowerCase().hashCode());
                row.put("bucket_display_name", new File(parent).getName());
            }
        }
        long id = helper.getWritableDatabase().insert("files", null, row);
        return id < 0 ? null : ContentUris.withAppendedId(uri, id);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return helper.getWritableDatabase().update("files", values, where(uri, selection), selectionArgs);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // Only rows are removed; the real provider also deletes the files behind them. No write
        // here notifies observers, unlike the real provider.
        return helper.getWritableDatabase().delete("files", where(uri, selection), selectionArgs);
    }

    @Override
    public String getType(Uri uri) {
        // Always null here. The real provider gives the MIME type of the row or of the collection.
        return null;
    }
}
