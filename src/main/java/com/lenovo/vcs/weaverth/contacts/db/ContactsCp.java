/*
 * Exposes the contacts SQLite database, opened through the shared ContactsDBHelper, as a content
 * provider. The first path segment names the table. When a caller passes no selection,
 * getQueryFromUri reads the segments after it as column/value pairs and turns them into the where
 * clause. insert returns a uri of that same shape, so it can be handed straight back to query,
 * update or delete to reach the new row.
 */
package com.lenovo.vcs.weaverth.contacts.db;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ContactsCp extends ContentProvider {
    public static final String AUTH = "com.lenovo.vctl.weaverth.content.contacts";

    private static final String CONTENT_TYPE = "vnd.android.cursor.dir/com.lenovo.vcs.contacts.db";

    public static final UriMatcher URI_MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        // The match code equals the number of column/value pairs after the table: /t is 0, /t/c/v
        // is 1, up to four pairs at code 4; an even segment count, or more than nine segments,
        // matches nothing.
        URI_MATCHER.addURI(AUTH, "*", 0);
        URI_MATCHER.addURI(AUTH, "*/*/*", 1);
        URI_MATCHER.addURI(AUTH, "*/*/*/*/*", 2);
        URI_MATCHER.addURI(AUTH, "*/*/*/*/*/*/*", 3);
        URI_MATCHER.addURI(AUTH, "*/*/*/*/*/*/*/*/*", 4);
    }

    // Builds a where clause from the column/value pairs following the table name in the uri path.
    private static String getQueryFromUri(Uri uri) {
        int count = URI_MATCHER.match(uri);
        String query = null;
        // With 0 pairs the result is null, so every row is affected. No match gives a clause that
        // matches no row.
        if (count == UriMatcher.NO_MATCH) {
            query = "0";
        } else if (count >= 1) {
            StringBuilder sb = new StringBuilder();
            sb.append("/[^/]+/");
            for (int i = 0; i < count; i++)
                sb.append("([^/]+)/([^/]+)/*");
            String path = uri.getPath();
            Pattern p = Pattern.compile(sb.toString());
            Matcher m = p.matcher(path);
            if (m.find()) {
                sb = new StringBuilder();
                for (int i = 0; i < count; i++) {
                    // Pair i sits in groups 2i+1 and 2i+2, so /Pref/AccountID/abc gives
                    // "AccountID" = "abc".
                    sb.append(quoteIdentifier(m.group(i * 2 + 1)) + " = ");
                    String value = m.group(i * 2 + 2);
                    // All-digit values go in bare, so /RecommendUser/ContactId/42 gives
                    // "ContactId" = 42; anything else is double-quoted with inner quotes doubled.
                    boolean isNumeric = Pattern.matches("\\d+", value);
                    if (isNumeric) {
                        sb.append(value);
                    } else {
                        sb.append("\"").append(value.replace("\"", "\"\"")).append("\"");
                    }
                    if (i + 1 < count)
                        sb.append(" and ");
                }
                query = sb.toString();
            }
        }
        return query;
    }

    /**
     * Wraps a table or column name in double quotes, doubling any inside, so my"t becomes "my""t";
     * null stays null.
     */
    private static String quoteIdentifier(String name) {
        if (name == null) {
            return null;
        }
        return "\"" + name.replace("\"", "\"\"") + "\"";
    }

    private static String getTableFromUri(Uri uri) {
        String table = null;
        String path = uri.getPath();
        // The first path segment is the table: /Pref/AccountID/abc gives Pref, and a path with no
        // segment gives null.
        Pattern p = Pattern.compile("/([^/]+)/*.*");
        Matcher m = p.matcher(path);
        if (m.find()) {
            table = m.group(1);
        }
        return table;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        ContactsDBHelper helper = ContactsDBHelper.getInstance(getContext());
        String table = getTableFromUri(uri);
        int count = -1;
        // An explicit selection wins and the uri's pairs are ignored; the same rule holds in query
        // and update.
        if (TextUtils.isEmpty(selection)) {
            String query = getQueryFromUri(uri);
            count = helper.getWritableDatabase().delete(quoteIdentifier(table), query, null);
        } else {
            count = helper.getWritableDatabase().delete(quoteIdentifier(table), selection, selectionArgs);
        }
        return count;
    }

    @Override
    public String getType(Uri uri) {
        return CONTENT_TYPE;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        Uri u = null;
        ContactsDBHelper helper = ContactsDBHelper.getInstance(getContext());
        String table = getTableFromUri(uri);
        long count = helper.getWritableDatabase().insert(quoteIdentifier(table), null, values);
        // SQLiteDatabase.insert returns the new row id, or -1 on failure, which leaves u null.
        if (count > 0) {
            String pk = ContactsTable.primarykeytables.get(table);
            if (pk != null && values.get(pk) != null) {
                u = Uri.parse("content://" + AUTH + "/" + table + "/" + pk + "/" + values.get(pk));
            } else {
                // Without a known key value the row id is used, for example .../UpdateInfo/_id/5.
                u = Uri.parse("content://" + AUTH + "/" + table + "/" + "_id" + "/" + count);
            }

        }
        return u;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
            String sortOrder) {
        ContactsDBHelper helper = ContactsDBHelper.getInstance(getContext());
        String table = getTableFromUri(uri);
        Cursor cursor = null;
        if (TextUtils.isEmpty(selection)) {
            String query = getQueryFromUri(uri);
            cursor = helper.getReadableDatabase().query(quoteIdentifier(table), projection, query, null, null, null,
                    sortOrder);
        } else {
            cursor = helper.getReadableDatabase().query(quoteIdentifier(table), projection, selection, selectionArgs,
                    null, null, sortOrder);
        }
        return cursor;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        ContactsDBHelper helper = ContactsDBHelper.getInstance(getContext());
        String table = getTableFromUri(uri);
        int count = -1;
        String query = getQueryFromUri(uri);
        if (TextUtils.isEmpty(selection)) {
            count = helper.getWritableDatabase().update(quoteIdentifier(table), values, query, null);
        } else {
            count = helper.getWritableDatabase().update(quoteIdentifier(table), values, selection, selectionArgs);
        }
        return count;
    }

}
