/*
 * Provider table of photo file paths with integer timestamps and an autoincrement id. Its content
 * URI is BusinessProvider.contentUri followed by the table name. A URI belongs to this table when
 * the UriMatcher returns this table's getId() for it.
 */
package com.ralnevo.privateme.business.provider;

import android.content.UriMatcher;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.BaseColumns;

import com.ralnevo.privateme.business.BusinessProvider;

public final class IntruderTable extends Table {

	public static final Uri URI;
	
	public static final String TABLE_NAME = "intruder_tbl";
	public static final String PHOTO_PATH = "photo_path";
	public static final String TIMESTAMP = "timestamp";
	
	static {
		URI = Uri.parse(BusinessProvider.contentUri + "/" + TABLE_NAME);
	}
	
	public IntruderTable(String tableName) {
		super(tableName);
	}

	@Override
	public final void createTable(SQLiteDatabase db) {
		final StringBuilder builder = new StringBuilder();

		// IF NOT EXISTS lets the statement run again on an existing database without failing.
		builder.append("CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " ");
		builder.append("(");
		builder.append(BaseColumns._ID + " INTEGER PRIMARY KEY AUTOINCREMENT,");
		builder.append(PHOTO_PATH + " TEXT,");
		builder.append(TIMESTAMP + " INTEGER");
		builder.append(");");

		db.execSQL(builder.toString());
	}

	@Override
	public final String getTableName() {
		return TABLE_NAME;
	}
	
	@Override
	public final Uri getUri() {
		return URI;
	}
	
	@Override
	public final boolean matches(UriMatcher matcher, Uri uri) {
		// Works only if the provider registered this table's path in the matcher with getId() as
		// the code.
		return matcher.match(uri) == getId();
	}

}
