/*
 * Opens keepsafe.db at schema version 1 and owns the table objects, keyed by table name. onCreate
 * builds every registered table, findTable picks the one whose id the UriMatcher returns for a
 * URI, and getTables hands the same objects to SecretProvider so it can register their paths
 * before any lookup.
 */
package com.ralnevo.privateme.business.keepsafe.database;

import android.content.Context;
import android.content.UriMatcher;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import androidx.collection.ArrayMap;

import java.util.Collection;
import java.util.Iterator;

public final class SecretDbHelper extends SQLiteOpenHelper {
    /**
     * Every table put here is created by onCreate and registered for URI routing by
     * SecretProvider.onCreate.
     */
    private ArrayMap<String, DatabaseTable> tables = new ArrayMap();

    public SecretDbHelper(Context provider) {
        super(provider, "keepsafe.db", null, 1);
        this.tables.put("album_info", new AlbumInfoTable("com.ralnevo.privacy.secret"));
    	this.tables.put("_trash_file",new TrashFileTable("com.ralnevo.privacy.secret"));

    }

    public final void onCreate(SQLiteDatabase db) {
        Iterator iterator = this.tables.values().iterator();

        while(iterator.hasNext()) {
            DatabaseTable table = (DatabaseTable)iterator.next();
            table.createTable(db);
        }

    }

    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Iterator iterator = this.tables.values().iterator();

        while(iterator.hasNext()) {
            DatabaseTable table = (DatabaseTable)iterator.next();
        }

    }

    /**
     * Linear scan that returns the first table whose matches accepts the URI, or null when none
     * does, including when the matcher returns NO_MATCH.
     */
    public final DatabaseTable findTable(UriMatcher matcher, Uri uri) {
        Iterator iterator = this.tables.values().iterator();

        DatabaseTable table;
        do {
            if(!iterator.hasNext()) {
                return null;
            }

            table = (DatabaseTable)iterator.next();
        } while(!table.matches(matcher, uri));

        return table;
    }

    public final Collection<DatabaseTable> getTables() {
        return this.tables.values();
    }
}
