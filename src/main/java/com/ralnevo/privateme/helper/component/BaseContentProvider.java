package com.ralnevo.privateme.helper.component;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

/**
 * A provider that offers no table: subclasses talk through call() only. Queries find nothing
 * and changes touch no rows.
 */
public abstract class BaseContentProvider extends ContentProvider {

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
            String sortOrder) {
        // Callers get a null cursor, never an empty one.
        return null;
    }

    @Override
    public String getType(Uri uri) {
        // No MIME type for any URI.
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // No rows exist, so the count is always 0; update answers the same.
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
