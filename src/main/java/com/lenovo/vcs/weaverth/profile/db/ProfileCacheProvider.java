/*
 * Serves the profile cache database through a content provider. Eight paths under one authority
 * map to codes 1-8, and each code maps to a table of the same name. Every operation resolves its
 * table with getTableName and opens the writable database from the ProfileDbHelper created in
 * onCreate. An unknown uri or a database that won't open yields -1 or null rather than an
 * exception. The public operations are synchronized on the provider, and bulkInsert reuses insert
 * for each row.
 */
package com.lenovo.vcs.weaverth.profile.db;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.net.Uri;

import com.lenovo.vctl.weaverth.util.log.Logger2;

public class ProfileCacheProvider extends ContentProvider {
    /**
     * The root uri gets code -1, the same value match returns for unknown uris, so both lead to no
     * table.
     */
    public static final UriMatcher URI_MATCHER = new UriMatcher(-1);
    static {
        URI_MATCHER.addURI("com.lenovo.vcs.weaverth.profile.cache",
                 "pic_wall",
                 1);
        URI_MATCHER.addURI("com.lenovo.vcs.weaverth.profile.cache",
                 "feed_list",
                 2);
        URI_MATCHER.addURI("com.lenovo.vcs.weaverth.profile.cache",
                "tag_group",
                3);
        URI_MATCHER.addURI("com.lenovo.vcs.weaverth.profile.cache",
                "tag_item",
                4);
        URI_MATCHER.addURI("com.lenovo.vcs.weaverth.profile.cache",
                 "tag_user",
                 5);
       URI_MATCHER.addURI("com.lenovo.vcs.weaverth.profile.cache",
                 "update_at",
                 6);
       URI_MATCHER.addURI("com.lenovo.vcs.weaverth.profile.cache",
                "flower",
                7);
      URI_MATCHER.addURI("com.lenovo.vcs.weaverth.profile.cache",
                "flower_total",
                8);
    }

    private ProfileDbHelper dbHelper;

    /**
     * Returns null when onCreate hasn't run yet or the open fails; every caller checks for null.
     */
    private SQLiteDatabase openDatabase() {
        SQLiteDatabase db = null;
        try {
            if (dbHelper != null) {
                db = dbHelper.getWritableDatabase();
            }
        } catch (SQLiteException e) {
            Logger2.debug("ProfileCacheProvider", "Unable to open database file!", e);
        } catch (Exception e) {
            Logger2.debug("ProfileCacheProvider", "Get db fail!", e);
        }
        return db;
    }

    @Override
    public synchronized int bulkInsert(Uri uri, ContentValues[] values) {
        String table = getTableName(uri);
        Logger2.info("ProfileCacheProvider", "bulkInsert, table:" + table);
        if (values == null || table == null) {
            return -1;
        }
        SQLiteDatabase database = openDatabase();
        if (database == null) {
            return -1;
        }

        int length = values.length;
        boolean result = true;
        // tag_group and tag_item rows are inserted one by one with no transaction, and each
        // failure is logged and skipped. Every other table uses one transaction, committed only if
        // each non-null row returned a uri. For example, if the second of three rows fails, result
        // becomes false, endTransaction rolls all three back, and the call returns -1.
        switch (URI_MATCHER.match(uri)) {
        case 3:
        case 4:
            for (int i = 0; i < length; ++i) {
                if (values[i] != null) {
                    try {
                        // This nested call is synchronized on the same provider, and Java monitors
                        // are reentrant, so it doesn't block.
                        insert(uri, values[i]);
                    } catch (Exception e) {
                        Logger2.verbose("ProfileCacheProvider", "insert error:" + values[i], e);
                    }
                }
            }
            break;
        default:
            database.beginTransaction();
            try {
                for (int i = 0; i < length; ++i) {
                    if (values[i] != null) {
                        Uri resultUri = insert(uri, values[i]);
                        if (resultUri == null) {
                            result = false;
                        }
                    }
                }
                if (result) {
                    database.setTransactionSuccessful();
                } else {
                    Logger2.error("ProfileCacheProvider", "bulkInsert error, table:" + table);
                }
            } finally {
                database.endTransaction();
            }
        }

        // Null entries are skipped but still counted, so three values with one null return 3. On
        // the tag path, result stays true even when rows fail.
        return result ? length : -1;
    }

