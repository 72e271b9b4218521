/*
 * Reads and writes download progress rows through the content resolver, keyed by an identity id
 * and a URL. insert adds a row with percentage 0 and parses the new row id from the returned URI.
 * updatePercentage rewrites the percentage of the row matching both keys, and queryPercentage and
 * queryPercentages read it back for one download or a batch of groups. Every method is static and
 * keeps no state; the query methods close their cursors in finally blocks and log runtime errors
 * raised while reading instead of throwing them.
 */
package com.lenovo.vcs.weaverth.phone.service.download;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.net.Uri;

import com.lenovo.vctl.weaverth.base.util.Log;
import com.lenovo.vctl.weaverth.model.SurpriseGroup;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DownloadDBUtil {

    private static final String TAG = "DownloadDBUtil";

    /**
     * Returns identity id mapped to percentage for rows whose uri matches any group URL, or an
     * empty map for null or empty input. The keys are identity ids read from the table, not the
     * URLs used to match. If reading the cursor fails, the error is logged and the rows read so
     * far are returned.
     */
    public static Map<String,Integer> queryPercentages(Context ctx,List<SurpriseGroup> data){
        Map<String,Integer> result = new HashMap<String,Integer>();
        if (null == data || data.size() < 1) {
            return result;
        }
        // build in statement
        StringBuilder sURI = new StringBuilder();
        // Builds a comma-separated list of SQL-quoted literals; for example, URLs a and b become
        // 'a','b'. String.valueOf turns a null URL into the text null, which is quoted like any
        // other value.
        for (int i = 0; i < data.size(); i++) {
            if (i < (data.size() - 1)) {
                sURI.append(DatabaseUtils.sqlEscapeString(String.valueOf(data.get(i).getUrl())))
                        .append(",");
            } else {
                sURI.append(DatabaseUtils.sqlEscapeString(String.valueOf(data.get(i).getUrl())));
            }
        }

        StringBuilder selection = new StringBuilder();
        selection.append(DownloadDBContent.DOWNLOADS.URI).append(" IN (")
                .append(sURI.toString()).append(")");
        Cursor cursor = ctx.getContentResolver().query(
                DownloadDBContent.DOWNLOADS.CONTENT_URI, null,
                selection.toString(), null, null);
        try {
            // getCount and moveToFirst guard against a null or empty cursor before the do-while
            // reads the first row.
            if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
                do {
                    int identifyIdColumn = cursor.getColumnIndex(DownloadDBContent.DOWNLOADS.IDENTITY_ID);
                    int percentageColumn = cursor.getColumnIndex(DownloadDBContent.DOWNLOADS.PERCENTAGE);
                    String identityId = cursor.getString(identifyIdColumn);
                    int percentage = cursor.getInt(percentageColumn);
                    // A repeated identity id overwrites the earlier entry, so the last row read
                    // wins.
                    result.put(identityId,percentage);
                } while (cursor.moveToNext());

            }

        }catch (RuntimeException e){
            Log.e(TAG,"query fail!",e);
        }finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return result;
    }

    /**
     * Returns the percentage from the first row matching both identity id and URI. It returns -1
     * if any argument is null, and 0 when no row matches or reading fails, so 0 does not tell "no
     * row" apart from "not started".
     */
    public static int queryPercentage(Context ctx,String identifyId,String uri){
        int result = 0;
        if(ctx == null || uri == null || identifyId == null){
            result = -1;
        }else{
            StringBuilder selection = new StringBuilder();
            selection.append(DownloadDBContent.DOWNLOADS.IDENTITY_ID).append(" =?")
                    .append(" AND ")
                    .append(DownloadDBContent.DOWNLOADS.URI).append(" =?");
            Cursor cursor = ctx.getContentResolver().query(
                    DownloadDBContent.DOWNLOADS.CONTENT_URI, null,
                    selection.toString(), new String[]{identifyId,uri}, null);
            try {
                if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
                    int percentageColumn = cursor.getColumnIndex(DownloadDBContent.DOWNLOADS.PERCENTAGE);
                    result = cursor.getInt(percentageColumn);

                }

            }catch (RuntimeException e){
                Log.e(TAG,"query fail!",e);
            }finally {
                if (cursor != null) {
                    cursor.close();
                }
            }


        }


        return result;

    }

    /**
     * Sets the percentage on rows matching the model's identity id and URL and returns the count
     * the resolver reports as updated, or -1 for a null context or model. A result of 0 means no
     * row matched, so the row must be inserted first.
     */
    public static int updatePercentage(Context ctx,DownloadData model,int percentage){
        int result = -1;
        if (ctx == null || model == null) {
            result = -1;
        } else {
            ContentValues values = new ContentValues();
            values.put(DownloadDBContent.DOWNLOADS.PERCENTAGE,percentage);
            StringBuilder selection = new StringBuilder();
            selection.append(DownloadDBContent.DOWNLOADS.IDENTITY_ID).append(" =?")
                    .append(" AND ")
                    .append(DownloadDBContent.DOWNLOADS.URI).append(" =?");
            result = ctx.getContentResolver().update(DownloadDBContent.DOWNLOADS.CONTENT_URI,
                    values, selection.toString(), new String[] { model.getIdentityId(),
                            model.getUrl() });
        }
        return result;

    }

    /**
     * Adds a row for the model with percentage 0 and returns the row id taken from the returned
     * URI. It returns -1 if either argument is null, the resolver returns null, or the last path
     * segment is not an integer.
     */
    public static int insert(Context ctx, DownloadData model) {
        Log.i(TAG,"insert download data:"+ (null == model ? null : model.toString())
                +",ctx:"+ctx);

        int id = -1;
        if (null != model && ctx != null) {
            Uri uri = ctx.getContentResolver().insert(
                    DownloadDBContent.DOWNLOADS.CONTENT_URI,
                    modelToValue(model));
            if (null != uri) {
                String uriStr = uri.toString();
                if (null != uriStr) {
                    int index = uriStr.lastIndexOf("/");
                    // For example, a URI ending in /downloads/12 yields the substring 12 and id
                    // 12; a URI ending in a slash yields an empty string, which fails to parse and
                    // leaves -1.
                    if (index >= 0 && index <= uriStr.length()) {
                        try {
                            id = Integer.parseInt(uriStr.substring(index + 1,
                                    uriStr.length()));
                        } catch (NumberFormatException e) {
                            // not a numeric row id, keep -1
                        }
                    }
                }

            }

            Log.d(TAG, "insert download data result : " + id);
        }
        return id;
    }

    /**
     * New rows always start at percentage 0. The method returns null for a null model, although
     * insert only calls it with a non-null one.
     */
    private static ContentValues modelToValue(DownloadData model){
        ContentValues values = null;
        if(model != null){
            values = new ContentValues();
            values.put(DownloadDBContent.DOWNLOADS.IDENTITY_ID,model.getIdentityId());
            values.put(DownloadDBContent.DOWNLOADS.URI,model.getUrl());
            values.put(DownloadDBContent.DOWNLOADS.PERCENTAGE,0);
        }
        return values;
    }

}
