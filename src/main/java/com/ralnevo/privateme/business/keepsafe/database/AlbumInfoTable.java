/*
 * Describes the album_info table of the keepsafe database: its columns, its name and the content
 * URI that SecretProvider serves it under. SecretDbHelper registers one instance and creates it
 * from onCreate, and findTable calls matches to send provider calls here.
 */
package com.ralnevo.privateme.business.keepsafe.database;

import android.content.UriMatcher;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

public final class AlbumInfoTable extends DatabaseTable {
    public static final Uri albumInfoUri = Uri.parse(SecretProvider.contentUri + "/" + "album_info");

    AlbumInfoTable(String providerName) {
        super(providerName);
    }

    public final void createTable(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS " + this.getTableName() + " ( " +
                "_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "modifyTime INTEGER," +
                "buckedId INTEGER," +
                "bucketName TEXT," +
                "coverPath TEXT," +
                "itemCount INTEGER," +
                "bucketPath TEXT" +
                ");");
    }

    public final String getTableName() {
        return "album_info";
    }

    public final Uri getContentUri() {
        return albumInfoUri;
    }

    public final boolean matches(UriMatcher matcher, Uri uri) {
        return matcher.match(uri) == this.getId();
    }
}
