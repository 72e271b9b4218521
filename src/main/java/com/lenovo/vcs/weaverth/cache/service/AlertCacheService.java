/*
 * Stores alert records in the content-provider table at FlashContent.AlertRecordInfo.CONTENT_URI
 * and converts between AlertInfo objects and provider rows. Every write path (update, insert,
 * batchInsert) goes through objectToMap, so writes use the same column names that query reads
 * back. Rows are picked either by alert_id (update, delete) or by master_id (deleteAll, query).
 * Where clauses are built by string concatenation with no selection arguments. Each call fetches
 * the ContentResolver from the inherited mContext and turns the provider's row count or returned
 * Uri into a boolean result.
 */
package com.lenovo.vcs.weaverth.cache.service;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.lenovo.vcs.weaverth.cache.FlashContent;
import com.lenovo.vctl.weaverth.common.log.Logger;
import com.lenovo.vctl.weaverth.model.AlertInfo;

import java.util.ArrayList;
import java.util.List;

public class AlertCacheService extends ICacheService<AlertInfo> {
    private static final String tag = "AlertCacheService";
    public AlertCacheService(Context context) {
        super(context);
    }

    /**
     * Builds the selection from the alert's id, e.g. id 42 gives " alert_id = 42", and overwrites
     * every mapped column on the matching rows. Returns true only when the provider reports at
     * least one changed row, so a null alert and a missing row both give false.
     */
    @Override
    public boolean update(AlertInfo t) {
        boolean result = false;
        StringBuffer sb = new StringBuffer();
        int count = 0;
        
        if (null != t) {
            Long id = t.getId();
            sb.append(" ").append("alert_id")
                    .append(" = ").append(id);
            
            Logger.debug(tag, "update sql:" + sb.toString());
            
            ContentResolver resolver = mContext.getContentResolver();
            ContentValues values = objectToMap(t);
            count = resolver.update(FlashContent.AlertRecordInfo.CONTENT_URI,
                    values, sb.toString(), null);
            Logger.debug(tag, "update result:" + count);
        }
        if (count > 0) {
            result = true;
        }
        return result;
    }
    /**
     * Maps the nine AlertInfo fields to the column names that query reads back. alert_id is among
     * them, so an update also writes the id column with the same value it matched on.
     */
    @Override
    protected ContentValues objectToMap(AlertInfo e) {
        ContentValues values = new ContentValues();
        values.put("master_id",
                e.getMasterId());
        values.put("alert_id", e.getId());
        values.put("alert_title",
                e.getAlertTitle());
        values.put("alert_start",
                e.getAlertStart());
        values.put("alert_early",
                e.getAlertEarly());
        values.put("alert_period",
                e.getAlertPeriod());
        values.put("alert_remark",
                e.getAlertRemark());
        values.put("alert_friend",
                e.getAlertFriend());
        values.put("createAt",
                e.getCreateAt());
        return values;
    }
    /**
     * objectToMap dereferences the alert with no null check, so callers must pass a non-null
     * alert. Success means the provider returned a non-null Uri for the new row.
     */
    @Override
    public boolean insert(AlertInfo t) {
        boolean result = false;
        ContentValues values = objectToMap(t);
        ContentResolver resolver = mContext.getContentResolver();
        Uri re = resolver.insert(FlashContent.AlertRecordInfo.CONTENT_URI,
                values);
        if (re != null) {
            result = true;
        }
        return result;
    }
    /**
     * Only the first alert in the list supplies the id for the where clause. A null or empty list
     * issues no delete and returns false. Otherwise the result is true when at least one row was
     * removed.
     */
    @Override
    public boolean delete(List<AlertInfo> alerts) {
        int count = 0;
        StringBuffer sb = new StringBuffer();
        if (null != alerts && alerts.size() > 0) {
            AlertInfo alertInfo = alerts.get(0);
            Long id = alertInfo.getId();
            sb.append(" ").append("alert_id")
                    .append(" = ").append(id);
            
            Logger.debug(tag, "delete sql:" + sb.toString());
            ContentResolver resolver = mContext.getContentResolver();
            count = resolver.delete(FlashContent.AlertRecordInfo.CONTENT_URI,
                    sb.toString(), null);
            Logger.debug(tag, "delete result:" + count);
        }
        return count > 0 ? true : false;
    }
    /**
     * Maps every alert, in list order, into one ContentValues array and hands it to bulkInsert in
     * a single call. reCount starts at -1, so a null list stays false. Any non-negative provider
     * result counts as success, including 0 from an empty list.
     */
    public boolean batchInsert(List<AlertInfo> alerts) {
        boolean result = false;
        int reCount = -1;
        if (null != alerts) {
            if (null != alerts) {
                int size = alerts.size();
                AlertInfo alertInfo;
                ContentValues[] valuesArray = new ContentValues[size];
                for (int i = 0; i < size; i++) {
                    alertInfo = alerts.get(i);
                    valuesArray[i] = objectToMap(alertInfo);
                }
                ContentResolver resolver = mContext.getContentResolver();
                reCount = resolver.bulkInsert(
                        FlashContent.AlertRecordInfo.CONTENT_URI, valuesArray);
            }
            if (reCount >= 0) {
                result = true;
            }
        }
        return result;
    }
    public boolean batchUpdate(List<AlertInfo> t) {
        boolean result = false;
        StringBuffer sb = new StringBuffer();
        return result;
    }
    /**
     * For type 5, the first argument is taken as the master id and deleteAll removes that master's
     * alerts. Every other type falls through with no provider call.
     */
    @Override
    public boolean batchDelete(int type, String... args) {
        switch (type){
            // type 5: alerts keyed by master id
            case 5:
                if (args.length>0) {
                    String masterId = args[0];
                    deleteAll(masterId);
                }
                break;
        }
        return false;
    }
    
