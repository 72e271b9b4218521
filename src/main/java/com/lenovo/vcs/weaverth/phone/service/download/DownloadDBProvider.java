/*
 * Exposes the downloads table through a content provider whose only matched path is "downloads".
 * query, insert, update and delete map the URI to a table name, open a writable database through
 * DownloadDBHelper, and run under the provider's monitor, so they are serialized within this
 * process. Failures are logged and returned as -1 counts or null results rather than thrown. Only
 * update sends change notifications.
 */
package com.lenovo.vcs.weaverth.phone.service.download;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.net.Uri;

import com.lenovo.vctl.weaverth.util.log.Logger2;

public class DownloadDBProvider extends ContentProvider {
    /**
     * -1 is UriMatcher.NO_MATCH for the root node.
     */
    public static final UriMatcher URI_MATCHER = new UriMatcher(-1);
    private DownloadDBHelper dbHelper;

    static {
        // Code 1 matches the table URI exactly. A URI with an appended row id does not match, so
        // it maps to no table.
        URI_MATCHER.addURI("com.lenovo.vcs.weaverth.download.cache", "downloads", 1);
    }

    /**
     * Returns null when the helper is missing or opening fails, and every caller treats null as
     * failure. The helper caches the opened database, so repeat calls are cheap.
     */
    private SQLiteDatabase openDatabase() {
        SQLiteDatabase db = null;
        try {
            if (this.dbHelper != null) {
                db = this.dbHelper.getWritableDatabase();
            }
        } catch (SQLiteException e) {
            Logger2.debug("DownloadDBProvider", "Unable to open database file!", e);
            db = null;
        } catch (Exception e2) {
            Logger2.debug("DownloadDBProvider", "Get db fail!", e2);
        }
        return db;
    }

    private String getTableName(Uri uri) {
        String strUri = null;
        if (uri != null) {
            switch (URI_MATCHER.match(uri)) {
                case 1:
                    strUri = "downloads";
                default:
                    break;
            }
        }
        return strUri;
    }

    public synchronized int delete(Uri uri, String where, String[] whereArgs) {
        // -1 marks an unknown URI, no database or an SQL error, distinct from 0 rows deleted.
        int count = -1;
        String tableName = getTableName(uri);
        Logger2.info("DownloadDBProvider", "Delete from db. table:" + tableName);
        if (tableName != null) {
            SQLiteDatabase db = openDatabase();
            if (db != null) {
                try {
                    // A null where clause deletes every row in the table.
                    count = db.delete(tableName, where, whereArgs);
                    Logger2.debug("DownloadDBProvider", "delete from table:" + tableName + " returns:" + count);
                } catch (SQLException e) {
                    Logger2.debug("DownloadDBProvider", "Delete fail!", e);
                    count = -1;
                }
            }
        }
        return count;
    }

    public String getType(Uri uri) {
        // The same directory type is returned for any URI, including unmatched ones.
        return "vnd.android.cursor.dir/com.lenovo.vcs.weaverth.download.cache";
    }

    public synchronized Uri insert(Uri uri, ContentValues initialValues) {
        Uri uri1;
        String tableName = getTableName(uri);
        long rowId = -1;
        Logger2.info("DownloadDBProvider", "Insert to db. table:" + tableName);
        // Null values or an unknown URI return null without opening the database.
        if (initialValues == null || tableName == null) {
            uri1 = null;
        } else {
            SQLiteDatabase db = openDatabase();
            if (db != null) {
                try {
                    URI_MATCHER.match(uri);
                    // SQLiteDatabase.insert reports its own failures by returning -1, which the
                    // rowId check below turns into a null result.
                    rowId = db.insert(tableName, null, initialValues);
                } catch (SQLException e) {
                    Logger2.debug("DownloadDBProvider", "Insert fail!", e);
                }
                Logger2.debug("DownloadDBProvider", "insert to table:" + tableName + " returns:" + rowId);
                if (rowId >= 0) {
                    // Example: rowId 7 on the table URI gives ".../downloads/7"; that returned URI
                    // itself maps to no table here.
                    uri1 = Uri.withAppendedPath(uri, String.valueOf(rowId));
                } else {
                    uri1 = null;
                }
            } else {
                uri1 = null;
            }
        }
        return uri1;
    }

    public boolean onCreate() {
        // The database is opened lazily on the first operation. Returning true tells the system
        // the provider loaded.
        this.dbHelper = new DownloadDBHelper(getContext());
        return true;
    }

    public synchronized Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        Cursor c = null;
        String tableName = getTableName(uri);
        Logger2.info("DownloadDBProvider", "Query data from flash DB. table:" + tableName);
        if (tableName != null) {
            SQLiteDatabase db = openDatabase();
            if (db != null) {
                try {
                    URI_MATCHER.match(uri);
                    // The cursor is returned open and the caller must close it. getCount in the
                    // log below forces the query to run here.
                    c = db.query(tableName, projection, selection, selectionArgs, null, null, null);
                    Logger2.debug("DownloadDBProvider", "query from table:" + tableName + " returns:" + (c == null ? null : Integer.valueOf(c.getCount())));
                } catch (SQLException e) {
                    Logger2.debug("DownloadDBProvider", "Query fail!", e);
                    c = null;
                }
            }
        }
        return c;
    }

    public synchronized int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int count = -1;
        String tableName = getTableName(uri);
        Logger2.info("DownloadDBProvider", "Update data on flash DB. table:" + tableName);
        if (tableName != null) {
            SQLiteDatabase db = openDatabase();
            if (db != null) {
                try {
                    count = db.update(tableName, values, selection, selectionArgs);
                    if (count > 0) {
                        if (selectionArgs != null && selectionArgs.length > 0) {
                            // The notification URI is the table URI plus the first selection
                            // argument, e.g. args {"42"} notify ".../downloads/42". With no
                            // arguments the table URI itself is notified.
                            getContext().getContentResolver().notifyChange(Uri.withAppendedPath(uri, selectionArgs[0]), null);
                        } else {
                            getContext().getContentResolver().notifyChange(uri, null);
                        }
                    }
                } catch (SQLException e) {
                    Logger2.debug("DownloadDBProvider", "Update fail!", e);
                    count = -1;
                }
            }
        }
        return count;
    }
}
