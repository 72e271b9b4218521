/*
 * Exposes a local SQLite message cache as an Android content provider, mapping each registered
 * path to a table of the same name through switchTable and routing query, insert, update, delete
 * and the bulk calls to thin wrappers that log failures and return null or -1 instead of throwing.
 * Rows in the msg table get an ordering key "pky" drawn from a max/min range kept in pky_table:
 * getPky reads the range, the insert stores the next key, and updatePky writes the moved bound
 * back inside the same transaction. Public entry points are synchronized on the provider, which
 * keeps that read-modify-write of the range from interleaving between callers.
 */
package com.lenovo.vcs.weaverth.cache;

import android.content.ContentProvider;
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.OperationApplicationException;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.net.Uri;

import com.lenovo.vctl.weaverth.common.log.Logger;

import java.util.ArrayList;

public class MessageDBProvider extends ContentProvider {

	private static final String TAG = "MessageDBProvider";
	/**
	 * Flag a caller puts into msg ContentValues to choose the key direction: true takes the key
	 * above the current max, false the key below the current min. It is removed before the row is
	 * written.
	 */
	public static String IS_INSERT_AFTER = "is_insert_after";
	/**
	 * Returned by the private insert when db.insert throws, so callers can tell an exception apart
	 * from SQLite's own -1 failure result.
	 */
	public static final int INSERT_FAIL_RETURN_VALUE = -99999999;
	
	private MessageDBHelper mMessageDBHelper;

	private static final int MESSAGE_MATCH = 1;
	private static final int PKY_TABLE_MATCH = 2;
	private static final int LAST_HTTP_RECORD = 3;
	private static final int MESSAGE_DRAFT = 4;
	private static final int MESSAGE_FAILED = 5;
	private static final int FILE_PROGRESS = 6;
	private static final int WONDERFUL = 7;
	private static final int MESSAGE_LOCAL = 8;
	private static final int MESSAGE_NOTIFY_MATCH = 11;
	public static final UriMatcher URI_MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

	static {
		// Every path is registered under one authority; "msg_notify" is registered with
		// MESSAGE_MATCH, so it resolves to the msg table and takes the pky path on insert.
		URI_MATCHER.addURI("com.lenovo.vctl.weaverth.content.cache.message", "msg", MESSAGE_MATCH);
		URI_MATCHER.addURI("com.lenovo.vctl.weaverth.content.cache.message", "msg_notify",
				MESSAGE_MATCH);
		URI_MATCHER.addURI("com.lenovo.vctl.weaverth.content.cache.message", "pky_table", PKY_TABLE_MATCH);
		URI_MATCHER.addURI("com.lenovo.vctl.weaverth.content.cache.message", "last_http_record",
				LAST_HTTP_RECORD);
		URI_MATCHER.addURI("com.lenovo.vctl.weaverth.content.cache.message", "msg_draft", MESSAGE_DRAFT);
		URI_MATCHER.addURI("com.lenovo.vctl.weaverth.content.cache.message", "msg_failed", MESSAGE_FAILED);
		URI_MATCHER.addURI("com.lenovo.vctl.weaverth.content.cache.message", "file_progress",
				FILE_PROGRESS);
		URI_MATCHER.addURI("com.lenovo.vctl.weaverth.content.cache.message", "wonderful", WONDERFUL);
		URI_MATCHER.addURI("com.lenovo.vctl.weaverth.content.cache.message", "msg_local",
				MESSAGE_LOCAL);
	}

	private static final String CONTENT_TYPE = "vnd.android.cursor.dir/com.lenovo.vctl.weaverth.phone.cache";
	/**
	 * Defaults used by getPky when pky_table has no row: new keys then grow upward from 500000000
	 * and downward from 400000000.
	 */
	private static final int MIN_PKY_START_FROM = 400000000;
	private static final int MAX_PKY_START_FROM = 500000000;

