/*
 * Base type for each keepsafe table, giving every subclass a process-wide integer id that
 * SecretProvider registers with its UriMatcher and that matches compares against.
 */
package com.ralnevo.privateme.business.keepsafe.database;

import android.content.UriMatcher;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

public abstract class DatabaseTable {
    private static int nextIdCounter = 0;
    protected String tableName;
    private int cachedId = -1;

    DatabaseTable(String providerName) {
        this.tableName = providerName;
    }

    /**
     * Ids are handed out on first call from a counter that starts at 1, so they never equal
     * UriMatcher.NO_MATCH (-1) or the -1 marker used here.
     */
    public final int getId() {
        if(this.cachedId == -1) {
            this.cachedId = nextId();
        }

        return this.cachedId;
    }

    private static synchronized int nextId() {
        return ++nextIdCounter;
    }

    public abstract String getTableName();

    public abstract void createTable(SQLiteDatabase db);

    public abstract boolean matches(UriMatcher matcher, Uri uri);

    public abstract Uri getContentUri();
}
