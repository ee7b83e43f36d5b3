/*
 * Base for content provider tables, each able to create its schema, report its URI and recognize
 * URIs for itself. Each instance gets a process-wide id on its first getId call, from a
 * synchronized counter starting at 1, so ids depend on the order in which tables are first asked.
 */
package com.ralnevo.privateme.business.provider;

import android.content.UriMatcher;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

public abstract class Table {
	private static int idCounter = 0;
	
	private int cachedId = -1;
	
	protected int code;
	protected int index;
	
	protected String tableName;
	
	public Table(String tableName) {
		this.tableName = tableName;
	}
	
	public final int getId() {
		// -1 marks an id not yet assigned; later calls return the cached value.
		if (cachedId == -1) {
			cachedId = Table.nextId();
		}
		
		return cachedId;
	}

	public static synchronized int nextId() {
		return ++idCounter;
	}
	
	public abstract String getTableName();

	public abstract void createTable(SQLiteDatabase db);
	public abstract boolean matches(UriMatcher matcher, Uri uri);
	public abstract Uri getUri();

}