	@Override
	public boolean onCreate() {
		mMessageDBHelper = new MessageDBHelper(getContext());
		return true;

	}

	/**
	 * Returns the table for a matched URI, or null for a null or unregistered URI; every caller
	 * treats null as "do nothing" and returns its failure value.
	 */
	private String switchTable(Uri uri) {
		String dbTable = null;
		if (uri != null) {
			switch (URI_MATCHER.match(uri)) {
			case MESSAGE_MATCH:
				dbTable = "msg";
				break;
			case PKY_TABLE_MATCH:
				dbTable = "pky_table";
				break;
			case LAST_HTTP_RECORD:
				dbTable = "last_http_record";
				break;
			case MESSAGE_DRAFT:
				dbTable = "msg_draft";
				break;
			case MESSAGE_FAILED:
				dbTable = "msg_failed";
				break;
			case MESSAGE_NOTIFY_MATCH:
				dbTable = "msg";
				break;
			case FILE_PROGRESS:
				dbTable = "file_progress";
				break;
			case WONDERFUL:
				dbTable = "wonderful";
				break;
			case MESSAGE_LOCAL:
				dbTable = "msg_local";
				break;
			default:
				break;
			}
		}
		return dbTable;
	}

	@Override
	public String getType(Uri uri) {
		// The same directory type is reported for every URI, including unregistered ones.
		return CONTENT_TYPE;
	}

	@Override
	public synchronized Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {

		String dbTable = switchTable(uri);
		Cursor cursor = null;
		Logger.i(TAG, "query, table:" + dbTable);

		if (dbTable != null) {
			SQLiteDatabase db = getDB();
			if (db != null) {
				cursor = query(projection, selection, selectionArgs, sortOrder, dbTable, db);
			}
		}
		return cursor;
	}

	/**
	 * Returns null instead of throwing on bad arguments or SQLite errors, so the public query
	 * yields null for both an unknown table and a failed query.
	 */
	private Cursor query(String[] projection, String selection, String[] selectionArgs,
			String sortOrder, String dbTable, SQLiteDatabase db) {
		Cursor cursor = null;
		try {
			cursor = db.query(dbTable, projection, selection, selectionArgs,
					null, null, sortOrder);
		} catch (IllegalArgumentException e) {
			Logger.e(TAG, "Query SQL error:" + e.getMessage(), e);
		} catch (SQLiteException sqliteEx) {
			Logger.e(TAG, "Query database error!", sqliteEx);
		} catch (SQLException ex) {
			Logger.e(TAG, "Query fail!", ex);
		}
		return cursor;
	}

