/*
 * Serves download task rows (url, file path, size, bytes downloaded, speed, referer, elapsed time,
 * state) from one SQLite table through a ContentProvider. On start it copies rows from an older
 * database file under the storage path into the current database, deletes that file, and then
 * creates the helper that query, insert, update and delete share. Each of those four acts on the
 * whole table and ignores the URI it is given. Exceptions are caught and printed, so callers see 0
 * or null instead.
 */
package com.ralnevo.privateme.browser.download;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

import com.ralnevo.privateme.browser.text.BrowserStorageUtils;
import com.ralnevo.privateme.helper.utils.Logger;

import java.io.File;

public class DownloadTaskProvider extends ContentProvider {

	/**
	 * Opens downloadtask.db in the app's default database location at schema version 3.
	 */
	private final class TaskDatabaseHelper extends SQLiteOpenHelper {
		public TaskDatabaseHelper(Context context) {
			super(context, SQL_DB_NAME, null, SQL_DB_VERSION);
		}

		@Override
		public final void onCreate(SQLiteDatabase db) {
			try {
				db.execSQL(SQL_CREATE_TASK);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		public final void onUpgrade(SQLiteDatabase db, int oldVersion,
				int newVersion) {
			Logger.debug(LOGTAG, "upate db from " + oldVersion + " to " + newVersion);
			// Case 1 has no break, so a version 1 database gets down_type and then share_info,
			// while a version 2 database gets only share_info.
			switch (oldVersion) {
			case 1:
				db.execSQL("ALTER TABLE task ADD COLUMN down_type INTEGER");
			case 2:
				db.execSQL("ALTER TABLE task ADD COLUMN share_info TEXT");
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Opens, at fixed version 1, the database named by the storage path followed by
	 * downloadtask.db, using the older schema without down_type or share_info.
	 */
	private final class LegacyTaskDatabaseHelper extends SQLiteOpenHelper {
		public LegacyTaskDatabaseHelper(Context context) {
			super(context, BrowserStorageUtils.getStoragePath() + SQL_DB_NAME, null, 1);
		}

		@Override
		public final void onCreate(SQLiteDatabase db) {
			try {
				db.execSQL(SQL_CREATE_LEGACY_TASK);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		/**
		 * The version stays at 1, so there is never an upgrade to run.
		 */
		@Override
		public final void onUpgrade(SQLiteDatabase db, int oldVersion,
				int newVersion) {
		}
	}

	/**
	 * Base of the URIs returned by insert and the URI notified after update and delete.
	 */
	public static final Uri CONTENT_URI = Uri
			.parse("content://com.ralnevo.privacy.download");
	private static final String LOGTAG = "DownloadTaskProvider";

	private static final String SQL_DB_NAME = "downloadtask.db";
	private static final String SQL_DB_TABLE_TASK = "task";
	private static final int SQL_DB_VERSION = 3;

	/**
	 * url must be unique and non-null, and state is 2 when a row leaves it out.
	 */
	private static final String SQL_CREATE_TASK = "CREATE TABLE IF NOT EXISTS "
			+ SQL_DB_TABLE_TASK
			+ "(_id INTEGER PRIMARY KEY,"
			+ "url TEXT UNIQUE NOT NULL,"
			+ "_path TEXT NOT NULL,"
			+ "_size BIGINT,"
			+ "downloaded BIGINT,"
			+ "speed INTEGER,"
			+ "referer TEXT,"
			+ "elapsed INTEGER,"
			+ "down_type INTEGER,"
			+ "state TINYINT DEFAULT 2"
			+ ",share_info TEXT);";

	private static final String SQL_CREATE_LEGACY_TASK = "CREATE TABLE IF NOT EXISTS "
			+ SQL_DB_TABLE_TASK
			+ "(_id INTEGER PRIMARY KEY,"
			+ "url TEXT UNIQUE NOT NULL,"
			+ "_path TEXT NOT NULL,"
			+ "_size BIGINT,"
			+ "downloaded BIGINT,"
			+ "speed INTEGER,"
			+ "referer TEXT,"
			+ "elapsed INTEGER,"
			+ "state TINYINT DEFAULT 2);";

	/**
	 * Assigned at the end of onCreate; every data method calls it.
	 */
	private TaskDatabaseHelper databaseHelper = null;

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		int result = 0;
		try {
			// The selection goes straight to SQLite, so a null selection removes every row.
			// Observers are notified only if the delete did not throw.
			result = this.databaseHelper.getWritableDatabase().delete(
					SQL_DB_TABLE_TASK, selection, selectionArgs);
			getContext().getContentResolver().notifyChange(CONTENT_URI, null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	@Override
	public String getType(Uri uri) {
		// Every URI gets the same type string.
		return "privateme.browser.media/download";
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		Uri result = null;
		Cursor cursor = null;
		try {
			// Rows are matched on _path, not url. If a row with _path /a.apk already exists,
			// nothing is inserted and null is returned.
			cursor = this.databaseHelper.getReadableDatabase().query(
					SQL_DB_TABLE_TASK, null, "_path=?",
					new String[] { values.getAsString("_path") }, null, null,
					null);
			if (cursor == null || cursor.getCount() <= 0)
				result = ContentUris.withAppendedId(CONTENT_URI,
						this.databaseHelper.getWritableDatabase().insert(
								SQL_DB_TABLE_TASK, null, values));
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return result;
	}

	@Override
	public boolean onCreate() {
		Context context = getContext();
		// Move tasks from the old database file into the current one, then remove the old file
		File legacyDatabase = new File(BrowserStorageUtils.getStoragePath(),
				"downloadtask.db");
		// Migration runs only while the old file exists.
		if (legacyDatabase.exists()) {
			SQLiteDatabase legacyDb = new LegacyTaskDatabaseHelper(context)
					.getReadableDatabase();
			SQLiteDatabase newDb = new TaskDatabaseHelper(context)
					.getWritableDatabase();

			Cursor cursor = null;

			try {
				cursor = legacyDb.query("task", null, null, null, null, null,
						null);
				if (cursor != null && cursor.getCount() > 0) {
					cursor.moveToFirst();
					// Copies each old row one by one. down_type is set to 0, and share_info is
					// left empty.
					for (int i = 0; i < cursor.getCount(); i++) {
						String url = cursor.getString(cursor
								.getColumnIndex("url"));
						String path = cursor.getString(cursor
								.getColumnIndex("_path"));
						long size = cursor.getLong(cursor
								.getColumnIndex("_size"));
						long downloaded = cursor.getLong(cursor
								.getColumnIndex("downloaded"));
						int speed = cursor
								.getInt(cursor.getColumnIndex("speed"));
						String referer = cursor.getString(cursor
								.getColumnIndex("referer"));
						int elapsed = cursor.getInt(cursor
								.getColumnIndex("elapsed"));
						int state = cursor
								.getInt(cursor.getColumnIndex("state"));
						ContentValues values = new ContentValues();
						values.put("url", url);
						values.put("_path", path);
						values.put("_size", size);
						values.put("downloaded", downloaded);
						values.put("speed", speed);
						values.put("referer", referer);
						values.put("elapsed", elapsed);
						values.put("state", state);
						values.put("down_type", 0);
						// The insert result is not checked, so a row that the new table rejects is
						// skipped.
						newDb.insert(SQL_DB_TABLE_TASK, null, values);
						cursor.moveToNext();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (cursor != null) {
					cursor.close();
				}
				// The old file is deleted in finally, even when copying threw, so it is read at
				// most once.
				legacyDatabase.delete();
			}
		}
		// Creating the helper opens no database; that happens on the first getReadableDatabase or
		// getWritableDatabase call.
		this.databaseHelper = new TaskDatabaseHelper(getContext());
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {
		Cursor result = null;
		try {
			// The caller must close the returned cursor, which is null if the query failed.
			result = this.databaseHelper.getReadableDatabase().query(
					SQL_DB_TABLE_TASK, projection, selection, selectionArgs,
					null, null, sortOrder);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection,
			String[] selectionArgs) {
		int result = 0;
		try {
			// Like delete, observers are notified only after an update that did not throw.
			result = this.databaseHelper.getWritableDatabase().update(
					SQL_DB_TABLE_TASK, values, selection, selectionArgs);
			getContext().getContentResolver().notifyChange(CONTENT_URI, null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
}
