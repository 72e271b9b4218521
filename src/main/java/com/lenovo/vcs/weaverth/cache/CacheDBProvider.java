/*
 * Exposes the tables of one writable SQLite database, opened through FlashDBHelper, via the
 * Android ContentProvider interface. Each public operation maps the incoming Uri to a table name
 * with the static UriMatcher and switchTable, then opens the database with getDB. It then hands
 * the work to a private overload that wraps the SQLiteDatabase call and logs any SQLException. The
 * public data methods are synchronized on the provider instance, so calls through them never
 * overlap. Failures come back as -1 or null rather than as exceptions, and getDB returns null
 * until onCreate has built the helper.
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

import com.lenovo.vctl.weaverth.common.log.Logger;

/**
 * 数据库接口（ContentProvider）
 */
public class CacheDBProvider extends ContentProvider {
	/**
	 * Built with -1 as the no-match code, so a Uri that was never registered matches -1 and
	 * switchTable returns null for it. Every path is registered under the same authority, and each
	 * path segment is spelled exactly like the table name that switchTable returns for it.
	 */
	public static final UriMatcher URI_MATCHER = new UriMatcher(-1);

	/**
	 * Returned by getType for every Uri, including ones that match no table.
	 */
	private static final String CONTENT_TYPE = "vnd.android.cursor.dir/com.lenovo.vctl.weaverth.phone.cache";
	/**
	 * Match codes shared by the addURI calls and the switch in switchTable; each must stay
	 * distinct, and a new table needs both an addURI call and a matching case.
	 */
	private static final int IMAGE_CACHE_MATCH = 4;
	private static final int LOGIN_RECORDINFO_MATCH = 7;
	private static final int SOUND_PARAMS_MATCH = 9;
	private static final int PIC_URL_MATCH = 10;
	private static final int NEW_CONTACT_MATCH = 11;
	private static final int FEED_LIST_MATCH = 12;
	private static final int NEW_LOCATION_MATCH = 13;
	private static final int FEED_COMMENT_MATCH = 14;
	private static final int FEED_COMMENT_PUSH_MATCH = 15;
	private static final int FEED_PRAISE_USER_MATCH = 16;
	private static final int LEAVE_MSG_MATCH = 17;
	private static final int LEAVE_MSG_REPLY_MATCH = 18;
	private static final int FEED_PROFILE_LIST = 19;

	private static final int ANONYMOUS_FEED_LIST = 20;

	private static final int ANONYMOUS_PROFILE_FEED_LIST = 21;

	private static final int ALERT_LIST = 22;
	private static final int ALERT_ALARM = 23;
	private static final int FEED_ANON_HOT = 24;
	private static final int FEED_ANON_RANDOM = 25;
	private static final int ANONYMOUS_TOP_FEED_LIST = 26;
	
	private static final String TAG = "CacheDBProvider";
	private FlashDBHelper mFlashDBHelper;

	static {
		URI_MATCHER.addURI("com.lenovo.vctl.weaverth.content.cache", "imagecache",
				IMAGE_CACHE_MATCH);
		URI_MATCHER.addURI("com.lenovo.vctl.weaverth.content.cache",
				"login_record", LOGIN_RECORDINFO_MATCH);
		URI_MATCHER.addURI("com.lenovo.vctl.weaverth.content.cache", "sound_params",
				SOUND_PARAMS_MATCH);
		URI_MATCHER.addURI("com.lenovo.vctl.weaverth.content.cache", "pic_url_cache",
				PIC_URL_MATCH);
		URI_MATCHER.addURI("com.lenovo.vctl.weaverth.content.cache", "vctl_new_user",
				NEW_CONTACT_MATCH);
		URI_MATCHER.addURI("com.lenovo.vctl.weaverth.content.cache", "feed_list",
				FEED_LIST_MATCH);
		URI_MATCHER.addURI("com.lenovo.vctl.weaverth.content.cache", "location",
				NEW_LOCATION_MATCH);
		URI_MATCHER.addURI("com.lenovo.vctl.weaverth.content.cache", "feed_comment",
				FEED_COMMENT_MATCH);
		URI_MATCHER.addURI("com.lenovo.vctl.weaverth.content.cache",
				"feed_push_comment", FEED_COMMENT_PUSH_MATCH);
		URI_MATCHER.addURI("com.lenovo.vctl.weaverth.content.cache", "feed_praise_user",
				FEED_PRAISE_USER_MATCH);
		URI_MATCHER.addURI("com.lenovo.vctl.weaverth.content.cache", "Leavemsgs",
				LEAVE_MSG_MATCH);
		URI_MATCHER.addURI("com.lenovo.vctl.weaverth.content.cache", "leaveReplys",
				LEAVE_MSG_REPLY_MATCH);
		URI_MATCHER.addURI("com.lenovo.vctl.weaverth.content.cache", "feed_profile_list",
				FEED_PROFILE_LIST);
		URI_MATCHER.addURI("com.lenovo.vctl.weaverth.content.cache", "anonymous_feed_list",
				ANONYMOUS_FEED_LIST);
		URI_MATCHER.addURI("com.lenovo.vctl.weaverth.content.cache", "anonymous_top_feed_list",
				ANONYMOUS_TOP_FEED_LIST);
		URI_MATCHER.addURI("com.lenovo.vctl.weaverth.content.cache", "anonymous_profile_feed_list",
				ANONYMOUS_PROFILE_FEED_LIST);
		URI_MATCHER.addURI("com.lenovo.vctl.weaverth.content.cache", "alert_record",
				ALERT_LIST);
		URI_MATCHER.addURI("com.lenovo.vctl.weaverth.content.cache", "alert_alarm", ALERT_ALARM);
		URI_MATCHER.addURI("com.lenovo.vctl.weaverth.content.cache", "anon_hot_list",
				FEED_ANON_HOT);
		URI_MATCHER.addURI("com.lenovo.vctl.weaverth.content.cache", "anon_random_list",
				FEED_ANON_RANDOM);
	}
	/**
	 * Inserts every non-null entry inside one transaction and skips null entries. The insert
	 * helper catches its own SQLException and returns -1, so a failed row does not abort the loop,
	 * and the transaction still commits. The result is values.length, not the number of rows
	 * written; for example, three entries with one null still return 3. The result is -1 only when
	 * the transaction calls themselves throw.
	 */
	private int bulkInsert(String tblName, SQLiteDatabase db,	ContentValues[] values) {
		Logger.debug(TAG, "Start to batch update data in the flash DB. table:"+tblName);

		int rows = values.length;
		try {
			db.beginTransaction();
			try {
				for (int i = 0; i < rows; ++i) {
					if (values[i] == null) {
						continue;
					}
					insert(values[i], tblName, db);
				}
				db.setTransactionSuccessful();
			} finally {
				// In finally so the transaction always ends; if setTransactionSuccessful was not
				// reached, endTransaction rolls the work back.
				db.endTransaction();
			}
		} catch (SQLException ex) {
			Logger.info(TAG, "BulkUpdate fail! table: " + tblName, ex);
			rows = -1;
		}
		return rows;
	}