    @Override
    public synchronized int delete(Uri uri, String where, String[] whereArgs) {
        String table = getTableName(uri);
        Logger2.info("ProfileCacheProvider", "Delete data on flash DB. table:" + table);
        if (table == null) {
            return -1;
        }
        SQLiteDatabase db = openDatabase();
        if (db == null) {
            return -1;
        }
        try {
            // A null where clause deletes every row of the table.
            int rows = db.delete(table, where, whereArgs);
            Logger2.debug("ProfileCacheProvider", "delete from table:" + table + " returns:" + rows);
            return rows;
        } catch (SQLException e) {
            Logger2.debug("ProfileCacheProvider", "Delete fail!", e);
        }
        return -1;
    }

    @Override
    public String getType(Uri uri) {
        // Every uri reports this same directory MIME type.
        return "vnd.android.cursor.dir/com.lenovo.vcs.weaverth.profile.cache";
    }

    @Override
    public synchronized Uri insert(Uri uri, ContentValues values) {
        String table = getTableName(uri);
        Logger2.info("ProfileCacheProvider", "Insert data to flash DB. table:" + table);
        if (values == null || table == null) {
            return null;
        }
        SQLiteDatabase database = openDatabase();
        if (database == null) {
            return null;
        }
        long rowId = -1;
        try {
            // Only a default branch exists, so every table is inserted the same way.
            switch (URI_MATCHER.match(uri)) {
            default: {
                rowId = database.insert(table, null, values);
            }
            }
        } catch (SQLException e) {
            Logger2.debug("ProfileCacheProvider", "Insert fail!", e);
        }
        Logger2.debug("ProfileCacheProvider", "insert to table:" + table + " returns:" + rowId);
        // SQLiteDatabase.insert gives -1 on error. On success the caller's uri comes back
        // unchanged, not a row uri, so callers can only test it for null.
        if (rowId < 0) {
            return null;
        } else {
            return uri;
        }
    }

    @Override
    public boolean onCreate() {
        dbHelper = new ProfileDbHelper(getContext());
        return true;
    }

    @Override
    public synchronized Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        String table = getTableName(uri);
        Logger2.info("ProfileCacheProvider", "Query data from flash DB. table:" + table);
        if (table == null) {
            return null;
        }
        SQLiteDatabase database = openDatabase();
        if (database == null) {
            return null;
        }
        Cursor cursor = null;
        try {
            switch (URI_MATCHER.match(uri)) {
            default: {
                // No grouping or having clause is applied; projection, selection and sort order
                // pass straight through.
                Cursor tableCursor = database.query(table, projection, selection, selectionArgs, null, null, sortOrder);
                Logger2.debug("ProfileCacheProvider", new StringBuilder().append("query from table:").append(table)
                        .append(" returns:").append(tableCursor == null ? null : tableCursor.getCount()).toString());
                cursor = tableCursor;
                break;
            }
            case 3:
                // tag group queries pass a complete SQL statement as the selection
                cursor = (selection != null) ? database.rawQuery(selection, null) : null;
                break;
            }
        } catch (SQLException e) {
            Logger2.debug("ProfileCacheProvider", "Query fail!", e);
        }
        return cursor;
    }

    @Override
    public synchronized int update(Uri uri, ContentValues values, String where, String[] whereArgs) {
        String table = getTableName(uri);
        Logger2.info("ProfileCacheProvider", "Update data on flash DB. table:" + table);
        if (table == null) {
            return -1;
        }
        SQLiteDatabase database = openDatabase();
        if (database == null) {
            return -1;
        }
        try {
            // Returns the number of changed rows; a SQLException gives -1.
            int rows = database.update(table, values, where, whereArgs);
            Logger2.info("ProfileCacheProvider", "update to table:" + table + " returns:" + rows);
            return rows;
        } catch (SQLException e) {
            Logger2.debug("ProfileCacheProvider", "Update fail!", e);
            return -1;
        }
    }

    /**
     * Codes 1-8 map to table names equal to their paths; the root uri, unknown uris and null all
     * give null.
     */
    private String getTableName(Uri uri) {
        if (uri == null) {
            return null;
        }
        String tableName = null;
        switch (URI_MATCHER.match(uri)) {
        default:
            break;
        case 1:
            tableName = "pic_wall";
            break;
        case 2:
            tableName = "feed_list";
            break;
        case 3:
            tableName = "tag_group";
            break;
        case 4:
            tableName = "tag_item";
            break;
        case 5:
            tableName = "tag_user";
            break;
        case 6:
            tableName = "update_at";
            break;
        case 7:
            tableName = "flower";
            break;
        case 8:
            tableName = "flower_total";
            break;
        }
        return tableName;
    }
}
