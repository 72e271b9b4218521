/*
 * Stores alert records in the content-provider table behind AlertAlarm.CONTENT_URI. objectToMap
 * turns an AlertInfo into column values for insert, batchInsert and update, so its column names
 * must match those read back in query. delete and update find a row by alert_id, and query returns
 * every alert of one master_id. batchDelete and batchUpdate return false without calling the
 * provider.
 */
package com.lenovo.vcs.weaverth.cache.service;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.lenovo.vcs.weaverth.cache.FlashContent.AlertAlarm;
import com.lenovo.vctl.weaverth.common.log.Logger;
import com.lenovo.vctl.weaverth.model.AlertInfo;

import java.util.ArrayList;
import java.util.List;

public class AlertAlarmCacheService extends ICacheService<AlertInfo> {
    private static final String tag = "AlertAlarmCacheService";

    public AlertAlarmCacheService(Context context) {
        super(context);
    }

    @Override
    public boolean batchDelete(int key, String... value) {
        return false;
    }

    /**
     * A null list leaves result at -1 and gives false without a provider call. Otherwise all
     * elements are converted and sent in one bulkInsert, and any returned count of zero or more
     * gives true, so an empty list also returns true.
     */
    @Override
    public boolean batchInsert(List<AlertInfo> list) {
        int result = -1;
        if (list != null) {
            if (list != null) {
                int count = list.size();
                ContentValues[] values = new ContentValues[count];
                for (int i = 0; i < count; i++) {
                    AlertInfo p = list.get(i);
                    values[i] = objectToMap(p);
                }

                result = mContext.getContentResolver().bulkInsert(AlertAlarm.CONTENT_URI, values);
            }

        }
        return result >= 0;
    }

    @Override
    public boolean batchUpdate(List<AlertInfo> list) {
        return false;
    }

    /**
     * Only the first element's id is used; the rest of the list is not read. The id is appended
     * into the selection text, e.g. id 42 gives " alert_id = 42" with no selection arguments. A
     * null or empty list returns false without a provider call.
     */
    @Override
    public boolean delete(List<AlertInfo> list) {
        StringBuffer sb = new StringBuffer();
        int result = 0;
        if (list != null && list.size() > 0) {
            AlertInfo alertInfo = list.get(0);
            Long alertId = alertInfo.getId();
            sb.append(" ").append("alert_id").append(" = ").append(alertId);
            Logger.debug(tag, "delete sql:" + sb.toString());

            result = mContext.getContentResolver().delete(AlertAlarm.CONTENT_URI, sb.toString(), null);
            Logger.debug(tag, "delete result:" + result);
        }
        return result > 0;
    }

    @Override
    public boolean insert(AlertInfo alert) {
        ContentValues values = objectToMap(alert);
        Uri result = mContext.getContentResolver().insert(AlertAlarm.CONTENT_URI, values);
        return result != null;
    }

    /**
     * alert_id is filled from getId(), the same value delete and update use to find the row.
     */
    @Override
    protected ContentValues objectToMap(AlertInfo alert) {
        ContentValues values = new ContentValues();
        values.put("master_id", alert.getMasterId());
        values.put("alert_id", alert.getId());
        values.put("alarm_id", alert.getAlarmId());
        values.put("alarm_time", alert.getAlarmTime());
        values.put("alarm_remark", alert.getAlertRemark());
        values.put("alarm_title", alert.getAlertTitle());
        values.put("alert_friend", alert.getAlertFriend());
        return values;
    }

    /**
     * Only key 5 is handled; any other key logs an error and returns null. With one value, rows
     * are filtered by master_id through a "?" argument. With no value it logs and returns null,
     * and with more than one value the selection stays empty and no master_id filter is sent.
     */
    @Override
    public List<AlertInfo> query(int key, String... value) {
        List<AlertInfo> list = null;
        StringBuilder sb = new StringBuilder();
        String[] selectionArgs = null;

        switch (key) {
            // query by master id
            case 5:
                if (value.length <= 0) {
                    Logger.error(tag, "get error , key need masterId");
                    break;
                }

                switch (value.length) {
                    case 0:
                        Logger.error(tag, "get error , key need masterId");
                        return list;

                    case 1:
                        String masterId = value[0];
                        sb.append("master_id").append("=?");
                        selectionArgs = new String[] { String.valueOf(masterId) };
                        break;

                    default:
                        break;
                }

                String sql = sb.toString();
                Cursor cursor = mContext.getContentResolver().query(AlertAlarm.CONTENT_URI, null, sql, selectionArgs,
                        null);
                Logger.debug(tag, "query alert size:" + (cursor == null ? -1 : cursor.getCount()));
                try {
                    // A non-null cursor always yields a list, so a master with no alerts gives an
                    // empty list rather than null. If a RuntimeException hits midway, the rows
                    // already read stay in the returned list.
                    if (cursor != null) {
                        list = new ArrayList<AlertInfo>();
                        if (cursor.getCount() > 0 && cursor.moveToFirst()) {

                            int masterIdColumnIndiex = cursor.getColumnIndex("master_id");
                            int alertIdColumnIndex = cursor.getColumnIndex("alert_id");
                            int alarmIdColumnIndex = cursor.getColumnIndex("alarm_id");
                            int alarmTitleColumnIndex = cursor.getColumnIndex("alarm_title");
                            int alarmRemarkColumnIndex = cursor.getColumnIndex("alarm_remark");
                            int alarmTimeColumnindex = cursor.getColumnIndex("alarm_time");
                            int alertFriendColumnIndex = cursor.getColumnIndex("alert_friend");

                            do {
                                AlertInfo p = new AlertInfo();
                                p.setMasterId(cursor.getString(masterIdColumnIndiex));
                                p.setId(cursor.getLong(alertIdColumnIndex));
                                p.setAlertTitle(cursor.getString(alarmTitleColumnIndex));
                                p.setAlertRemark(cursor.getString(alarmRemarkColumnIndex));
                                p.setAlarmId(cursor.getInt(alarmIdColumnIndex));
                                p.setAlarmTime(cursor.getLong(alarmTimeColumnindex));
                                p.setAlertFriend(cursor.getString(alertFriendColumnIndex));
                                list.add(p);

                            } while (cursor.moveToNext());
                        }

                    }
                } catch (RuntimeException e) {
                    Logger.exception(tag, "query alert from cache fail!", e);
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                }
                break;
            default:
                Logger.error(tag, "get error , need masterId");
                break;
        }

        return list;
    }

    /**
     * Rewrites every column from objectToMap in the row whose alert_id matches, with the id
     * appended into the selection as in delete. A null alert returns false without a provider
     * call; otherwise true when at least one row was updated.
     */
    @Override
    public boolean update(AlertInfo alert) {
        StringBuffer sb = new StringBuffer();

        int result = 0;
        if (alert != null) {
            Long alertId = alert.getId();
            sb.append(" ").append("alert_id").append(" = ").append(alertId);

            Logger.debug(tag, "update sql:" + sb.toString());
            result = mContext.getContentResolver().update(AlertAlarm.CONTENT_URI, objectToMap(alert),
                    sb.toString(), null);

            Logger.debug(tag, "update result:" + result);

        }

        return result > 0 ? true : false;
    }

}
