/*
 * Exposes a set of SQLite cache tables through the Android ContentProvider interface by mapping
 * each URI path under one authority to a table name. Every public entry point resolves the table
 * with switchTable, opens the writable database with getDB, and hands off to a private helper that
 * catches SQL exceptions and reports them as -1 or null. The public data methods are synchronized
 * on the provider instance, so their calls run one at a time. applyBatch and the bulk paths wrap
 * their writes in a transaction. onCreate must run first, because getDB returns null until the
 * helper exists.
 */
package com.lenovo.vcs.weaverth.cache;

import android.content.ContentProvider;
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentValues;
import android.content.OperationApplicationException;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.net.Uri;

import com.lenovo.vctl.weaverth.util.log.Logger2;

import java.util.ArrayList;

public class CacheCoreProvider extends ContentProvider {

	private static final String TAG = "CacheCoreProvider";
	
	/**
	 * Each registered path maps to one of the match codes below. A URI outside this set matches
	 * UriMatcher.NO_MATCH, which switchTable turns into a null table, so callers get -1 or null
	 * back.
	 */
	public static final UriMatcher URI_MATCHER; 
	
	/**
	 * getType returns this single directory type for every URI, including unmatched ones.
	 */
	private static final String CONTENT_TYPE = "vnd.android.cursor.dir/com.lenovo.vctl.weaverth.phone.cache";
	
	private static final int CONTACT_DETAIL_MATCH = 1;
	
	private static final int CONTACT_LIST_MATCH = 2;
	
	/**
	 * Resolves to the same contact_list table as CONTACT_LIST_MATCH. Only inserts made through
	 * this code notify observers.
	 */
	private static final int CONTACT_LIST_NOTIFY_MATCH = 22;
	
	private static final int CONTACT_RECENT_MATCH = 3;
	
	private static final int CALL_RECORD_MATCH = 5;
	
	private static final int UPDATE_VERSION_MATCH = 6;
	
	private static final int BLACK_LIST_MATCH = 7;
	
	private static final int GREET_LIST_MATCH = 8;
	
	private static final int HISTORY_LIST_MATCH = 9;
	
	private static final int HISTORYTOP_LIST_MATCH = 10;
	
	private static final int SELFSHOW_LIST_MATCH = 11;
	
	private static final int BOTTLE_LIST_MATCH = 12;
	
	private static final int FOCUS_LIST_MATCH = 13;
	
	private static final int GIFT_SEND_LIST_MATCH = 14;
	
	private static final int GIFT_RECV_LIST_MATCH = 15;
	
	private static final int GIFT_SHOP_LIST_MATCH = 16;
	
	private static final int GIFT_RCM_LIST_MATCH = 17;
	
	private static final int GIFT_REPLY_LIST_MATCH = 18;
	
	private static final int RELATION_LIST_MATCH = 19;
	
	private static final int MESSAGEINFO_MATCH = 20;
	
	private static final int BABYSHOWHOT_MATCH = 21;
	
	private static final int BABYSHOWNEW_MATCH = 23;

	private static final int BABYSHOWHOT_II_MATCH = 24;
	
	private static final int BABYSHOWNEW_II_MATCH = 25;
	
	private static final int GROUPINFO_LIST = 26;
	
	private static final int GROUPMEMBER_LIST = 27;
	
	private static final int BABYSHOWHOT_III_MATCH = 28;
	
	private static final int BABYSHOWNEW_III_MATCH = 29;
	
	private static final int LOCAL_CONTACT_LIST_MATCH = 30;

	private static final int BABYSHOWHOT_IV_MATCH = 31;
	
	private static final int BABYSHOWNEW_IV_MATCH = 32;

	private static final int BABYSHOW_MY_MATCH = 33;
	