	@Override
	public synchronized Uri insert(Uri uri, ContentValues values) {
		Uri u = uri;
		String dbTable = switchTable(uri);
		long result = -1;
		Logger.i(TAG, "insert, table:" + dbTable);

		if (values != null && dbTable != null) {
			SQLiteDatabase db = getDB();
			if (db != null) {
				switch (URI_MATCHER.match(uri)) {
				case MESSAGE_MATCH:
				case MESSAGE_NOTIFY_MATCH:
					// Unboxed to a primitive, so callers inserting into msg must supply
					// IS_INSERT_AFTER.
					boolean isInsertAfter = values.getAsBoolean(IS_INSERT_AFTER);
					Logger.i(TAG, "isInsertAfter:" + isInsertAfter);
					// Example with an empty pky_table: getPky gives max 500000000 and min
					// 400000000; an insert-after stores pky 500000001 and saves max 500000001,
					// while an insert-before stores 399999999 and saves min 399999999.
					Integer[] pkyOld = getPky();
					Integer[] pkyNew = new Integer[2];
					if (isInsertAfter) {

						pkyNew[0] = Integer.valueOf(pkyOld[0] + 1);
						pkyNew[1] = pkyOld[1];

						values.put("pky", pkyNew[0]);
					} else {

						pkyNew[0] = pkyOld[0];
						pkyNew[1] = Integer.valueOf(pkyOld[1].intValue() - 1);

						values.put("pky", pkyNew[1]);
					}
					values.remove(IS_INSERT_AFTER);

					// The row insert and the pky_table write share one transaction; updatePky
					// obtains the database again from the same helper, so its statement joins this
					// transaction and a failure in either rolls back both.
					db.beginTransaction();

					try {
						result = insert(values, dbTable, db);

						Logger.i(TAG, "insert results:" + result);

						boolean isSuccess = updatePky(isInsertAfter, pkyNew);

						Logger.i(TAG, "update pky result:" + isSuccess);

						// Either failure code from insert, or a failed range update, leaves the
						// transaction unmarked so endTransaction rolls back, and the caller
						// receives null.
						if (result != INSERT_FAIL_RETURN_VALUE && result != -1 && isSuccess) {
							db.setTransactionSuccessful();
						} else {
							Logger.e(TAG, "Transaction FAIL.");
							u = null;
						}
					} finally {
						db.endTransaction();
					}

					break;
				case LAST_HTTP_RECORD:
					// last_http_record bypasses db.insert and is written with INSERT OR REPLACE,
					// so a row conflicting on a unique key is replaced; the returned URI carries
					// no row id.
					if (!insertOrReplace(values)) {
						u = null;
					}
					return u;
				default:
					result = insert(values, dbTable, db);
					Logger.i(TAG, "insert results:" + result);
					// db.insert returns the new rowid, which is appended to the URI; -1 or the
					// exception code yields null.
					if (result > 0) {
						u = ContentUris.withAppendedId(uri, result);
					} else {
						u = null;
					}
					break;
				}
			} else {
				u = null;
			}
		} else {
			u = null;
		}
		return u;
	}

	/**
	 * Persists both bounds, not just the one that moved, as the single pky_table row; the result
	 * is true only when the SQL statement ran without an SQLException.
	 */
	private boolean updatePky(boolean isInsertAfter, Integer[] value) {
		boolean result = false;
		ContentValues newPky = new ContentValues();
		newPky.put("max", value[0]);
		newPky.put("min", value[1]);

		String dbTable = switchTable(MessageContent.PKY.CONTENT_URI);
		SQLiteDatabase db = getDB();
		if (dbTable != null && db != null) {
			result = inserOrReplace(value);
		}
		return result;
	}

	/**
	 * Doubles single quotes so a value can sit inside a quoted SQL literal.
	 */
	private static String escapeSqlValue(String value) {
		// Example: it's becomes it''s. A null value becomes the text "null" through
		// String.valueOf, so a missing column is stored as that string.
		return String.valueOf(value).replace("'", "''");
	}

	/**
	 * Builds one literal INSERT OR REPLACE statement for last_http_record from five columns of
	 * values; success means only that execSQL did not throw.
	 */
	private boolean insertOrReplace(ContentValues values) {
		boolean result = false;
		if (values != null) {
			Logger.i(TAG,
					"insertOrReplace.values,serverId:"
							+ values.getAsString("server_id"));
			StringBuilder sql = new StringBuilder();
			sql.append("INSERT OR REPLACE INTO ")
					.append("last_http_record").append("(")
					.append("id").append(", ")
					.append("user_id").append(", ")
					.append("contact_id").append(", ")
					.append("server_id").append(", ")
					.append("createTime").append(")").append(" VALUES ")
					.append("(").append("'")
					.append(escapeSqlValue(values.getAsString("id"))).append("'")
					.append(",").append("'")
					.append(escapeSqlValue(values.getAsString("user_id"))).append("'")
					.append(",").append("'")
					.append(escapeSqlValue(values.getAsString("contact_id")))
					.append("'").append(",").append("'")
					.append(escapeSqlValue(values.getAsString("server_id")))
					.append("'")
					.append(",")
					.append("'")
					.append(values.getAsLong("createTime"))
					.append("'").append(")")
					.append(";");
			SQLiteDatabase db = getDB();
			if (db != null) {
				String mysql = sql.toString();
				Logger.i(TAG, "insertOrReplace, sql: " + mysql);

				if (execBySQL(db, mysql) > 0) {
					result = true;
				}
				Logger.i(TAG, "insertOrReplace result:" + result);
			}
		}
		return result;
	}

