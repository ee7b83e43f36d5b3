/*
 * Table definition for webpage_history with its content URI, URI matching by id and create SQL,
 * which also adds a trigger that caps the number of stored rows.
 */
package com.ralnevo.privateme.browser.db;

import android.content.UriMatcher;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.ralnevo.privateme.browser.component.BrowserProvider;
import com.ralnevo.privateme.business.provider.Table;

/**
 * This class is the table of the webpage history
 *
 *
 */

public final class WebpageHistoryTable extends Table {

    @SuppressWarnings("unused")
    private static String TAG = "WebpageHistoryTable";

    public static final Uri CONTENT_URI = Uri.parse(BrowserProvider.contentUri
            + "/webpage_history");

    WebpageHistoryTable(String authority) {
        super(authority);
        // Takes two successive values from nextId() for code and index, which the other tables
        // here do not do.
        code = nextId();
        index = nextId();
    }

    @Override
    public boolean matches(UriMatcher matcher, Uri uri) {
        return (matcher.match(uri) == getId());
    }

    @Override
    public String getTableName() {
        return "webpage_history";
    }

    @Override
    public void createTable(SQLiteDatabase db) {
        final StringBuilder sql = new StringBuilder();
        sql.append("CREATE TABLE IF NOT EXISTS " + getTableName() + " ( ");
        sql.append("_id INTEGER PRIMARY KEY AUTOINCREMENT,");
        sql.append("title TEXT,");
        sql.append("url TEXT,");
        sql.append("time INTEGER,");
        sql.append("path TEXT,");
        sql.append("logoUrl TEXT,");
        sql.append("logoPath TEXT");
        sql.append(");");
        db.execSQL(sql.toString());

        // With no BEFORE or AFTER, SQLite fires this trigger before each insert; when more than
        // 300 rows exist it deletes the lowest _id rows down to 300. Example: with 301 rows, an
        // insert first deletes the one oldest row, then the new row brings the count back to 301.
        String trigger = "CREATE TRIGGER IF NOT EXISTS delete_history "
                + "INSERT "
                + "ON webpage_history "
                + "WHEN (SELECT count(*) from webpage_history) > 300 "
                + "BEGIN "
                + "DELETE FROM webpage_history WHERE _id IN (SELECT _id FROM webpage_history ORDER BY _id LIMIT (SELECT count(*) -300 FROM webpage_history));"
                + "END";
        db.execSQL(trigger);

    }

    @Override
    public Uri getUri() {
        return CONTENT_URI;
    }
}
