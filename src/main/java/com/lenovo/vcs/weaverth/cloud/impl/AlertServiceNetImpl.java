/*
 * Sends alert operations for the current account to the server and wraps each outcome in a Result.
 * Each call builds a new AccountTokenHelper from the stored Context and reads the current
 * account's token. It then runs a task on the calling thread: AlertOperateTask for delete, add and
 * update, chosen by the ApiAction value, and AlertGetTask for listing. If the task throws
 * WeaverException, success is false and the exception's code goes into text; otherwise success is
 * true and value is filled.
 */
package com.lenovo.vcs.weaverth.cloud.impl;

import android.content.Context;

import com.lenovo.vcs.weaverth.cloud.IAlertService;
import com.lenovo.vcs.weaverth.util.AccountTokenHelper;
import com.lenovo.vctl.weaverth.account.ApiAction;
import com.lenovo.vctl.weaverth.account.WeaverException;
import com.lenovo.vctl.weaverth.model.AlertInfo;
import com.lenovo.vctl.weaverth.model.json.alert.AlertModel;
import com.lenovo.vctl.weaverth.model.json.alert.AlertOperateJsonModel;
import com.lenovo.vctl.weaverth.parse.task.AlertGetTask;
import com.lenovo.vctl.weaverth.parse.task.AlertOperateTask;
import com.lenovo.vctl.weaverth.phone.result.Result;

import java.util.ArrayList;
import java.util.List;

public class AlertServiceNetImpl implements IAlertService {

    /**
     * The Context is handed to every helper and task, and it is the only state kept between calls.
     */
    private Context ctx;
    
    public AlertServiceNetImpl(Context ctx) {
        this.ctx = ctx;
    }
    
    @Override
    public Result<Boolean> deleteAlertInfo(String id, Long alertID) {
        final Result<Boolean> result = new Result<Boolean>();
        final AccountTokenHelper accountTokenHelper = new AccountTokenHelper(
                ctx);
        
        // The token is read again on each call, so a change of current account between calls is
        // picked up by the next request.
        String token = accountTokenHelper.getCurrentAccount().getToken();
        
        // A delete needs only the alert id, so a bare AlertInfo carries that id to the task.
        AlertInfo alertInfo = new AlertInfo();
        alertInfo.setId(alertID);
        
        final AlertOperateTask task = new AlertOperateTask(ctx
                , token, ApiAction.ALERT_Delete, alertInfo);
        try {
            task.run();
            // Reaching this line means run() did not throw; its returned list is not read, and the
            // delete counts as done.
            result.success = true;
            result.value = true;
        } catch (WeaverException e) {
            e.printStackTrace();
            result.success = false;
            // On failure value stays unset, and text carries the code taken from the exception.
            result.text = e.getCode();
        }
        
        return result;
    }

    @Override
    public Result<AlertInfo> insertAlertInfo(AlertInfo alertInfo) {
        final Result<AlertInfo> result = new Result<AlertInfo>();
        final AccountTokenHelper accountTokenHelper = new AccountTokenHelper(
                ctx);
        
        String token = accountTokenHelper.getCurrentAccount().getToken();
        
        final AlertOperateTask task = new AlertOperateTask(ctx
                , token, ApiAction.ALERT_Add, alertInfo);
        try {
            List<AlertOperateJsonModel> jsonObjs = task.run();
            result.success = true;
            // The value is the alert from the first answer model, converted, not the alertInfo
            // passed in. An empty answer list throws IndexOutOfBoundsException, which this catch
            // does not take.
            result.value = jsonObjs.get(0).getAlert().convertAlertInfo();
        } catch (WeaverException e) {
            e.printStackTrace();
            result.success = false;
            result.text = e.getCode();
        }
        
        return result;
    }

    @Override
    public Result<List<AlertInfo>> listAlertInfo(String id) {
        final Result<List<AlertInfo>> result = new Result<List<AlertInfo>>();
        final AccountTokenHelper accountTokenHelper = new AccountTokenHelper(
                ctx);
        
        String token = accountTokenHelper.getCurrentAccount().getToken();

        // The list request takes only the token; id is not sent, but it is stamped on each
        // converted alert as its master id below.
        final AlertGetTask task = new AlertGetTask(ctx, token);
        try {
            List<AlertInfo> list = new ArrayList<AlertInfo>();
            List<AlertModel> jsonObjs = task.run();
            AlertInfo alert = null;
            for (AlertModel alertjson : jsonObjs) {
            	alert = alertjson.convertAlertInfo();
            	// Each alert gets the caller's id as master id. An empty answer gives an empty
            	// list with success true.
            	alert.setMasterId(id);
            	list.add(alert);
            }
            result.success = true;
            result.value = list;
        } catch (WeaverException e) {
            e.printStackTrace();
            result.success = false;
            result.text = e.getCode();
        }
        
        return result;
    }

    @Override
    public AlertInfo queryAlertById(String id, Long alertID) {
        return null;
    }

    @Override
    public Result<Boolean> updateAlertInfo(AlertInfo alertInfo) {
        final Result<Boolean> result = new Result<Boolean>();
        final AccountTokenHelper accountTokenHelper = new AccountTokenHelper(
                ctx);
        
        String token = accountTokenHelper.getCurrentAccount().getToken();
        
        final AlertOperateTask task = new AlertOperateTask(ctx
                , token, ApiAction.ALERT_UPDATE, alertInfo);
        try {
            // This follows the same flow as delete, but the whole AlertInfo is sent under
            // ALERT_UPDATE, and the answer is not read.
            task.run();
            result.success = true;
            result.value = true;
        } catch (WeaverException e) {
            e.printStackTrace();
            result.success = false;
            result.text = e.getCode();
        }
        
        return result;
    }

}
