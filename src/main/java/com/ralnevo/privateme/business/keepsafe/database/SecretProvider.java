/*
 * Exposes the keepsafe tables through a ContentProvider under the authority
 * com.ralnevo.privacy.secret. onCreate builds the SecretDbHelper and registers each table name as
 * a path in a shared UriMatcher, keyed by the table's id; each later call resolves its URI to a
 * table with findTable and runs a plain SQLite operation on that table name. Writes that change
 * rows notify observers on the table's base content URI, not on the URI passed in. Failures are
 * logged and reported as null or -1 instead of being thrown.
 */
package com.ralnevo.privateme.business.keepsafe.database;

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

import com.ralnevo.privateme.helper.utils.Logger;

import java.util.Iterator;

public class SecretProvider extends ContentProvider {
    public static final Uri contentUri = Uri.parse("content://com.ralnevo.privacy.secret");
    /**
     * Static, so every instance of this provider shares it; paths are added only in onCreate,
     * which has to run before any routing.
     */
    private static final UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
    private SecretDbHelper dbHelper;

    public boolean onCreate() {
        dbHelper = new SecretDbHelper(this.getContext());
        Iterator iterator = dbHelper.getTables().iterator();
        while (iterator.hasNext()) {
            DatabaseTable table = (DatabaseTable)iterator.next();
            uriMatcher.addURI("com.ralnevo.privacy.secret", table.getTableName(), table.getId());
        }

        return true;
    }

    /**
     * Returns null when no database is available or the URI maps to no table; projection,
     * selection, arguments and sort order go to SQLite unchanged, with no grouping.
     */
    @Nullable
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        Cursor cursor = null;
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        if(db == null) {
            Logger.error("SecretProvider", "query db is null. %s", uri);
        } else {
            DatabaseTable matchTable = dbHelper.findTable(uriMatcher, uri);
            if(matchTable == null) {
                Logger.error("SecretProvider", "query matchTable is null. %s", uri);
            } else {
                SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
                qb.setTables(matchTable.getTableName());
                cursor = qb.query(db, projection, selection, selectionArgs, null, null, sortOrder);
            }
        }

        return cursor;
    }

    /**
     * Always null, so callers get no MIME type for any URI.
     */
    @Nullable
    public String getType(Uri uri) {
        return null;
    }

    /**
     * Returns the new row's URI, made by appending the row id to the table's base URI, e.g. id 7
     * gives .../album_info/7, or null on any failure.
     */
    @Nullable
    public Uri insert(Uri uri, ContentValues values) {
        Uri insertUri = null;
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        if(db == null) {
            Logger.error("SecretProvider", "insert db is null. %s", uri);
        } else {
            DatabaseTable matchTable = dbHelper.findTable(uriMatcher, uri);
            if(matchTable == null) {
                Logger.error("SecretProvider", "insert table is null. %s", uri);
            } else {
                long id = db.insert(matchTable.getTableName(), null, values);
                // SQLiteDatabase.insert returns -1 on error, so only a real row id leads to a
                // notification and a result URI.
                if(id >= 0L) {
                    this.getContext().getContentResolver().notifyChange(matchTable.getContentUri(), null);
                    insertUri = ContentUris.withAppendedId(matchTable.getContentUri(), id);
                }
            }
        }

        return insertUri;
    }

    /**
     * Returns -1 when no database or table is found, which keeps that apart from 0, meaning the
     * statement ran but removed nothing; observers are notified only when rows went away.
     */
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int count = -1;
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        if(db == null) {
            Logger.error("SecretProvider", "delete db is null. %s", uri);
        } else {
            DatabaseTable matchTable = dbHelper.findTable(uriMatcher, uri);
            if(matchTable == null) {
                Logger.error("SecretProvider", "delete table is null. %s", uri);
            } else {
                count = db.delete(matchTable.getTableName(), selection, selectionArgs);
                if(count > 0) {
                    this.getContext().getContentResolver().notifyChange(matchTable.getContentUri(), null);
                }
            }
        }

        return count;
    }

    /**
     * Same contract as delete: -1 when the database or table is not resolved, otherwise the number
     * of rows SQLite changed, with a notification only above zero.
     */
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int count = -1;
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        if(db == null) {
            Logger.error("SecretProvider", "update db is null. %s", uri);
        } else {
            DatabaseTable matchTable = dbHelper.findTable(uriMatcher, uri);
            if(matchTable == null) {
                Logger.error("SecretProvider", "update table is null. %s", uri);
            } else {
                count = db.update(matchTable.getTableName(), values, selection, selectionArgs);
                if(count > 0) {
                    this.getContext().getContentResolver().notifyChange(matchTable.getContentUri(), null);
                }
            }
        }

        return count;
    }

    /**
     * Inserts every value set inside one transaction; a null array throws NullPointerException
     * when its length is read, and an empty one still commits, notifies and returns 0.
     */
    public int bulkInsert(Uri uri, ContentValues[] values) {
        int count = -1;
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        if(db == null) {
            Logger.error("SecretProvider", "update db is null. %s", uri);
        } else {
            DatabaseTable matchTable = dbHelper.findTable(uriMatcher, uri);
            if(matchTable == null) {
                Logger.error("SecretProvider", "update table is null. %s", uri);
            } else {
                db.beginTransaction();

                try {
                    count = 0;
                    ContentValues[] valuesArray = values;
                    int length = values.length;

                    for(int index = 0; index < length; ++index) {
                        ContentValues val = valuesArray[index];
                        db.insert(matchTable.getTableName(), null, val);
                        ++count;
                    }

                    // Marking the transaction successful lets endTransaction commit; if an insert
                    // throws first, the finally block ends it without the mark and SQLite rolls
                    // back every row.
                    db.setTransactionSuccessful();
                    this.getContext().getContentResolver().notifyChange(matchTable.getContentUri(), null);
                } finally {
                    db.endTransaction();
                }
            }
        }

        return count;
    }

    /**
     * Handles the method queryNumEntries, where arg is a table content URI and the result Bundle
     * holds that table's row count under the same key, narrowed to int; any other method or an
     * unmatched URI falls through to ContentProvider.call.
     */
    @Nullable
    public Bundle call(String method, String arg, Bundle extras) {
        if("queryNumEntries".equals(method)) {
            SQLiteDatabase db = dbHelper.getReadableDatabase();
            if(db == null) {
                Logger.error("SecretProvider", "query db is null. %s", method);
                return null;
            }

            Uri uri = Uri.parse(arg);
            DatabaseTable matchTable = dbHelper.findTable(uriMatcher, uri);
            if(uri != null && matchTable != null) {
                long count = DatabaseUtils.queryNumEntries(db, matchTable.getTableName());
                Bundle result = new Bundle();
                result.putInt("queryNumEntries", (int)count);
                return result;
            }
        }

        return super.call(method, arg, extras);
    }
}
