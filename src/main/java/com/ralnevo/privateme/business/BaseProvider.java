/*
 * Generic ContentProvider that maps each table of a subclass-supplied database helper to a content
 * URI under the subclass's authority. It runs queries, inserts, updates, deletes and bulk inserts
 * on the matched table. onCreate builds the helper and registers every table's name and id with a
 * UriMatcher. Each operation then opens the database, asks the helper for the table matching the
 * incoming URI, and logs and returns null or -1 when either is missing. Successful writes notify
 * observers of the table's own URI rather than the URI passed in, and call adds a row-count method
 * on top of the platform default.
 */
package com.ralnevo.privateme.business;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.os.Bundle;
import androidx.annotation.Nullable;

import com.ralnevo.privateme.business.provider.BaseDatabaseHelper;
import com.ralnevo.privateme.business.provider.Table;
import com.ralnevo.privateme.helper.utils.Logger;

public abstract class BaseProvider extends ContentProvider {
    /**
     * Static, so it is shared by every provider subclass in the process; each onCreate adds its
     * authority's tables to the same matcher.
     */
    private final static UriMatcher uriMatcher
            = new UriMatcher(UriMatcher.NO_MATCH);


    /**
     * Created in onCreate; every operation assumes onCreate has already run.
     */
    protected BaseDatabaseHelper dbHelper;

    /**
     * Incoming URIs only match a table when their authority equals this value.
     */
    protected abstract String getAuthority();

    protected abstract BaseDatabaseHelper createDbHelper();

    @Override
    public boolean onCreate() {
        dbHelper = createDbHelper();
        //register tables with the uri matcher
        for (Table t : dbHelper.getTables()) {
            uriMatcher.addURI(getAuthority(),
                    t.getTableName(), t.getId());
        }
        // Returning true reports a successful load; the database itself is only opened by the
        // first operation.
        return true;
    }

    @Nullable
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        Cursor cursor = null;

        SQLiteDatabase db = dbHelper.getReadableDatabase();
        if (db == null) {
            Logger.warn(BaseProvider.class.getSimpleName(), "query db is null. %s", uri);
            return null;
        }

        // findTable decides the target table, and a null result is treated as no match.
        Table matchTable = dbHelper.findTable(uriMatcher, uri);
        if (matchTable != null) {
            SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
            builder.setTables(matchTable.getTableName());
            // Selection and sort order go to SQLite unchanged; no grouping is applied, and no
            // notification URI is set on the returned cursor.
            cursor = builder.query(db, projection, selection, selectionArgs, null, null, sortOrder);
        }else{
            Logger.warn(BaseProvider.class.getSimpleName(), "query matchTable is null. %s", uri);
        }

        return cursor;
    }

    @Nullable
    @Override
    public String getType(Uri uri) {
        // No MIME type is reported for any URI.
        return null;
    }

    @Nullable
    @Override
    public Uri insert(Uri uri, ContentValues values) {

        Uri ret = null;
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        if (db == null) {
            Logger.warn(BaseProvider.class.getSimpleName(), "insert db is null. %s", uri);
            return null;
        }

        Table matchTable = dbHelper.findTable(uriMatcher, uri);

        if (matchTable != null) {
            // SQLiteDatabase.insert returns -1 on failure, so only a non-negative row id leads to
            // a notification and a result URI such as .../notes/7.
            long id = db.insert(matchTable.getTableName(), null, values);
            if (id >= 0) {
                getContext().getContentResolver().notifyChange(matchTable.getUri(), null);
                ret = ContentUris.withAppendedId(matchTable.getUri(), id);
            }
        }else{
            Logger.warn(BaseProvider.class.getSimpleName(), "insert table is null. %s", uri);
        }

        return ret;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // -1 separates a missing database or table from a delete that matched 0 rows.
        int count = -1;
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        if (db == null) {
            Logger.warn(BaseProvider.class.getSimpleName(), "delete db is null. %s", uri);
            return count;
        }

        Table matchTable = dbHelper.findTable(uriMatcher, uri);

        if (matchTable != null) {
            count = db.delete(matchTable.getTableName(), selection, selectionArgs);

            // Observers are only notified when at least one row was removed.
            if (count > 0) {
                getContext().getContentResolver().notifyChange(matchTable.getUri(), null);
            }
        }else{
            Logger.warn(BaseProvider.class.getSimpleName(), "delete table is null. %s", uri);
        }
        return count;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int count = -1;
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        if (db == null) {
            Logger.warn(BaseProvider.class.getSimpleName(), "update db is null. %s", uri);
            return count;
        }

        Table matchTable = dbHelper.findTable(uriMatcher, uri);

        if (matchTable != null) {
            count = db.update(matchTable.getTableName(), values, selection, selectionArgs);

            // Same rules as delete: -1 when the database or table is missing, and a notification
            // only for a non-zero count.
            if (count > 0) {
                getContext().getContentResolver().notifyChange(matchTable.getUri(), null);
            }
        }else{
            Logger.warn(BaseProvider.class.getSimpleName(), "update table is null. %s", uri);
        }
        return count;
    }

    @Override
    public int bulkInsert(Uri uri, ContentValues[] values) {
        // res stays -1 when the database or table is missing and becomes 0 once a table matches,
        // so an empty array returns 0.
        int res = -1;
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        if (db == null) {
            Logger.warn(BaseProvider.class.getSimpleName(), "update db is null. %s", uri);
            return res;
        }

        Table matchTable = dbHelper.findTable(uriMatcher, uri);

        if (matchTable != null) {
            res = 0;
            // All inserts share one transaction, committed only if the loop finishes without
            // throwing; endTransaction in finally rolls it back otherwise.
            db.beginTransaction();
            try {
                for (ContentValues contentValues : values) {
                    db.insert(matchTable.getTableName(), null, contentValues);
                    // res counts each row handed to insert whatever id insert returns; e.g. three
                    // values give 3.
                    res++;
                }
                db.setTransactionSuccessful();
                // One notification covers the whole batch and is sent before the transaction ends.
                getContext().getContentResolver().notifyChange(matchTable.getUri(), null);
            } finally {
                db.endTransaction();
            }
        }else{
            Logger.warn(BaseProvider.class.getSimpleName(), "update table is null. %s", uri);
        }

        return res;
    }

    @Nullable
    @Override
    public Bundle call(String method, String arg, final Bundle extras) {
        // queryNumEntries expects arg to be a content URI string and returns that table's row
        // count under the same key, narrowed from long to int.
        if ("queryNumEntries".equals(method)) {

            SQLiteDatabase db = dbHelper.getReadableDatabase();
            if (db == null) {
                Logger.warn(BaseProvider.class.getSimpleName(), "queryNumEntries db is null. %s", method);
                return null;
            }

            Uri uri = Uri.parse(arg);
            Table matchTable = dbHelper.findTable(uriMatcher, uri);
            if (matchTable != null && uri != null) {
                long ret = DatabaseUtils.queryNumEntries(db, matchTable.getTableName());
                Bundle res = new Bundle();
                res.putInt("queryNumEntries", (int) ret);
                return res;
            }
        }

        // Other methods, and a URI that matches no table, fall through to the default
        // ContentProvider.call, which returns null.
        return super.call(method, arg, extras);
    }
}