	static {
		URI_MATCHER = new UriMatcher(UriMatcher.NO_MATCH);
		URI_MATCHER.addURI("com.lenovo.vctl.weaverth.content.cache.core", "contact_detail", CONTACT_DETAIL_MATCH);
		URI_MATCHER.addURI("com.lenovo.vctl.weaverth.content.cache.core", "contact_list", CONTACT_LIST_MATCH);
		URI_MATCHER.addURI("com.lenovo.vctl.weaverth.content.cache.core", "frequent_contact", CONTACT_RECENT_MATCH);
		URI_MATCHER.addURI("com.lenovo.vctl.weaverth.content.cache.core", "update_version", UPDATE_VERSION_MATCH);
		URI_MATCHER.addURI("com.lenovo.vctl.weaverth.content.cache.core", "contact_list_notify", CONTACT_LIST_NOTIFY_MATCH);
		URI_MATCHER.addURI("com.lenovo.vctl.weaverth.content.cache.core", "black_list", BLACK_LIST_MATCH);
		URI_MATCHER.addURI("com.lenovo.vctl.weaverth.content.cache.core", "greet_record", GREET_LIST_MATCH);
		URI_MATCHER.addURI("com.lenovo.vctl.weaverth.content.cache.core", "history_record", HISTORY_LIST_MATCH);
		URI_MATCHER.addURI("com.lenovo.vctl.weaverth.content.cache.core", "history_top", HISTORYTOP_LIST_MATCH);
		URI_MATCHER.addURI("com.lenovo.vctl.weaverth.content.cache.core", "selfshow_list", SELFSHOW_LIST_MATCH);
		URI_MATCHER.addURI("com.lenovo.vctl.weaverth.content.cache.core", "bottle_list", BOTTLE_LIST_MATCH);
		URI_MATCHER.addURI("com.lenovo.vctl.weaverth.content.cache.core", "focus_list", FOCUS_LIST_MATCH);
		URI_MATCHER.addURI("com.lenovo.vctl.weaverth.content.cache.core", "gift_send_list", GIFT_SEND_LIST_MATCH);
		URI_MATCHER.addURI("com.lenovo.vctl.weaverth.content.cache.core", "gift_recv_list", GIFT_RECV_LIST_MATCH);
		URI_MATCHER.addURI("com.lenovo.vctl.weaverth.content.cache.core", "gift_shop_list", GIFT_SHOP_LIST_MATCH);
		URI_MATCHER.addURI("com.lenovo.vctl.weaverth.content.cache.core", "gift_rcm_list", GIFT_RCM_LIST_MATCH);
		URI_MATCHER.addURI("com.lenovo.vctl.weaverth.content.cache.core", "gift_reply_list", GIFT_REPLY_LIST_MATCH);
		URI_MATCHER.addURI("com.lenovo.vctl.weaverth.content.cache.core", "relation_list", RELATION_LIST_MATCH);
		URI_MATCHER.addURI("com.lenovo.vctl.weaverth.content.cache.core", "message_info", MESSAGEINFO_MATCH);
		URI_MATCHER.addURI("com.lenovo.vctl.weaverth.content.cache.core", "babyshow_hot", BABYSHOWHOT_MATCH);
		URI_MATCHER.addURI("com.lenovo.vctl.weaverth.content.cache.core", "babyshow_new", BABYSHOWNEW_MATCH);
		URI_MATCHER.addURI("com.lenovo.vctl.weaverth.content.cache.core", "babyshow_hot_ii", BABYSHOWHOT_II_MATCH);
		URI_MATCHER.addURI("com.lenovo.vctl.weaverth.content.cache.core", "babyshow_new_ii", BABYSHOWNEW_II_MATCH);
		URI_MATCHER.addURI("com.lenovo.vctl.weaverth.content.cache.core", "groupinfo_list", GROUPINFO_LIST);
		URI_MATCHER.addURI("com.lenovo.vctl.weaverth.content.cache.core", "groupmember_list", GROUPMEMBER_LIST);

		URI_MATCHER.addURI("com.lenovo.vctl.weaverth.content.cache.core", "babyshow_hot_iii", BABYSHOWHOT_III_MATCH);
		URI_MATCHER.addURI("com.lenovo.vctl.weaverth.content.cache.core", "babyshow_new_iii", BABYSHOWNEW_III_MATCH);
		URI_MATCHER.addURI("com.lenovo.vctl.weaverth.content.cache.core", "local_contact_list", LOCAL_CONTACT_LIST_MATCH);
		
		URI_MATCHER.addURI("com.lenovo.vctl.weaverth.content.cache.core", "babyshow_hot_iv", BABYSHOWHOT_IV_MATCH);
		URI_MATCHER.addURI("com.lenovo.vctl.weaverth.content.cache.core", "babyshow_new_iv", BABYSHOWNEW_IV_MATCH);
		URI_MATCHER.addURI("com.lenovo.vctl.weaverth.content.cache.core", "babyshow_my", BABYSHOW_MY_MATCH);

	}
	
	/**
	 * Created in onCreate. getDB returns null while this is unset.
	 */
	private CacheCoreHelper mCacheCoreHelper;
	
