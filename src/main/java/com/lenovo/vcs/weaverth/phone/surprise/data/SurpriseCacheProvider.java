/*
 * Exposes the surprise cache's two SQLite tables, groups and surprises, through a ContentProvider.
 * Each entry point maps the URI to a table name with switchTable, gets the writable database from
 * SurpriseDBHelper through getDB, and runs the matching SQLiteDatabase call. An unknown URI or an
 * unavailable database yields null from insert and query and -1 from delete, update and
 * bulkInsert. All data methods are synchronized on the provider, so calls from different threads
 * run one at a time. bulkInsert wraps repeated insert calls in one transaction.
 */
package com.lenovo.vcs.weaverth.phone.surprise.data;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.net.Uri;

import com.lenovo.vctl.weaverth.common.log.Logger;

public class SurpriseCacheProvider extends ContentProvider {
    private static final String TAG = "SurpriseCacheProvider";

    // Static variables
    private static final String CONTENT_TYPE = "vnd.android.cursor.dir/"
            + SurpriseDBContent.AUTHORITY;

    private static final int SURPRISE_GROUP_MATCH = 1;
    private static final int SURPRISE_MATCH = 2;


    // UriMatcher
    public static final UriMatcher URI_MATCHER;
    static {
        // Only the bare table paths match, such as the authority followed by /surprise; any longer
        // path, for example one with a row id, falls to NO_MATCH.
        URI_MATCHER = new UriMatcher(UriMatcher.NO_MATCH);
        URI_MATCHER.addURI(SurpriseDBContent.AUTHORITY,
                SurpriseDBContent.SurpriseGroup.TABLE_NAME, SURPRISE_GROUP_MATCH);
        URI_MATCHER.addURI(SurpriseDBContent.AUTHORITY, SurpriseDBContent.Surprise.TABLE_NAME,
                SURPRISE_MATCH);
    }

    /**
     * Created in onCreate; getDB returns null while it is still null.
     */
    private SurpriseDBHelper mSurpriseDBHelper = null;

    @Override
    public boolean onCreate() {
        mSurpriseDBHelper = new SurpriseDBHelper(getContext());
        return true;
    }

    /**
     * Returns the table name for a matched URI, or null for a null or unmatched URI, which every
     * caller turns into its failure result.
     */
    private String switchTable(Uri uri) {
        String table = null;
        if (uri != null) {
            switch (URI_MATCHER.match(uri)) {
            case SURPRISE_GROUP_MATCH:
                table = SurpriseDBContent.SurpriseGroup.TABLE_NAME;
                break;
            case SURPRISE_MATCH:
                table = SurpriseDBContent.Surprise.TABLE_NAME;
                break;
            default:
                break;
            }
        }

        return table;
    }

    /**
     * Opening failures are logged and swallowed, so callers see null instead of an exception.
     */
    private SQLiteDatabase getDB() {
        SQLiteDatabase db = null;
        try {
            if (mSurpriseDBHelper != null) {
                db = mSurpriseDBHelper.getWritableDatabase();
            }
        } catch (SQLiteException sqlE) {
            Logger.e(TAG, "Unable to open database file!", sqlE);
        } catch (Exception e) {
            Logger.e(TAG, "Get db fail!", e);
        }
        return db;
    }

    @Override
    public String getType(Uri uri) {
        return CONTENT_TYPE;
    }

    @Override
    public synchronized int delete(Uri uri, String selection, String[] selectionArgs) {
        String table = switchTable(uri);
        Logger.i(TAG, "del from table:" + table);
        if (table != null) {
            SQLiteDatabase db = getDB();
            if (db != null) {
                try {
                    // Returns the row count from SQLiteDatabase.delete; an SQLException is logged
                    // and becomes -1.
                    int ret = db.delete(table, selection, selectionArgs);
                    Logger.d(TAG, "del from table:" + table + " returns:" + ret);
                    return ret;
                } catch (SQLException e) {
                    Logger.e(TAG, "del fail!", e);
                }
            }
        }
        return -1;
    }

