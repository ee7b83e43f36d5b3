/*
 * Describes the _trash_file table, which holds an auto-increment id, a del_time integer and a
 * _data text column, along with the content URI and routing check SecretProvider uses for it;
 * SecretDbHelper registers and creates it just as it does the album table.
 */
package com.ralnevo.privateme.business.keepsafe.database;

import android.content.UriMatcher;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

public final class TrashFileTable extends DatabaseTable {
    public static final Uri trashFileUri = Uri.parse(SecretProvider.contentUri + "/" + "_trash_file");

    TrashFileTable(String providerName) {
        super(providerName);
    }

    public final void createTable(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS " + this.getTableName() + " ( " +
                "_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "del_time INTEGER," +
                "_data TEXT" +
                ");");
    }

    public final String getTableName() {
        return "_trash_file";
    }

    public final Uri getContentUri() {
        return trashFileUri;
    }

    public final boolean matches(UriMatcher matcher, Uri uri) {
        return matcher.match(uri) == this.getId();
    }
}