	@Override
	public synchronized ContentProviderResult[] applyBatch(ArrayList<ContentProviderOperation> operations) {
		Logger2.info(TAG, "Start to batch operation with core cache DB.");
		ContentProviderResult[] result = null;
		if (operations == null || operations.size() == 0) {
			return null;
		}
		SQLiteDatabase db = getDB();
		if (db != null) {
			db.beginTransaction();
			try {
				// The base implementation calls this provider's own insert, update and delete for
				// each operation. Java monitors are reentrant, so those synchronized calls go
				// ahead on the same thread. getWritableDatabase hands back the already open
				// database, so their writes join this transaction.
				result = super.applyBatch(operations);
				db.setTransactionSuccessful();
			} catch (OperationApplicationException e) {
				// When an operation fails, setTransactionSuccessful is skipped. endTransaction
				// then rolls back every operation in the batch, and result stays null.
				e.printStackTrace();
			} finally {
				db.endTransaction();
			}
		}
		return result;
	}
	
	/**
	 * Appends rows to the table in a single transaction without touching the existing rows.
	 * Returns -1 only when an SQLException escapes the transaction calls themselves.
	 */
	private int bulkInsert(String table, SQLiteDatabase database, ContentValues[] values) {
		Logger2.debug(TAG, "Start to batch add data to the core cache DB. table:" + table);
		int count = values.length;
		try {
			database.beginTransaction();
			try {
				for (int i = 0; i < count; i++) {
					if (values[i] == null) {
						continue;
					}
					 // The row id is ignored. The helper catches SQLException per row, so one
					 // failed row does not stop the rest or roll back the batch.
					 insert(values[i], table, database);
				}
				database.setTransactionSuccessful();
			} finally {
				database.endTransaction();
			}
			// The count is the array length and not the number of rows written. For example, three
			// entries with one null still return 3.
			return count;
		} catch (SQLException e) {
			Logger2.debug(TAG, "bulkInsert fail! table: " + table, e);
			return -1;
		}
	}
	
	/**
	 * Replaces the whole table content. It deletes all rows, then inserts the given values, all
	 * inside one transaction so the clear and the refill commit together.
	 */
	private int bulkUpdate(String table, SQLiteDatabase database, ContentValues[] values) {
		Logger2.debug(TAG, "Start to batch update data in the core cache DB. table:" + table);
		int count = values.length;
		try {
			database.beginTransaction();
			try {
				// A null selection makes SQLite delete every row. The helper returns -1 only when
				// the delete throws.
				if (delete(null, null, table, database) >= 0) {
					for (int i = 0; i < count; i++) {
						if (values[i] == null) {
							continue;
						}
						 insert(values[i], table, database);
					}
				} else {
					// When the clear fails, nothing is inserted and -1 is returned. The
					// transaction is still marked successful below.
					count = -1;
					Logger2.warn(TAG, "Clear table data fail!" + table);
				}
				database.setTransactionSuccessful();
			} finally {
				database.endTransaction();
			}
			return count;
		} catch (SQLException e) {
			Logger2.debug(TAG, "BulkUpdate fail! table: " + table, e);
			return -1;
		}
	}
	
	/**
	 * Returns the number of rows removed, or -1 if SQLite throws.
	 */
	private int delete(String selection, String[] selectionArgs, String table, SQLiteDatabase db) {
		Logger2.debug(TAG, "Start to delete data on core cache DB. table:" + table);
		int count = -1;
		try {
			count = db.delete(table, selection, selectionArgs);
		} catch (SQLException e) {
			Logger2.debug(getClass().toString(), "Delete fail!", e);
		} 
		return count;
	}
	
	/**
	 * Runs a raw statement that returns no rows. It yields 1 on success and not a count of
	 * affected rows, or -1 if execSQL rejects the statement.
	 */
	private int execBySQL(SQLiteDatabase database, String sql) {
		int result = 1;
		try {
			database.execSQL(sql);
		} catch (SQLException e) {
			Logger2.debug(TAG, "The SQL string is invalid.", e);
			result = -1;
		}
		return result;
	}
	
