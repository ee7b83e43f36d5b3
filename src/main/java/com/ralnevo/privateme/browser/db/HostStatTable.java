/*
 * Table definition for host_stat: it gives the table name, the SQL that creates it and its content
 * URI under BrowserProvider.contentUri, and matches a URI when the UriMatcher maps it to this
 * table's id.
 */
package com.ralnevo.privateme.browser.db;

import android.content.UriMatcher;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.ralnevo.privateme.browser.component.BrowserProvider;
import com.ralnevo.privateme.business.provider.Table;

/**
 * This class is the table of the host name stat
 *
 *
 */
public final class HostStatTable extends Table {

    public static final Uri CONTENT_URI = Uri.parse(BrowserProvider.contentUri
            + "/host_stat");

    HostStatTable(String authority) {
        super(authority);
    }

    @Override
    public boolean matches(UriMatcher matcher, Uri uri) {
        // True only when the matcher maps the URI to the code equal to getId().
        return (matcher.match(uri) == getId());
    }

    @Override
    public String getTableName() {
        return "host_stat";
    }

    @Override
    public void createTable(SQLiteDatabase db) {
        final StringBuilder sql = new StringBuilder();
        // IF NOT EXISTS makes repeated calls leave an existing table and its rows alone.
        sql.append("CREATE TABLE IF NOT EXISTS " + getTableName() + " ");
        sql.append("(");
        sql.append("_id INTEGER PRIMARY KEY AUTOINCREMENT,");
        sql.append("host TEXT,");
        sql.append("time_of_day INTEGER,");
        sql.append("total_times INTEGER");
        sql.append(");");
        db.execSQL(sql.toString());
    }

    @Override
    public Uri getUri() {
        return CONTENT_URI;
    }
}