    /**
     * Removes every row whose master_id equals masterId and returns the provider's count of
     * deleted rows. For example, masterId "7" yields the clause " master_id = 7".
     */
    public int deleteAll(String masterId){
        StringBuffer sb = new StringBuffer();
        sb.append(" ").append("master_id")
                .append(" = ").append(masterId);
        Logger.debug(tag, "delete sql:" + sb.toString());
        ContentResolver resolver = mContext.getContentResolver();
        return resolver
                .delete(FlashContent.AlertRecordInfo.CONTENT_URI,
                        sb.toString(), null);
    }
    /**
     * Only type 5 queries the table; any other type logs an error and returns null. Null is also
     * returned when args is empty or the provider gives no cursor, while a cursor with no rows
     * yields an empty list.
     */
    @Override
    public List<AlertInfo> query(int type, String... args) {

        List<AlertInfo> result = null;
        StringBuilder sb = new StringBuilder();

        switch (type) {
        // type 5: alerts keyed by master id
        case 5:
            if (args.length <= 0) {
                Logger.error(tag, "get error , key need masterId");
                break;
            }
            // With two args, the second is parsed as an alert id and control falls through into
            // case 1. For args ("3", "9") the clause becomes "alert_id = 9 and master_id=3". If
            // parsing fails, only the master_id condition is kept. More than two args match no
            // case, which leaves the selection empty.
            switch (args.length) {
            case 0:
                Logger.error(tag, "get error , key need masterId");
                return result;
            case 2:
                try {
                    Long id = Long.valueOf(args[1]);
                    sb.append("alert_id")
                            .append(" = ").append(id).append(" and ");
                } catch (Exception e) {
                    Logger.error(tag, "get id error");
                }
            case 1:
                String masterId = args[0];
                sb.append("master_id")
                        .append("=").append(masterId);
                break;
            }
            

            // A column name with no direction sorts ascending, so the oldest alerts come first.
            String orderBy = "createAt";

            String sql = sb.toString();
            Logger.info(tag, "query alert from cache. sql:" + sql);
            Logger.info(tag, "query alert from cache. oder by:" + orderBy);
            ContentResolver resolver = mContext.getContentResolver();
            Cursor cursor = resolver.query(
                    FlashContent.AlertRecordInfo.CONTENT_URI, null, sql, null,
                    orderBy);
            Logger.debug(tag, "query alert size:"
                    + (cursor == null ? -1 : cursor.getCount()));

            if (null != cursor) {

                try {
                    // The list is created before the row count is checked, so any non-null cursor
                    // gives a non-null result.
                    result = new ArrayList<AlertInfo>();

                    if (cursor.getCount() > 0) {

                        if (cursor.moveToFirst()) {

                            // Column indexes are resolved once before the loop, because every row
                            // of the cursor shares the same column layout.
                            int columnIndexMasterId = cursor
                                    .getColumnIndex("master_id");
                            int columnIndexId = cursor
                                    .getColumnIndex("alert_id");
                            int columnIndexT = cursor
                                    .getColumnIndex("alert_title");
                            int columnIndexStart = cursor
                                    .getColumnIndex("alert_start");
                            int columnIndexE = cursor
                                    .getColumnIndex("alert_early");
                            int columnIndexP = cursor
                                    .getColumnIndex("alert_period");
                            int columnIndexC = cursor
                                    .getColumnIndex("alert_remark");
                            int columnIndexF = cursor
                                    .getColumnIndex("alert_friend");
                            int columnIndexCreate = cursor
                                    .getColumnIndex("createAt");
                            do {
                                AlertInfo alertInfo = new AlertInfo();
                                alertInfo.setMasterId(cursor
                                        .getString(columnIndexMasterId));
                                alertInfo.setId(cursor.getLong(columnIndexId));
                                alertInfo.setAlertTitle(cursor
                                        .getString(columnIndexT));
                                alertInfo.setAlertEarly(cursor
                                        .getInt(columnIndexE));
                                alertInfo.setAlertPeriod(cursor
                                        .getInt(columnIndexP));
                                alertInfo.setAlertRemark(cursor
                                        .getString(columnIndexC));
                                alertInfo.setAlertFriend(cursor
                                        .getString(columnIndexF));
                                alertInfo.setCreateAt(cursor
                                        .getLong(columnIndexCreate));
                                alertInfo.setAlertStart(cursor
                                        .getLong(columnIndexStart));
                                result.add(alertInfo);
                            } while (cursor.moveToNext());

                        }
                    }
                } catch (RuntimeException e) {
                    // Alerts added before the failure stay in the returned list, and the finally
                    // block still closes the cursor.
                    Logger.info(tag, "query alert from cache fail!", e);
                } finally {
                    if (null != cursor) {
                        cursor.close();
                    }
                }
            }
            break;
        default:
            Logger.error(tag, "get error , need masterId");
        }
        return result;
    }
}