	@Override
	public synchronized int bulkInsert(Uri uri, ContentValues[] values) {
		String table = switchTable(uri);
		Logger2.info(TAG, "Batch insert data to core cache DB. table:" + table);
		if (values == null || table == null) {
			return -1;
		}
		SQLiteDatabase db = getDB();
		if (db != null) {
			// The contact, group and babyshow tables keep their rows and get new ones appended.
			// Every other resolved table is cleared first. For example, three values sent to
			// black_list leave exactly those three rows and return 3.
			switch (URI_MATCHER.match(uri)) {
				case CONTACT_LIST_MATCH:
				case GROUPINFO_LIST:
				case GROUPMEMBER_LIST:
				case CALL_RECORD_MATCH:
					return bulkInsert(table, db, values);
				case BABYSHOWHOT_MATCH:
				case BABYSHOWNEW_II_MATCH:
				case BABYSHOWHOT_II_MATCH:
				case BABYSHOWNEW_MATCH:
				case BABYSHOWHOT_III_MATCH:
				case BABYSHOWNEW_III_MATCH:
				case BABYSHOWHOT_IV_MATCH:
				case BABYSHOWNEW_IV_MATCH:
				case BABYSHOW_MY_MATCH:
					return bulkInsert(table, db, values);
				default:
					// other tables are cleared and refilled
					return bulkUpdate(table, db, values);
			}
		}
		return -1;
	}
	
	@Override
	public synchronized int delete(Uri uri, String selection, String[] selectionArgs) {
		String table = switchTable(uri);
		Logger2.info(TAG, "Delete data on core cache DB. table:" + table);
		if (table == null) {
			return -1;
		}
		SQLiteDatabase db = getDB();
		if (db != null) {
			return delete(selection, selectionArgs, table, db);
		}
		return -1;
	}
	
	@Override
	public String getType(Uri uri) {
		return CONTENT_TYPE;
	}
	
	/**
	 * Returns null when the helper has not been created yet or the database cannot be opened.
	 * Every public method checks for null and fails with -1 or null.
	 */
	private SQLiteDatabase getDB() {
		SQLiteDatabase db = null;
		try {
			if (mCacheCoreHelper != null) {
				db = mCacheCoreHelper.getWritableDatabase();
			}
		} catch (SQLiteException e) {
			Logger2.debug(TAG, "Unable to open database file!", e);
		} catch (Exception e) {
			Logger2.debug(TAG, "Get db fail!", e);
		}
		return db;
	}
	
	@Override
	public synchronized Uri insert(Uri uri, ContentValues values) {
		String table = switchTable(uri);
		Logger2.info(TAG, "Insert data to core cache DB. table:" + table);
		if (values == null || table == null) {
			return null;
		}
		SQLiteDatabase db = getDB();
		if (db != null) {
			// The helper returns the new row id, or -1 on failure, which makes the returned Uri
			// null.
			if (insert(values, table, db) >= 0) {
				int token = URI_MATCHER.match(uri);
				switch (token) {
				// Only the notify path broadcasts the change, even though the row lands in
				// contact_list like a plain contact_list insert.
				case CONTACT_LIST_NOTIFY_MATCH:
					notifyCacheChanged(uri);
					break;
				default:
				}
			} else {
				uri = null;
			}
		} else {
			uri = null;
		}
		// Returns the caller's own URI on success, not a URI that points at the new row.
		return uri;
	}
	
	private long insert(ContentValues values, String table, SQLiteDatabase db) {
		long result = -1;
		try {
			result = db.insert(table, null, values);
		} catch (SQLException e) {
			Logger2.debug(TAG, "Insert data to client fail!", e);
		}
		return result;
	}
	
	private void notifyCacheChanged(Uri uri) {
		Logger2.debug(TAG, "Notify cache manager to update cache data. url:" + uri.toString());
		// A null observer means every registered observer for this URI is told, including the one
		// that made the change.
		getContext().getContentResolver().notifyChange(uri, null);
	}
	
	@Override
	public boolean onCreate() {
		mCacheCoreHelper = new CacheCoreHelper(getContext());
		return true;
	}
	
	/**
	 * Runs a plain table query with no GROUP BY or HAVING. It returns null when SQLite rejects the
	 * arguments or the query fails, so callers must accept a null cursor.
	 */
	private Cursor query(String[] columns, String selection, String[] selectionArgs,
			String orderBy, String table, SQLiteDatabase db) {
		Cursor cursor = null;
		try {
			cursor = db.query(table, columns, selection, selectionArgs, null, null, orderBy);
		} catch (IllegalArgumentException e) {
			Logger2.debug(TAG, "Query SQL error:" + e.getMessage(), e);
		} catch (SQLiteException e) {
			Logger2.debug(TAG, "Query database error!", e);
		} catch (SQLException e) {
			Logger2.debug(TAG, "Query fail!", e);
		}
		return cursor;
	}
	
