/*
 * Serves three login tables (loginstatus, accountinfo and history_accounts) as a content provider
 * backed by a SQLite helper. Calls on accountinfo also go through an in-memory AccountMemCache. An
 * insert clears the table and writes the new row, then saves the same values to the cache. An
 * update or delete changes the cache before the database. A query tries the cache first and falls
 * back to the database only when the cache cursor is null or empty. The other two tables go
 * straight to the database.
 */
package com.lenovo.vcs.weaverth.cache;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.net.Uri;

import com.lenovo.vctl.weaverth.util.log.Logger2;

public class LoginCacheProvider extends ContentProvider {
	private final static String TAG = "LoginCacheProvider";

	private static final int LOGIN_STATUSINFO_MATCH = 1;

	private static final int ACCOUTINFODETAIL_MATCH = 2;

	private static final int HISTORY_ACCOUNTS_MATCH = 3;

	private static final String CONTENT_TYPE = "vnd.android.cursor.dir/com.lenovo.vctl.weaverth.phone.cache";

	public final static UriMatcher URI_MATCHER = new UriMatcher(-1);

	static {
		URI_MATCHER.addURI("com.lenovo.vctl.weaverth.login.cache", "loginstatus", LOGIN_STATUSINFO_MATCH);
		URI_MATCHER.addURI("com.lenovo.vctl.weaverth.login.cache", "accountinfo", ACCOUTINFODETAIL_MATCH);
		URI_MATCHER.addURI("com.lenovo.vctl.weaverth.login.cache", "history_accounts", HISTORY_ACCOUNTS_MATCH);
	}

	private LoginDBHelper mLoginDBHelper;

	/**
	 * Built in onCreate. Mirrors accountinfo so that reads can skip the database.
	 */
	private AccountMemCache mAccountMemCache;

	/**
	 * Clears the table and inserts the new values in one transaction, so a successful call leaves
	 * exactly one row. It returns the new row id, or -1 when the insert fails or an SQLException
	 * is thrown.
	 */
	private long deleteAndInsert(String table, SQLiteDatabase db, ContentValues values) {
		long flag = -1;
		Logger2.debug(TAG, "After clear table, insert new data!");
		try {
			db.beginTransaction();
			try {
				int count = db.delete(table, null, null);
				if (count >= 0) {
					flag = db.insert(table, null, values);
				} else {
					Logger2.d(TAG, "Clear table data fail!" + table);
				}

				// Marked successful even when the insert returned -1. In that case the delete
				// still commits and the table is left empty.
				db.setTransactionSuccessful();
			} finally {
				db.endTransaction();
				if (flag == -1) {
					Logger2.d(TAG, "insert values to table:" + table + " FAIL!");
				}
			}
		} catch (SQLException e) {
			Logger2.debug(TAG, "delete and insert fail! table: " + table, e);
		}

		return flag;
	}

	private SQLiteDatabase getDB() {
		SQLiteDatabase db = null;
		try {
			if (mLoginDBHelper != null) {
				db = mLoginDBHelper.getWritableDatabase();
			}
		} catch (SQLiteException e) {
			Logger2.debug(TAG, "Unable to open database file!", e);
		} catch (Exception e) {
			Logger2.debug(TAG, "Get db fail!", e);
		}

		return db;
	}

	private String switchTable(Uri uri) {
		String tableName = null;
		if (uri != null) {
			switch (URI_MATCHER.match(uri)) {

				case LOGIN_STATUSINFO_MATCH:
					tableName = "loginstatus";
					break;

				case ACCOUTINFODETAIL_MATCH:
					tableName = "accountinfo";
					break;
				case HISTORY_ACCOUNTS_MATCH:
					tableName = "history_accounts";
					break;
			}
		}

		return tableName;
	}

