/*
 * Serves alert records from the local cache through the alert service interface, wrapping each
 * inherited query, insert, update and delete call in a Result. Listing and lookup both call query
 * with the fixed first argument 5 and the account token; lookup also passes the alarm id as a
 * string and takes the first match. Deleting first looks the alarm up, then deletes it as a
 * one-element list.
 */
package com.lenovo.vcs.weaverth.cloud.impl;

import android.content.Context;

import com.lenovo.vcs.weaverth.cache.service.AlertCacheService;
import com.lenovo.vcs.weaverth.cloud.IAlertService;
import com.lenovo.vctl.weaverth.model.AlertInfo;
import com.lenovo.vctl.weaverth.phone.result.Result;

import java.util.ArrayList;
import java.util.List;

public class AlertServiceCacheImpl extends AlertCacheService implements IAlertService {

    public AlertServiceCacheImpl(Context mContext) {
        super(mContext);
    }

    @Override
    public Result<List<AlertInfo>> listAlertInfo(String accountToken) {
        Result<List<AlertInfo>> result = new Result<List<AlertInfo>>();
        List<AlertInfo> list = super.query(5, accountToken);

        // A null query leaves success unset; an empty list still counts as success.
        if (list != null) {
            result.success = true;
            result.value = list;
        }

        return result;
    }

    @Override
    public Result<AlertInfo> insertAlertInfo(AlertInfo alarmInfo) {
        Result<AlertInfo> result = new Result<AlertInfo>();
        if (super.insert(alarmInfo)) {
            result.success = true;
            // value is the same object that was passed in.
            result.value = alarmInfo;
        } else {
            result.success = false;
        }

        return result;
    }

    @Override
    public Result<Boolean> updateAlertInfo(AlertInfo alarmInfo) {
        Result<Boolean> result = new Result<Boolean>();
        boolean ret = super.update(alarmInfo);
        // success and value both carry the update outcome.
        result.success = ret;
        result.value = ret;

        return result;
    }

    @Override
    public Result<Boolean> deleteAlertInfo(String accountToken, Long alarmId) {
        Result<Boolean> result = new Result<Boolean>();

        AlertInfo alertInfo = queryAlertById(accountToken, alarmId);
        List<AlertInfo> list = new ArrayList<AlertInfo>();
        // A missing alarm leaves success false and value false.
        result.value = false;
        if (alertInfo != null) {
            list.add(alertInfo);
            boolean ret = super.delete(list);
            result.success = ret;
            result.value = ret;
        }

        return result;
    }

    @Override
    public AlertInfo queryAlertById(String accountToken, Long alarmId) {
        // A null alarmId becomes the string "null" through String.valueOf.
        List<AlertInfo> list = super.query(5, accountToken, String.valueOf(alarmId));
        return list != null && list.size() > 0 ? list.get(0) : null;
    }

}
