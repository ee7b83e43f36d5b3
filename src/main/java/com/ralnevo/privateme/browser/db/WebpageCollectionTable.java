/*
 * Table definition for webpage_collection: it gives the table name, the SQL that creates it and
 * its content URI under BrowserProvider.contentUri, and matches a URI when the UriMatcher maps it
 * to this table's id.
 */
package com.ralnevo.privateme.browser.db;

import android.content.UriMatcher;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.ralnevo.privateme.browser.component.BrowserProvider;
import com.ralnevo.privateme.business.provider.Table;

/**
 * This class is the table of the webpage collection
 *
 *
 */
public final class WebpageCollectionTable extends Table {

    public static final Uri CONTENT_URI = Uri.parse(BrowserProvider.contentUri
            + "/webpage_collection");

    WebpageCollectionTable(String authority) {
        super(authority);
    }

    @Override
    public boolean matches(UriMatcher matcher, Uri uri) {
        return (matcher.match(uri) == getId());
    }

    @Override
    public String getTableName() {
        return "webpage_collection";
    }

    @Override
    public void createTable(SQLiteDatabase db) {
        final StringBuilder sql = new StringBuilder();
        // IF NOT EXISTS makes repeated calls leave an existing table and its rows alone.
        sql.append("CREATE TABLE IF NOT EXISTS " + getTableName() + " ( ");
        sql.append("_id INTEGER PRIMARY KEY AUTOINCREMENT,");
        sql.append("name TEXT,");
        sql.append("url TEXT,");
        // time and visitTime are plain INTEGER columns with no default; only _id has a constraint.
        sql.append("time INTEGER,");
        sql.append("visitTime INTEGER,");
        sql.append("logoPath TEXT");
        sql.append(");");
        db.execSQL(sql.toString());
    }

    @Override
    public Uri getUri() {
        return CONTENT_URI;
    }
}