    @Override
    public synchronized int bulkInsert(Uri uri, ContentValues[] values) {
        String table = switchTable(uri);
        Logger.i(TAG, "bulkInsert, table:" + table);
        // getDB() is called again below; SQLiteOpenHelper hands back its cached open database, so
        // the transaction and the inserts run on one connection.
        if (values == null || table == null || getDB() == null) {
            return -1;
        }
        final int numValues = values.length;
        int rowsAffected = 0;
        switch (URI_MATCHER.match(uri)) {
        default:
            break;
        }

        getDB().beginTransaction();
        try {
            // Null entries are skipped but still count in numValues, e.g. 5 values with one null
            // and one failed insert return 3 and log the mismatch.
            for (int i = 0; i < numValues; i++) {
                if (values[i] != null) {
                    // insert is synchronized on the same provider, and Java monitors are
                    // reentrant, so this nested call does not block.
                    if (insert(uri, values[i]) == null) {
                        Logger.w(TAG, "error happened when insert, table:" + table);
                    } else {
                        rowsAffected++;
                    }
                }
            }
        } finally {
            try {
                getDB().setTransactionSuccessful();
            } catch (IllegalStateException ex) {
                Logger.w(TAG, "set transaction successful error.", ex);
            }
            getDB().endTransaction();
        }

        if (numValues != rowsAffected) {
            Logger.e(TAG, "error happened when bulkinsert, table:" + table + ",successRows:"
                    + rowsAffected + ", totalRows:" + numValues);
        }
        return rowsAffected;
    }

    @Override
    public synchronized Uri insert(Uri uri, ContentValues values) {
        String table = switchTable(uri);
        Logger.i(TAG, "insert to table:" + table);
        if (values == null || table == null) {
            return null;
        }
        SQLiteDatabase db = getDB();
        if (db == null) {
            return null;
        }

        long rowID;
        try {
            switch (URI_MATCHER.match(uri)) {
            default:
                break;
            }
            rowID = db.insert(table, null, values);
        } catch (SQLException e) {
            Logger.e(TAG, "insert fail!", e);
            rowID = -1;
        }
        Logger.d(TAG, "insert to table:" + table + " returns:" + rowID);
        // Success returns the request URI itself with no row id appended; db.insert returns -1 on
        // failure, which maps to null.
        return rowID < 0 ? null : uri;
    }

    @Override
    public synchronized Cursor query(Uri uri, String[] projection, String selection,
            String[] selectionArgs, String sortOrder) {
        String table = switchTable(uri);
        Logger.i(TAG, "query from table:" + table);
        if (table == null) {
            return null;
        }
        SQLiteDatabase db = getDB();
        if (db == null) {
            return null;
        }
        try {
            // No grouping or having clause is applied, and the cursor is returned open for the
            // caller to close.
            Cursor ret = db.query(table, projection, selection, selectionArgs, null, null,
                    sortOrder);
            Logger.d(TAG, "query from table:" + table + " returns:" + (ret == null ? null : ret.getCount()));
            return ret;
        } catch (SQLException e) {
            Logger.e(TAG, "query fail!", e);
        }

        return null;
    }

    @Override
    public synchronized int update(Uri uri, ContentValues values, String selection,
            String[] selectionArgs) {
        String table = switchTable(uri);
        Logger.i(TAG, "update to table:" + table);
        if (table == null) {
            return -1;
        }
        SQLiteDatabase db = getDB();
        if (db == null) {
            return -1;
        }
        try {
            // Values go unchanged to SQLiteDatabase.update; its row count is returned, or -1 on
            // SQLException.
            int ret = db.update(table, values, selection, selectionArgs);
            Logger.i(TAG, "update to table:" + table + " returns:" + ret);
            return ret;
        } catch (SQLException e) {
            Logger.e(TAG, "update fail!", e);
        }
        return -1;
    }
}
