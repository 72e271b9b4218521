/*
 * Serves two login tables, loginstatus and accountinfo, from a SQLite database through the content
 * provider interface. Every operation first maps the URI to a table name and opens a writable
 * database. If either step fails, the result is -1 or null. For accountinfo, each write is also
 * applied to an in-memory copy of the row, and queries read that copy first. Inserts to
 * accountinfo replace the whole table, so it holds at most one row. All four operations are
 * synchronized on the provider instance, which keeps the in-memory copy and the database changing
 * together.
 */
package com.lenovo.vctl.weaverth.phone.cache;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.net.Uri;

import com.lenovo.vctl.weaverth.common.log.Logger;

public class LoginCacheProvider extends ContentProvider {

    private static final String TAG = "LoginCacheProvider";

    /**
     * Mirrors the single accountinfo row. It starts empty on each process start and is filled only
     * by an insert.
     */
    private AccountMemCache mAccountMemCache;
    
    private static final int LOGIN_STATUSINFO_MATCH = 1;
    private static final int ACCOUTINFODETAIL_MATCH = 2;

    /**
     * Both paths are registered under an authority that is different from FlashContent.AUTHORITY.
     * URIs under any other authority or path match NO_MATCH.
     */
    public static final UriMatcher URI_MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        URI_MATCHER.addURI("com.lenovo.vctl.weaverth.login.cache", "loginstatus",
                LOGIN_STATUSINFO_MATCH);
        URI_MATCHER.addURI("com.lenovo.vctl.weaverth.login.cache", "accountinfo",
                ACCOUTINFODETAIL_MATCH);
    }

    private LoginDBHelper mLoginDBHelper;

    private static final String CONTENT_TYPE = "vnd.android.cursor.dir/com.lenovo.vctl.weaverth.phone.cache";

    @Override
    public boolean onCreate() {
        // Creates only the helper here; the database is opened lazily, by getDB, on the first
        // operation.
        mLoginDBHelper = new LoginDBHelper(getContext());
        mAccountMemCache = new AccountMemCache();
        return true;
    }

    /**
     * Maps the uri to its table name, or null if it matches none.
     */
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
                default:
                    break;
            }
        }
        return tableName;
    }

    @Override
    public String getType(Uri uri) {
        return CONTENT_TYPE;
    }

    /**
     * Returns null instead of throwing when the database cannot be opened, and each caller then
     * gives up with its failure value.
     */
    private SQLiteDatabase getDB() {
        SQLiteDatabase db = null;
        try {
            if (mLoginDBHelper != null) {
                db = mLoginDBHelper.getWritableDatabase();
            }
        } catch (SQLiteException ex) {
            Logger.e(TAG, "Unable to open database file!", ex);
        } catch (Exception e) {
            Logger.e(TAG, "Get db fail!", e);
        }
        return db;
    }

    @Override
    public synchronized int delete(Uri uri, String selection, String[] selectionArgs) {
        String table = switchTable(uri);

        Logger.i(TAG, "Delete data on flash DB. table:" + table);

        // Stays -1 for an unknown URI or an unopened database, so callers can tell those apart
        // from 0 rows deleted.
        int affectedRows = -1;

        if (table != null) {
            SQLiteDatabase db = getDB();
            if (db != null) {
                switch (URI_MATCHER.match(uri)) {
                    case ACCOUTINFODETAIL_MATCH : 
                        // The memory copy is dropped whatever the selection is, so a delete that
                        // matches no rows still forces the next query to read the database.
                        mAccountMemCache.delete();
                        break;
                    default : 
                        break;
                }
                try {
                    affectedRows = db.delete(table, selection, selectionArgs);
                } catch (SQLException e) {
                    Logger.e(TAG, "Delete fail!", e);
                }
            }
        }
        return affectedRows;
    }

    @Override
    public synchronized Uri insert(Uri uri, ContentValues values) {
        String table = switchTable(uri);

        Logger.i(TAG, "Insert data to flash DB. table:" + table);

        Uri returnURI = null;
        long status = -1;

        // Null values are rejected here, before any database work, and the method returns null.
        if (values != null && table != null) {
            SQLiteDatabase db = getDB();
            if (db != null) {
                try {
                    switch (URI_MATCHER.match(uri)) {                        
                        case ACCOUTINFODETAIL_MATCH:
                            // Replaces the table's contents and then caches the same values. The
                            // cache only fills when the values have exactly the 22 keys that
                            // AccountMemCache expects.
                            status = deleteAndInsert(table, db, values);
                            mAccountMemCache.save(values);
                            break;
                        default :
                            status = db.insert(table, null, values);
                            break;
                    }
                } catch (SQLException e) {
                    Logger.e(TAG, "Insert fail!", e);
                }

                // insert returns -1 on failure, so a non-negative row id is treated as success,
                // and the same URI is handed back.
                if (status >= 0) {
                    returnURI = uri;
                }
            }
        }

        return returnURI;
    }

    private long deleteAndInsert(String table, SQLiteDatabase db, ContentValues values) {
        long status = -1;
        Logger.d(TAG, "After clear table, insert new data!");
        try {
            // The clear and the insert share one transaction, so readers never see the table empty
            // between them.
            db.beginTransaction();
            try {
                // A null where clause deletes every row and returns the number deleted.
                int count = db.delete(table, null, null);
                if (count >= 0) {
                    status = db.insert(table, null, values);
                } else {
                    Logger.w(TAG, "Clear table data fail!" + table);
                }
                // Marks the transaction to commit once both statements have run; if either throws
                // first, endTransaction in the finally block rolls it back.
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
        } catch (SQLException e) {
            Logger.e(TAG, "delete and insert fail! table: " + table, e);
            status = -1;
        }

        return status;
    }

    @Override
    public synchronized Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
            String sortOrder) {
        String table = switchTable(uri);

        Logger.i(TAG, "Query data from flash DB. table:" + table);

        Cursor cursor = null;

        if (table != null) {
            SQLiteDatabase db = getDB();
            if (db != null) {
                switch (URI_MATCHER.match(uri)) {
                    case ACCOUTINFODETAIL_MATCH : 
                        // If the memory row exists, it is returned as is, and the projection,
                        // selection and sort order are ignored.
                        cursor = mAccountMemCache.query();
                        break;
                    default : 
                        break;
                }
                // Falls back to the database for loginstatus, and for accountinfo before any
                // insert has filled the cache.
                if (cursor == null) {
                    try {
                        // sortOrder is not passed, so rows come back in the database's default
                        // order.
                        cursor = db.query(table, projection, selection, selectionArgs, null, null, null);
                    } catch (SQLException e) {
                        Logger.e(TAG, "Query fail!", e);
                    }
                }
            }
        }

        return cursor;
    }

    @Override
    public synchronized int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        String table = switchTable(uri);

        Logger.i(TAG, "Update data on flash DB. table:" + table);

        int affectedRows = -1;

        if (table != null) {
            SQLiteDatabase db = getDB();
            if (db != null) {
                switch (URI_MATCHER.match(uri)) {
                    case ACCOUTINFODETAIL_MATCH : 
                        // The memory copy takes every non-null value before the database update
                        // runs, whatever the selection is and whether the update succeeds.
                        mAccountMemCache.update(values);
                        break;
                    default : 
                        break;
                }
                try {
                    affectedRows = db.update(table, values, selection, selectionArgs);
                } catch (SQLException e) {
                    Logger.e(TAG, "Update fail!", e);
                }
            }
        }

        return affectedRows;
    }

}