	/**
	 * For accountinfo the whole cache is cleared, whatever the selection. After that the database
	 * delete runs with the given selection. Returns the rows deleted, or -1.
	 */
	@Override
	public synchronized int delete(Uri uri, String selection, String[] selectionArgs) {
		String table = switchTable(uri);
		Logger2.info(TAG, "Delete data on flash DB. table:" + table);
		if (table != null) {
			SQLiteDatabase db = getDB();
			if (db != null) {
				switch (URI_MATCHER.match(uri)) {
					case ACCOUTINFODETAIL_MATCH:
						mAccountMemCache.delete();
						break;
					default:
						break;
				}
				try {
					int result = db.delete(table, selection, selectionArgs);
					Logger2.debug(TAG, "delete from table:" + table + " returns:" + result);
					return result;
				} catch (SQLException e) {
					Logger2.debug(TAG, "Delete fail!", e);

					return -1;
				}
			}
		}
		return -1;
	}

	@Override
	public String getType(Uri uri) {
		return CONTENT_TYPE;
	}

	/**
	 * Returns the given URI with no id appended on success, and null when the insert gives a
	 * negative id.
	 */
	@Override
	public synchronized Uri insert(Uri uri, ContentValues values) {
		String table = switchTable(uri);
		Logger2.info(TAG, "Insert data to flash DB. table:" + table);
		if (values != null && table != null) {
			SQLiteDatabase db = getDB();
			if (db != null) {
				long id = -1;
				try {
					switch (URI_MATCHER.match(uri)) {
						case ACCOUTINFODETAIL_MATCH:
							id = deleteAndInsert(table, db, values);
							// The cache is saved even when the database write failed.
							mAccountMemCache.save(values);
							break;
						default:
							id = db.insert(table, null, values);
							break;
					}
				} catch (SQLException e) {
					Logger2.debug(TAG, "Insert fail!", e);
					id = -1;
				}

				Logger2.debug(TAG, "insert to table:" + table + " returns:" + id);
				if (id < 0) {
					uri = null;
				}
				return uri;
			}
		}
		return null;
	}

	@Override
	public boolean onCreate() {
		this.mLoginDBHelper = new LoginDBHelper(getContext());
		this.mAccountMemCache = new AccountMemCache();
		return true;
	}

	/**
	 * Returns null for an unmatched URI, no database, or a failed query.
	 */
	@Override
	public synchronized Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
			String sortOrder) {
		String table = switchTable(uri);
		Logger2.info(TAG, "Query data from flash DB. table:" + table);

		if (table != null) {
			SQLiteDatabase db = getDB();
			if (db != null) {
				Cursor cursor = null;

				// For accountinfo a cache cursor with at least one row is returned as is, without
				// applying projection, selection or sortOrder here.
				switch (URI_MATCHER.match(uri)) {
					case ACCOUTINFODETAIL_MATCH:
						cursor = mAccountMemCache.query();
						break;
				}

				if (cursor != null && cursor.getCount() > 0) {
					return cursor;
				}

				try {
					// sortOrder is not passed on, so rows come back in SQLite's default order.
					cursor = db.query(table, projection, selection, selectionArgs, null, null, null);
					Logger2.debug(TAG,
							new StringBuilder().append("query from table:").append(table).append(" returns:")
									.append(cursor == null ? null : Integer.valueOf(cursor.getCount())).toString());
					return cursor;
				} catch (SQLException e) {
					Logger2.debug(TAG, "Query fail!", e);
				}

			}
		}

		return null;
	}

	/**
	 * Returns the rows changed, or -1 for an unmatched URI, no database, or an SQLException.
	 */
	@Override
	public synchronized int update(Uri uri, ContentValues values, String where, String[] selectionArgs) {
		String table = switchTable(uri);
		Logger2.info(TAG, "Update data on flash DB. table:" + table);
		if (table != null) {
			SQLiteDatabase db = getDB();
			if (db != null) {
				// The cache is updated before the database, so it keeps the new values even if the
				// database update then fails.
				switch (URI_MATCHER.match(uri)) {
					case ACCOUTINFODETAIL_MATCH:
						mAccountMemCache.update(values);
						break;
					default:
						break;
				}
				try {
					int result = db.update(table, values, where, selectionArgs);
					Logger2.info(TAG, "update to table:" + table + " returns:" + result);
					return result;
				} catch (SQLException e) {
					Logger2.debug(TAG, "Update fail!", e);
				}

			}
		}
		return -1;
	}

}