	@Override
	public synchronized Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {
		String table = switchTable(uri);
		if (table == null) {
			return null;
		}
		SQLiteDatabase db = getDB();
		if (db != null) {
			return query(projection, selection, selectionArgs, sortOrder, table, db);
		}
		return null;
	}
	
	/**
	 * Translates the matched code into its table name. A null URI, or any URI with no registered
	 * path, yields null.
	 */
	private String switchTable(Uri uri) {
		if (uri == null) {
			return null;
		}
		int token = URI_MATCHER.match(uri);
		String table = null;
		switch (token) {
			case CONTACT_DETAIL_MATCH :
				table = "contact_detail";
				break;
			case CONTACT_LIST_MATCH : 
			case CONTACT_LIST_NOTIFY_MATCH : 
				table = "contact_list";
				break;
			case CONTACT_RECENT_MATCH :
				table = "frequent_contact";
				break;
			case UPDATE_VERSION_MATCH :
				table = "update_version";
				break;
			case BLACK_LIST_MATCH :
				table = "black_list";
				break;
			case GREET_LIST_MATCH :
				table = "greet_record";
				break;	
			case HISTORY_LIST_MATCH :
				table = "history_record";
				break;
			case HISTORYTOP_LIST_MATCH :
				table = "history_top";
				break;	
			case SELFSHOW_LIST_MATCH :
				table = "selfshow_list";
				break;
			case BOTTLE_LIST_MATCH :
				table = "bottle_list";
				break;
			case FOCUS_LIST_MATCH :
				table = "focus_list";
				break;
			case GIFT_SEND_LIST_MATCH :
				table = "gift_send_list";
				break;
			case GIFT_RECV_LIST_MATCH :
				table = "gift_recv_list";
				break;
			case GIFT_SHOP_LIST_MATCH :
				table = "gift_shop_list";
				break;
			case GIFT_RCM_LIST_MATCH :
				table = "gift_rcm_list";
				break;
			case GIFT_REPLY_LIST_MATCH :
				table = "gift_reply_list";
				break;
			case RELATION_LIST_MATCH :
				table = "relation_list";
				break;
			case MESSAGEINFO_MATCH :
				table = "message_info";
				break;
			case LOCAL_CONTACT_LIST_MATCH :
				table = "local_contact_list";
				break;
			case BABYSHOWHOT_MATCH :
				table = "babyshow_hot";
				break;
			case BABYSHOWNEW_MATCH :
				table = "babyshow_new";
				break;

			case BABYSHOWNEW_II_MATCH:
				table = "babyshow_new_ii";
				break;
			case BABYSHOWHOT_II_MATCH:
				table = "babyshow_hot_ii";
				break;
			case GROUPINFO_LIST :
				table = "groupinfo_list";
				break;
			case GROUPMEMBER_LIST :
				table = "groupmember_list";
				break;
				
			case BABYSHOWHOT_III_MATCH:
				table = "babyshow_hot_iii";
				break;
			case BABYSHOWNEW_III_MATCH:
				table = "babyshow_new_iii";
				break;
			case BABYSHOWHOT_IV_MATCH:
				table = "babyshow_hot_iv";
				break;
			case BABYSHOWNEW_IV_MATCH:
				table = "babyshow_new_iv";
				break;
			case BABYSHOW_MY_MATCH:
				table = "babyshow_my";
				break;
				
		}
		return table;
	}
	
	/**
	 * Returns the number of rows changed, or -1 if SQLite throws.
	 */
	private int update(ContentValues values, String selection, String[] selectionArgs, String table, SQLiteDatabase db) {
		Logger2.debug(TAG, "Start to update data on core cache DB. table:" + table);
		int count = -1;
		try {
			count = db.update(table, values, selection, selectionArgs);
		} catch (SQLException e) {
			Logger2.debug(TAG, "Update fail!", e);
		}
		return count;
	}
	
	@Override
	public synchronized int update(Uri uri, ContentValues values, String selection,
			String[] selectionArgs) {
		String table = switchTable(uri);
		Logger2.info(TAG, "Update data on core cache DB. table:" + table);
		int result = -1;
		SQLiteDatabase db = getDB();
		// getDB is called before the table check, so the database is opened even for a URI that
		// resolves to no table.
		if (table == null || db == null) {
			return result;
		}
		if (values == null && selection != null) {
			// without values, the selection is run as a whole SQL statement
			result = execBySQL(db, selection);
		} else if (values != null) {
			// Normal column update, limited by the selection. When both values and selection are
			// null, nothing runs and -1 is returned.
			result = update(values, selection, selectionArgs, table, db);
		}
		return result;
	}
}