	/**
	 * Reads pky_table through the public query; if several rows exist the loop leaves the last
	 * row's bounds in the array. Index 0 is the max bound and index 1 the min, the same layout
	 * updatePky and inserOrReplace expect.
	 */
	private Integer[] getPky() {
		Cursor cursor = query(MessageContent.PKY.CONTENT_URI, null, null, null, null);
		Logger.d(TAG,
				"Query pky from db, size:" + (cursor == null ? -1 : cursor.getCount()));
		Integer[] pky = new Integer[2];
		try {
			if (cursor != null && cursor.getCount() > 0) {
				if (cursor.moveToFirst()) {
					int columnMax = cursor.getColumnIndex("max");
					int columnMin = cursor.getColumnIndex("min");
					do {
						pky[0] = cursor.getInt(columnMax);
						pky[1] = cursor.getInt(columnMin);
					} while (cursor.moveToNext());
				}

			}
		} catch (RuntimeException e) {
			Logger.e(TAG, "Query pky from db fail!", e);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		// A missing bound, whether from an empty table, a null cursor or a read error, falls back
		// to its start constant, so the array never holds null.
		if (pky[0] == null) {
			pky[0] = MAX_PKY_START_FROM;
		}
		if (pky[1] == null) {
			pky[1] = MIN_PKY_START_FROM;
		}
		Logger.i(TAG, "Current max pky:" + pky[0] + ", min pky:" + pky[1]);
		return pky;
	}

	/**
	 * Always writes id 0, so pky_table keeps a single range row that each call replaces.
	 */
	private boolean inserOrReplace(Integer[] value) {
		boolean result = false;
		StringBuilder sql = new StringBuilder();
		sql.append("INSERT OR REPLACE INTO ")
				.append("pky_table").append("(")
				.append("id").append(", ")
				.append("max").append(", ")
				.append("min").append(")").append(" VALUES ")
				.append("(").append("0,").append(String.valueOf(value[0])).append(",").append(String.valueOf(value[1]))
				.append(")").append(";");
		SQLiteDatabase db = getDB();
		if (db != null) {
			String mysql = sql.toString();
			Logger.i(TAG, "insertOrReplace, sql: " + mysql);

			result = execBySQL(db, mysql) > 0 ? true : false;
			Logger.i(TAG, "insertOrReplace result:" + result + ", new Max:" + value[0] + ", new Min:"
					+ value[1]);
		}
		return result;
	}

	/**
	 * Converts a thrown SQLException into INSERT_FAIL_RETURN_VALUE; db.insert can still return -1
	 * on its own, so callers check both.
	 */
	private long insert(ContentValues values, String dbTable, SQLiteDatabase db) {
		long result;
		try {
			result = db.insert(dbTable, null, values);
		} catch (SQLException ex) {
			Logger.e(TAG, "Insert data to client fail!", ex);
			result = INSERT_FAIL_RETURN_VALUE;
		}
		return result;
	}

	@Override
	public synchronized int bulkInsert(Uri uri, ContentValues[] values) {
		String dbTable = switchTable(uri);

		int count = -1;
		Logger.i(TAG, "bulkInsert, table:" + dbTable);

		if (values != null && dbTable != null) {
			SQLiteDatabase db = getDB();

			if (db != null) {
				int numValues = values.length;
				switch (URI_MATCHER.match(uri)) {
				case MESSAGE_MATCH:
				case MESSAGE_NOTIFY_MATCH:

					// Only the first element's flag is read and removed; it sets the key direction
					// for the whole batch.
					boolean isInsertAfter = values[0].getAsBoolean(IS_INSERT_AFTER);
					Logger.i(TAG, "isInsertAfter:" + isInsertAfter);

					Integer[] pkyNew = getPky();
					values[0].remove(IS_INSERT_AFTER);
					db.beginTransaction();
					boolean isSuccess = true;
					boolean updateResult = false;
					try {
						// Each non-null row moves the bound by one, so three insert-after rows
						// from max 500000000 get keys 500000001, 500000002 and 500000003, and the
						// final 500000003 is saved as max.
						for (int i = 0; i < numValues; i++) {
							if (values[i] != null) {
								if (isInsertAfter) {
									pkyNew[0] += 1;
									values[i].put("pky", pkyNew[0]);
								} else {
									pkyNew[1] -= 1;
									values[i].put("pky", pkyNew[1]);
								}

								long result = insert(values[i], dbTable, db);

								if (result == INSERT_FAIL_RETURN_VALUE || result == -1) {
									isSuccess = false;
									Logger.w(TAG, "bulkInsert error, values:" + values[i].toString());
								}
							}
						}
						// The commit depends only on the range update; rows whose insert failed
						// are logged and the others still commit.
						updateResult = updatePky(isInsertAfter, pkyNew);
						if (updateResult) {
							db.setTransactionSuccessful();
						} else {
							Logger.e(TAG, "bulkInsert error, insertSuccess:" + isSuccess
									+ ",updateResult:" + updateResult);
						}
					} finally {
						db.endTransaction();
					}
					// Reports the array length, counting null and failed entries, whether or not
					// the transaction committed.
					count = numValues;

					break;
				default:
					try {

						db.beginTransaction();
						try {

							for (int i = 0; i < numValues; i++) {
								if (values[i] != null) {
									// Per-row insert failures are absorbed by insert, so this
									// transaction commits the rows that succeeded and the count is
									// still the full length.
									insert(values[i], dbTable, db);
								}
							}
							db.setTransactionSuccessful();
						} finally {
							db.endTransaction();
						}
						count = numValues;

					} catch (SQLException ex) {
						Logger.e(TAG, "BulkUpdate fail! table: " + dbTable, ex);
					}

					break;
				}
			}
		}
		return count;
	}

	/**
	 * Table-name variant of the default bulk path: inserts every non-null row in one transaction
	 * and returns the array length, or -1 if beginning or ending the transaction throws.
	 */
	private int bulkInsert(String dbTable, SQLiteDatabase db, ContentValues[] values) {
		Logger.i(TAG, "bulkInsert, table:" + dbTable);

		int numValues = values.length;

		try {

			db.beginTransaction();
			try {

				for (int i = 0; i < numValues; i++) {
					if (values[i] != null) {
						insert(values[i], dbTable, db);
					}
				}
				db.setTransactionSuccessful();
			} finally {
				db.endTransaction();
			}

			return numValues;
		} catch (SQLException ex) {
			Logger.e(TAG, "bulkInsert fail! table: " + dbTable, ex);
			return -1;
		}
	}

	@Override
	public synchronized int delete(Uri uri, String selection, String[] selectionArgs) {
		String dbTable = switchTable(uri);
		int result = -1;
		Logger.i(TAG, "delete, table:" + dbTable);

		if (dbTable != null) {
			SQLiteDatabase db = getDB();
			if (db != null) {
				result = delete(selection, selectionArgs, dbTable, db);
			}
		}
		return result;
	}

	/**
	 * Returns the number of deleted rows, or -1 when SQLite throws.
	 */
	private int delete(String where, String[] selectionArgs, String dbTable, SQLiteDatabase db) {
		int result;
		try {
			result = db.delete(dbTable, where, selectionArgs);
		} catch (SQLException ex) {
			Logger.e(getClass().toString(), "Delete fail!", ex);
			result = -1;
		}
		return result;
	}

	/**
	 * Applies each ContentValues in turn with the same selection, so for rows matching it a later
	 * element overwrites columns set by an earlier one. Returns the array length or -1.
	 */
	public synchronized int bulkUpdate(Uri uri, ContentValues[] values, String selection,
			String[] selectionArgs) {

		String dbTable = switchTable(uri);
		int count = -1;
		Logger.i(TAG, "bulkUpdate, table:" + dbTable);

		if (values != null && dbTable != null) {
			SQLiteDatabase db = getDB();
			if (db != null) {
				int numValues = values.length;
				int matchedUri = URI_MATCHER.match(uri);

				switch (matchedUri) {
				case MESSAGE_MATCH:
				default:
					try {

						db.beginTransaction();
						try {

							for (int i = 0; i < numValues; i++) {
								if (values[i] != null) {
									update(values[i], selection, selectionArgs, dbTable, db);
								}
							}
							db.setTransactionSuccessful();
						} finally {
							db.endTransaction();
						}
						count = numValues;

					} catch (SQLException ex) {
						Logger.e(TAG, "BulkUpdate fail! table: " + dbTable, ex);
					}

					break;

				}
			}
		}
		return count;
	}

	@Override
	public synchronized int update(Uri uri, ContentValues values, String selection,
			String[] selectionArgs) {
		String dbTable = switchTable(uri);
		int result = -1;
		Logger.i(TAG, "Single update, table:" + dbTable);
		SQLiteDatabase db = getDB();

		if (dbTable != null && db != null) {

			// With null values the selection string itself is run as a full SQL statement, and the
			// result is execBySQL's 1 or -1 rather than a row count.
			if (values == null && selection != null) {
				result = execBySQL(db, selection);
			} else if (values != null) {
				result = update(values, selection, selectionArgs, dbTable, db);
			}
		}
		return result;
	}
	
	private int update(ContentValues values, String where, String[] selectionArgs, String dbTable,
			SQLiteDatabase db) {
		int result;
		try {
			// Returns the number of rows changed, or -1 when SQLite throws.
			result = db.update(dbTable, values, where, selectionArgs);
		} catch (SQLException ex) {
			Logger.e(TAG, "Update fail!", ex);
			result = -1;
		}
		return result;
	}


	/**
	 * Returns 1 when the statement ran and -1 on SQLException; it does not report how many rows
	 * were affected.
	 */
	private int execBySQL(SQLiteDatabase db, String sql) {
		int result = -1;
		try {
			db.execSQL(sql);
			result = 1;
		} catch (SQLException e) {
			Logger.e(TAG, "The SQL string is invalid.", e);
		}
		return result;
	}

	/**
	 * Returns null when the helper is absent or the database cannot be opened; each caller checks
	 * for null before use.
	 */
	private SQLiteDatabase getDB() {
		SQLiteDatabase db = null;
		try {
			if (mMessageDBHelper != null) {
				db = mMessageDBHelper.getWritableDatabase();
			}
		} catch (SQLiteException ex) {
			Logger.e(TAG, "Unable to open database file!", ex);
		} catch (Exception e) {
			Logger.e(TAG, "Get db fail!", e);
		}
		return db;
	}

	@Override
	public synchronized ContentProviderResult[] applyBatch(
			ArrayList<ContentProviderOperation> operations) {

		Logger.i(TAG, "Start to batch operation.");
		if (operations == null || operations.size() == 0) {
			return null;
		} else {
			SQLiteDatabase db = getDB();
			if (db != null) {
				ContentProviderResult[] result = null;
				// Operations in the batch call back into this provider on the same thread, so
				// their writes join this transaction; an OperationApplicationException leaves it
				// unmarked, rolls every operation back and returns null.
				db.beginTransaction();
				try {
					result = super.applyBatch(operations);
					db.setTransactionSuccessful();
				} catch (OperationApplicationException e) {
					e.printStackTrace();
				} finally {
					db.endTransaction();
				}
				return result;
			} else {
				return null;
			}
		}
	}

}