	/**
	 * Returns the affected row count from SQLiteDatabase.delete, or -1 on SQLException; a null
	 * where clause removes every row of the table.
	 */
	private int delete(String where, String[] args, String tblName, SQLiteDatabase db) {
		Logger.debug(TAG, "Start to delete data on flash DB. table:"+tblName);

		int ret = -1;
		try {
			ret = db.delete(tblName, where, args);
		} catch (SQLException ex) {
			Logger.info(getClass().toString(), "Delete fail!", ex);
		}
		return ret;
	}

	/**
	 * Runs the string as one raw statement and reports 1 on success whatever it changed, or -1 if
	 * it throws; it never returns a row count.
	 */
	private int execBySQL(SQLiteDatabase db, String strSQL) {
		int ret = 1;
		try {
			db.execSQL(strSQL);
		} catch (SQLException ex) {
			Logger.info(TAG, "The SQL string is invalid.", ex);
			ret = -1;
		}
		return ret;
	}

	/**
	 * 获取数据库操作类
	 * 
	 * @return SQLiteDatabase
	 */
	private SQLiteDatabase getDB() {
		// Stays null when onCreate has not created the helper or opening fails; every caller
		// checks for null before use. SQLiteException is caught before the general Exception so
		// the two failures log different messages.
		SQLiteDatabase database = null;
		try {
			if (mFlashDBHelper != null) {
				database = mFlashDBHelper.getWritableDatabase();
			}
		} catch (SQLiteException ex) {
			Logger.info(TAG, "Unable to open database file!", ex);
		} catch (Exception e) {
			Logger.info(TAG, "Get db fail!", e);
		}
		return database;
	}

	/**
	 * Returns the new row id, or -1 when SQLiteDatabase.insert reports an error or throws. Because
	 * no null-column hack is passed, an empty ContentValues cannot yield a row.
	 */
	private long insert(ContentValues v, String tblName, SQLiteDatabase db) {
		Logger.debug(TAG, "Start to insert data to flash DB. table:"+tblName);

		long rowId = -1L;
		try {
			rowId = db.insert(tblName, null, v);
		} catch (SQLException ex) {
			Logger.info(TAG, "Insert data to client fail!", ex);
		}
		return rowId;
	}

	/**
	 * Passes no grouping or having clause. On any caught error it returns null, so callers must
	 * check for null. A returned Cursor belongs to the caller, who must close it.
	 */
	private Cursor query(String[] params, String where, String[] args,
			String orderBy, String tblName, SQLiteDatabase db) {
		Cursor c = null;
		try {
			c = db.query(tblName, params, where, args, null, null, orderBy);
		} catch (IllegalArgumentException ex) {
			Logger.info(TAG, "Query SQL error:" + ex.getMessage(), ex);
		} catch (SQLiteException e) {
			Logger.info(TAG, "Query database error!", e);
		} catch (SQLException e) {
			Logger.info(TAG, "Query fail!", e);
		}
		return c;
	}

