/*
 * Base SQLite helper whose subclasses register Table objects in the tables collection. onCreate
 * asks each registered table to create itself, so tables must be added in the subclass constructor
 * before the database is first opened. findTable returns the first table whose matches accepts the
 * URI, or null when none does.
 */
package com.ralnevo.privateme.business.provider;

import android.content.Context;
import android.content.UriMatcher;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

import com.ralnevo.privateme.helper.utils.GroupedIntruders;

import java.util.Collection;

public abstract class BaseDatabaseHelper extends SQLiteOpenHelper {
	protected GroupedIntruders<String, Table> tables = new GroupedIntruders<String, Table>();
	
	public BaseDatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int newVersion) {
		super(context, name, null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		for (Table table : tables.values()) {
			table.createTable(db);
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		for (Table table : tables.values()) {
			
		}
	}
	
	public final Table findTable(UriMatcher matcher, Uri uri) {
		for (Table t : tables.values()) {
			if (t.matches(matcher, uri))
				return t;
		}
		
		return null;
	}
	
	public final Collection<Table> getTables() {
		return tables.values();
	}

}
