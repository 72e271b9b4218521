/*
 * Exposes a SQLite message cache as a content provider that serves the msg, msg_local,
 * msg_session, msg_failed, file_progress and last_http_record tables. Every public entry point
 * follows the same path: it turns the URI into a table name with switchTable, gets a writable
 * database from getDB, and hands the work to a private helper. Each helper catches the SQL
 * exception and returns a failure value instead of throwing. The public methods, plus applyBatch
 * and bulkInsert, are synchronized on the provider. Batch and bulk calls therefore run their
 * per-row work inside one transaction without other calls mixing in.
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
import android.database.sqlite.SQLiteConstraintException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.net.Uri;

import com.lenovo.vctl.weaverth.util.log.Logger2;

import java.util.ArrayList;

public class LeChatDBProvider extends ContentProvider {

    private static final String TAG = "MessageDBProvider";
    
    private static final int LAST_HTTP_RECORD = 3;

    private static final int MESSAGE_MATCH = 1;
    
    private static final int MESSAGE_NOTIFY_MATCH = 11;
    
    private static final int MESSAGE_LOCAL = 8;
    
    private static final int MESSAGE_SESSION = 4;

    private static final int MESSAGE_FAILED = 5;

    private static final int FILE_PROGRESS = 6;

    private static final String CONTENT_TYPE = "vnd.android.cursor.dir/com.lenovo.vctl.weaverth.phone.cache";
    
    /**
     * Failure value returned by the private insert helper when SQLite throws. It is separate from
     * the -1 that SQLiteDatabase.insert returns on its own failures, so callers test for both.
     */
    public static final int INSERT_FAIL_RETURN_VALUE = -99999999;
    
    /**
     * The -1 passed in is the code returned for unregistered paths, and switchTable maps it to no
     * table.
     */
    public static final UriMatcher URI_MATCHER = new UriMatcher(-1);

    private LeChatDBHelper mMessageDBHelper;
    
    static {
        URI_MATCHER.addURI("com.lenovo.vctl.weaverth.content.cache.message", "msg", MESSAGE_MATCH);
        // msg_notify is registered under the same code as msg, so it reads and writes the msg
        // table and takes the message branches in insert and bulkInsert.
        URI_MATCHER.addURI("com.lenovo.vctl.weaverth.content.cache.message", "msg_notify", MESSAGE_MATCH);
        URI_MATCHER.addURI("com.lenovo.vctl.weaverth.content.cache.message", "last_http_record", LAST_HTTP_RECORD);
        URI_MATCHER.addURI("com.lenovo.vctl.weaverth.content.cache.message", "msg_session", MESSAGE_SESSION);
        URI_MATCHER.addURI("com.lenovo.vctl.weaverth.content.cache.message", "msg_failed", MESSAGE_FAILED);
        URI_MATCHER.addURI("com.lenovo.vctl.weaverth.content.cache.message", "file_progress", FILE_PROGRESS);
        URI_MATCHER.addURI("com.lenovo.vctl.weaverth.content.cache.message", "msg_local", MESSAGE_LOCAL);
    }

    /**
     * Returns the number of rows deleted, or -1 if the delete throws an SQLException.
     */
    private int delete(String selection, String[] selectionArgs, String table, SQLiteDatabase db) {
        int delNum = -1;
        try {
            delNum = db.delete(table, selection, selectionArgs);
        }
        catch (SQLException e) {
            Logger2.debug(getClass().toString(), "Delete fail!", e);
        }

        return delNum;
    }

    /**
     * Runs a raw statement that returns no rows. The result is 1 on success and -1 when SQLite
     * rejects the statement, not a count of rows affected.
     */
    private int execBySQL(SQLiteDatabase db, String sql) {
        int result = -1;

        try {
            db.execSQL(sql);
            result = 1;
        } catch (SQLException e) {
            Logger2.debug(TAG, "The SQL string is invalid.", e);
        }

        return result;
    }

    /**
     * Same as the overload above, but the values are bound to the ? placeholders in order, so they
     * are never spliced into the SQL text.
     */
    private int execBySQL(SQLiteDatabase db, String sql, Object[] bindArgs) {
        int result = -1;

        try {
            db.execSQL(sql, bindArgs);
            result = 1;
        } catch (SQLException e) {
            Logger2.debug(TAG, "The SQL string is invalid.", e);
        }

        return result;
    }

    /**
     * Returns null when onCreate has not yet built the helper or the file cannot be opened. Every
     * caller checks for null before touching the database.
     */
    private SQLiteDatabase getDB() {
        SQLiteDatabase db = null;
        try {
            if (this.mMessageDBHelper != null) {
                db = this.mMessageDBHelper.getWritableDatabase();
            }
        } catch (SQLiteException e) {
            Logger2.debug(TAG, "Unable to open database file!", e);
        } catch (Exception e) {
            Logger2.debug(TAG, "Get db fail!", e);
        }

        return db;
    }

    /**
     * Returns the new row id. It returns -1 when SQLite refuses the row, and
     * INSERT_FAIL_RETURN_VALUE when an SQLException escapes.
     */
    private long insert(ContentValues _values, String table, SQLiteDatabase db) {
        long id = INSERT_FAIL_RETURN_VALUE;
        try {
            id = db.insert(table, null, _values);
        } catch (SQLException e) {
            Logger2.debug(TAG, "Insert data to client fail!", e);
        }

        return id;
    }

    /**
     * Writes one last_http_record row with INSERT OR REPLACE, so a row that clashes on a unique
     * key is replaced rather than rejected. Each value goes through String.valueOf, so a key
     * missing from values is bound as the text "null". It opens its own database through getDB and
     * returns true only when execBySQL reports 1.
     */
    private boolean insertOrReplaceLastHttp(ContentValues values) {
        if (values != null) {
            Logger2.info(TAG, "insertOrReplace.values,serverId:" + values.getAsString("server_id"));
            StringBuilder sqlStringBuilder = new StringBuilder();
            boolean sqlResult = false;
            sqlStringBuilder
                .append("INSERT OR REPLACE INTO ").append("last_http_record")
                .append("(").append("id").append(", ")
                .append("user_id").append(", ")
                .append("owner_userid").append(", ")
                .append("server_id").append(", ")
                .append("createTime").append(")")
                .append(" VALUES ").append("(")
                .append("?").append(",")
                .append("?").append(",")
                .append("?").append(",")
                .append("?").append(",")
                .append("?").append(")")
                .append(";");
            // Every value is bound as text, as the quoted literals were before.
            Object[] bindArgs = new Object[] {
                    String.valueOf(values.getAsString("id")),
                    String.valueOf(values.getAsString("user_id")),
                    String.valueOf(values.getAsString("owner_userid")),
                    String.valueOf(values.getAsString("server_id")),
                    String.valueOf(values.getAsLong("createTime"))
            };

            // A null database leaves sqlResult false, so insert reports the call as failed.
            SQLiteDatabase db = this.getDB();
            if (db != null) {
                String sql = sqlStringBuilder.toString();

                Logger2.info(TAG, "insertOrReplace, sql: " + sql);
                int result = execBySQL(db, sql, bindArgs);
                if (result > 0) {
                    sqlResult = true;
                }

                Logger2.info(TAG, "insertOrReplace result:" + sqlResult);
            }
            
            return sqlResult;
        } else {
            return false;
        }
    }

    /**
     * Returns null if the projection, selection or sort order is invalid or SQLite fails. query
     * passes that null on to the caller.
     */
    private Cursor query(String[] projection, String selection, String[] selectionArgs, String sortOrder,
            String table, SQLiteDatabase db) {
        Cursor cursor = null;
        try {
            cursor = db.query(table, projection, selection, selectionArgs, null, null, sortOrder);
        } catch (IllegalArgumentException e) {
            Logger2.debug(TAG, "Query SQL error:" + e.getMessage(), e);
        } catch (SQLiteException e) {
            Logger2.debug(TAG, "Query database error!", e);
        } catch (SQLException e) {
            Logger2.debug(TAG, "Query fail!", e);
        }

        return cursor;
    }

    /**
     * Returns null for a null URI or an unregistered path. Every public method checks this and
     * stops with its own failure value (-1 or null) before opening the database.
     */
    private String switchTable(Uri uri) {
        String tableName = null;
        if (uri != null) {
            switch (URI_MATCHER.match(uri)) {
                case MESSAGE_MATCH:
                    tableName = "msg";
                    break;
                case MESSAGE_NOTIFY_MATCH:
                    tableName = "msg";
                    break;
                case MESSAGE_LOCAL:
                    tableName = "msg_local";
                    break;
                case LAST_HTTP_RECORD:
                    tableName = "last_http_record";
                    break;
                case MESSAGE_SESSION:
                    tableName = "msg_session";
                    break;
                case MESSAGE_FAILED:
                    tableName = "msg_failed";
                    break;
                case FILE_PROGRESS:
                    tableName = "file_progress";
                    break;
            }
        }

        return tableName;
    }

    /**
     * Returns the number of rows changed, or -1 if the update throws an SQLException.
     */
    private int update(ContentValues values, String selection, String[] selectionArgs, String table, SQLiteDatabase db) {
        int updateNum = -1;
        try {
            updateNum = db.update(table, values, selection, selectionArgs);
        } catch (SQLException e) {
            Logger2.debug(TAG, "Update fail!", e);
        }

        return updateNum;
    }

    /**
     * The base applyBatch dispatches each operation to this provider's insert, update and delete.
     * Those are synchronized too, but the monitor is reentrant, so they run on the same thread
     * inside the transaction opened here.
     */
    @Override
    public synchronized ContentProviderResult[] applyBatch(ArrayList<ContentProviderOperation> operations) {
        Logger2.info(TAG, "Start to batch operation.");

        ContentProviderResult[] results = null;
        // An empty or null list gives null, not an empty array.
        if (operations == null || operations.size() == 0) {
            return results;
        }

        SQLiteDatabase db = getDB();
        if (db != null) {
            db.beginTransaction();
            try {
                // If any operation throws OperationApplicationException, the transaction is not
                // marked successful, so endTransaction rolls back the whole batch and the method
                // returns null.
                results = super.applyBatch(operations);
                db.setTransactionSuccessful();
            } catch (OperationApplicationException e) {
                e.printStackTrace();
            } finally {
                db.endTransaction();
            }
        }

        return results;
    }

    /**
     * Inserts every non-null row in one transaction and returns the array length, even when some
     * rows failed or were null. It returns -1 only for an unmatched URI, a null array or no
     * database.
     */
    @Override
    public synchronized int bulkInsert(Uri uri, ContentValues[] valuesArray) {
        int retValue = -1;

        String table = switchTable(uri);
        Logger2.info(TAG, "bulkInsert, table:" + table);
        if (valuesArray == null || table == null) {
            return retValue;
        }

        SQLiteDatabase db = getDB();
        if (db == null) {
            return retValue;
        }

        int count = valuesArray.length;
        // For the message tables a failed row gets one retry. Example: a row whose server_id
        // already exists comes back as -1, the old row with that server_id is deleted through
        // delete(uri, ...), and the row is inserted again. If nothing was deleted, there is no
        // retry.
        switch (URI_MATCHER.match(uri)) {
            case MESSAGE_MATCH:
            case MESSAGE_NOTIFY_MATCH:
                db.beginTransaction();
                try {
                    for (int i = 0; i < count; i++) {
                        if (valuesArray[i] == null) {
                            continue;
                        }

                        // On a failed insert, drop the row with the same server_id and try once more.
                        try {
                            long flag = insert(valuesArray[i], table, db);
                            if (flag == -99999999 || flag == -1) {
                                Logger2.d(TAG, "bulkInsert error, values:" + valuesArray[i].toString());

                                // The public delete is called here and fetches the database again
                                // through getDB. It runs on the same thread, so it joins the open
                                // transaction.
                                int num = delete(uri, "server_id=?",
                                        new String[] {String.valueOf(valuesArray[i].get("server_id"))});
                                if (num > 0) {
                                    flag = insert(valuesArray[i], table, db);
                                    if (flag == -99999999 || flag == -1) {
                                        Logger2.d(TAG, "bulkInsert error again, values:" + valuesArray[i].toString());
                                    }
                                }
                            }
                        }
                        catch (SQLiteConstraintException e) {
                            e.printStackTrace();

                            Logger2.d(TAG, "bulkInsert error, values:" + valuesArray[i].toString());

                            int num = delete(uri, "server_id=?",
                                    new String[] {String.valueOf(valuesArray[i].get("server_id"))});
                            if (num > 0) {
                                long flag = insert(valuesArray[i], table, db);
                                if (flag == -99999999 || flag == -1) {
                                    Logger2.d(TAG, "bulkInsert error again, values:" + valuesArray[i].toString());
                                }
                            }
                        }
                    }

                    db.setTransactionSuccessful();
                } finally {
                    db.endTransaction();
                }

                retValue = count;
                break;

            // The other tables get no retry. Failed rows are dropped without a trace in the
            // result, and the count is returned only if the transaction commits without throwing.
            default:
                try {
                    db.beginTransaction();
                    try {
                        for (int i = 0; i < count; i++) {
                            if (valuesArray[i] != null) {
                                insert(valuesArray[i], table, db);
                            }
                        }

                        db.setTransactionSuccessful();
                    } finally {
                        db.endTransaction();
                    }
                    retValue = count;
                }
                catch (SQLException e) {
                    Logger2.debug(TAG, "BulkUpdate fail! table: " + table, e);
                }
        }

        return retValue;
    }

    /**
     * Applies every ContentValues entry in turn with the same selection and selectionArgs. When
     * entries touch the same columns of the matched rows, the last entry's values win. It returns
     * the array length on commit and -1 on failure, not the number of rows changed. This is not a
     * ContentProvider override, so callers need a direct reference to the provider.
     */
    public synchronized int bulkUpdate(Uri uri, ContentValues[] valuesArray, String selection,
            String[] selectionArgs) {
        String table = switchTable(uri);
        Logger2.info(TAG, "bulkUpdate, table:" + table);
        if (valuesArray == null || table == null) {
            return -1;
        }

        SQLiteDatabase db = getDB();
        if (db == null) {
            return -1;
        }

        int count = valuesArray.length;

        switch (URI_MATCHER.match(uri)) {
        }

        try {
            db.beginTransaction();
            try {
                for (int i = 0; i < count; i++) {
                    if (valuesArray[i] != null) {
                        update(valuesArray[i], selection, selectionArgs, table, db);
                    }
                }

                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
        }
        catch (SQLException e) {
            Logger2.debug(TAG, "BulkUpdate fail! table: " + table, e);
            return -1;
        }

        return count;
    }

    @Override
    public synchronized int delete(Uri uri, String selection, String[] selectionArgs) {
        String table = switchTable(uri);
        Logger2.info(TAG, "delete, table:" + table + " selection:" + selection);
        if (table != null) {
            SQLiteDatabase db = getDB();
            if (db != null) {
                return delete(selection, selectionArgs, table, db);
            }
        }

        return -1;
    }

    @Override
    public String getType(Uri uri) {
        return CONTENT_TYPE;
    }

    /**
     * Returns the URI with the new row id appended. Example: id 42 on .../msg gives .../msg/42. An
     * id of 0 or below gives null, so both failure markers from the helper become null.
     */
    @Override
    public synchronized Uri insert(Uri uri, ContentValues values) {
        String table = switchTable(uri);
        Logger2.info(TAG, "insert, table:" + table);
        if (values == null || table == null) {
            return null;
        }

        SQLiteDatabase db = getDB();
        if (db == null) {
            return null;
        }

        long id = -1;
        switch (URI_MATCHER.match(uri)) {
            case MESSAGE_MATCH:
            case MESSAGE_NOTIFY_MATCH:
                id = insert(values, table, db);
                Logger2.info(TAG, "insert results:" + id);
                if (id <= 0) {
                    uri = null;
                }
                else {
                    uri = ContentUris.withAppendedId(uri, id);
                }
                break;

            // INSERT OR REPLACE yields no row id, so on success the original URI is returned
            // unchanged.
            case LAST_HTTP_RECORD:
                if (!insertOrReplaceLastHttp(values)) {
                    uri = null;
                }
                break;
            default:
                id = insert(values, table, db);
                Logger2.info(TAG, "insert results:" + id);
                if (id <= 0) {
                    uri = null;
                }
                else {
                    uri = ContentUris.withAppendedId(uri, id);
                }
        }

        return uri;
    }

    /**
     * Only builds the helper. The database file is opened lazily on the first getDB call.
     */
    @Override
    public boolean onCreate() {
        mMessageDBHelper = new LeChatDBHelper(getContext());

        return true;
    }

    @Override
    public synchronized Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
            String sortOrder) {
        String table = switchTable(uri);
        Logger2.info(TAG, "query, table:" + table + " selection:" + selection);
        if (table != null) {
            SQLiteDatabase db = getDB();
            if (db != null) {
                return query(projection, selection, selectionArgs, sortOrder, table, db);
            }
        }

        return null;
    }

    /**
     * Returns the rows changed, or execBySQL's 1/-1 in the raw SQL case. The URI must still match
     * a table even when the raw statement names its own.
     */
    @Override
    public synchronized int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        String table = switchTable(uri);
        Logger2.info(TAG, "Single update, table:" + table);
        
        int num = -1;
        SQLiteDatabase db = getDB();
        if (table == null || db == null) {
            return num;
        }

        // Without values, the selection is run as a whole SQL statement.
        if (values == null && selection != null) {
            num = execBySQL(db, selection);
        } else if (values != null) {
            num = update(values, selection, selectionArgs, table, db);
        }

        return num;
    }

}