	private String switchTable(Uri uri) {
		String tblName = null;
		if (uri != null) {
			switch (URI_MATCHER.match(uri)) {
			case IMAGE_CACHE_MATCH:
				tblName = "imagecache";
				break;
			case LOGIN_RECORDINFO_MATCH:
				tblName = "login_record";
				break;
			case SOUND_PARAMS_MATCH:
				tblName = "sound_params";
				break;
			case PIC_URL_MATCH:
				tblName = "pic_url_cache";
				break;
			case NEW_CONTACT_MATCH:
				tblName = "vctl_new_user";
				break;
			case FEED_LIST_MATCH:
				tblName = "feed_list";
				break;
			case NEW_LOCATION_MATCH:
				tblName = "location";
				break;
			case FEED_COMMENT_MATCH:
				tblName = "feed_comment";
				break;
			case FEED_COMMENT_PUSH_MATCH:
				tblName = "feed_push_comment";
				break;
			case FEED_PRAISE_USER_MATCH:
				tblName = "feed_praise_user";
				break;
			case LEAVE_MSG_REPLY_MATCH:
				tblName = "leaveReplys";
				break;
			case LEAVE_MSG_MATCH:
				tblName = "Leavemsgs";
				break;
			case FEED_PROFILE_LIST:
				tblName = "feed_profile_list";
				break;
			case ANONYMOUS_FEED_LIST:
				tblName = "anonymous_feed_list";
				break;
			case ANONYMOUS_TOP_FEED_LIST:
				tblName = "anonymous_top_feed_list";
				break;
			case ANONYMOUS_PROFILE_FEED_LIST:
				tblName = "anonymous_profile_feed_list";
				break;
			case ALERT_LIST:
				tblName = "alert_record";
				break;
			case ALERT_ALARM:
				tblName = "alert_alarm";
				break;
			case FEED_ANON_HOT:
				tblName = "anon_hot_list";
				break;
			case FEED_ANON_RANDOM:
				tblName = "anon_random_list";
				break;
			}
		}
		return tblName;
	}

	/**
	 * Returns the affected row count from SQLiteDatabase.update, or -1 on SQLException.
	 */
	private int update(ContentValues values, String where, String[] whereArgs,
			String tblName, SQLiteDatabase db) {
		Logger.debug(TAG, "Start to update data on flash DB. table:"+tblName);

		int rows;
		try {
			rows = db.update(tblName, values, where, whereArgs);
		} catch (SQLException ex) {
			Logger.info(TAG, "Update fail!", ex);
			rows = -1;
		}
		return rows;
	}

	/**
	 * Returns -1 without touching the database when the Uri is unknown, values is null, or the
	 * database cannot be opened.
	 */
	@Override
	public synchronized int bulkInsert(Uri uri, ContentValues[] values) {
		String tblName = switchTable(uri);
		Logger.info(TAG, "Batch insert data to flash DB. table:"+tblName);

		if ((values != null) && (tblName != null)) {
			SQLiteDatabase db = getDB();
			if (db != null) {
				return bulkInsert(tblName, db, values);
			}
		}
		return -1;
	}

	@Override
	public synchronized int delete(Uri uri, String where, String[] args) {
		String tblName = switchTable(uri);
		Logger.info(TAG, "Delete data on flash DB. table:"+tblName);

		if (tblName != null) {
			SQLiteDatabase db = getDB();
			if (db != null) {
				return delete(where, args, tblName, db);
			}
		}
		return -1;
	}

	@Override
	public String getType(Uri uri) {
		return CONTENT_TYPE;
	}

	@Override
	public synchronized Uri insert(Uri uri, ContentValues values) {
		String tblName = switchTable(uri);
		Logger.info(TAG, "Insert data to flash DB. table:"+tblName);

		if ((values != null) && (tblName != null)) {
			SQLiteDatabase db = getDB();
			if (db != null) {
				if (insert(values, tblName, db) < 0) {
					return null;
				}
				return uri;
			}
		}
		return null;
	}

	@Override
	public boolean onCreate() {
		mFlashDBHelper = new FlashDBHelper(getContext());
		return true;
	}

	@Override
	public synchronized Cursor query(Uri uri, String[] params, String where,
			String[] args, String order) {
		String tblName = switchTable(uri);
		Logger.info(TAG, "Query data from flash DB. table:"+tblName);

		if (tblName != null) {
			SQLiteDatabase db = getDB();
			if (db != null) {
				return query(params, where, args, order, tblName, db);
			}
		}
		return null;
	}

	@Override
	public synchronized int update(Uri uri, ContentValues values, String where,
			String[] args) {
		String tblName = switchTable(uri);
		Logger.info(TAG, "Update data on flash DB. table:"+tblName);

		// Unlike the other operations, the database is opened before the table name is checked, so
		// an unknown Uri still opens it.
		SQLiteDatabase db = getDB();
		int rows = -1;

		if ((tblName != null) && (db != null)) {
			// Without values, the selection string is run as a raw SQL statement
			if ((values == null) && (where != null)) {
				rows = execBySQL(db, where);
			} else if (values != null) {
				rows = update(values, where, args, tblName, db);
			}
		}

		return rows;
	}
}
