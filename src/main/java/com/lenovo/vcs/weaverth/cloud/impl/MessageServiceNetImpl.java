/*
 * Wraps the message network tasks behind IMsgService. Each method builds the matching task with
 * the stored Context, calls its run() and turns the returned list into a Result. A WeaverException
 * from the task becomes success false with the exception's error code in text. Otherwise success
 * is true, and value carries either the first list element or, for queryList, the whole list.
 * Clear, delete, mark-read and mark-all-read all use MsgOperateTask and differ only in the id
 * arguments and the ApiAction passed.
 */
package com.lenovo.vcs.weaverth.cloud.impl;

import android.content.Context;

import com.lenovo.vcs.weaverth.cloud.IMsgService;
import com.lenovo.vctl.weaverth.account.ApiAction;
import com.lenovo.vctl.weaverth.account.WeaverException;
import com.lenovo.vctl.weaverth.model.MessageInfo;
import com.lenovo.vctl.weaverth.parse.task.MsgGetTask;
import com.lenovo.vctl.weaverth.parse.task.MsgOperateTask;
import com.lenovo.vctl.weaverth.parse.task.MsgUnreadCountTask;
import com.lenovo.vctl.weaverth.phone.result.Result;

import java.util.ArrayList;
import java.util.List;

public class MessageServiceNetImpl implements IMsgService {

    /**
     * Context handed to every task this class builds; it is set once in the constructor and never
     * replaced.
     */
    private Context ctx;

    public MessageServiceNetImpl(Context context){
        this.ctx = context;
    }

    @Override
    public Result<Boolean> clearMsg(String msgOpt, String userId) {
        Result<Boolean> res = new Result<Boolean>();
        // value starts false so that a failed call reports false alongside success false.
        res.value = false;
        try {
            // Clearing passes no id array, only the user id, with MSG_DELETE; deleteMsg and
            // setupReadMsg instead pass a one-element id array and no user id.
            MsgOperateTask task = new MsgOperateTask(ctx, msgOpt, null, userId, ApiAction.MSG_DELETE);
            List<Boolean> result = task.run();
            // Only the first element of the task's list decides the outcome; any further elements
            // are ignored.
            if (result.get(0).booleanValue()) {
                res.value = true;
            }else{
                res.value = false;
            }
            // success only means the task ran without a WeaverException; whether the server
            // carried out the operation is reported in value.
            res.success = true;
        } catch (WeaverException e) {
            res.success = false;
            res.text = e.getErrorCode();
        }
        return res;
    }

    @Override
    public Result<Boolean> deleteMsg(String msgOpt, int msgId) {
        Result<Boolean> res = new Result<Boolean>();
        // The message id is sent as a one-element String array, so msgId 42 becomes {"42"}.
        String[] userIds = { String.valueOf(msgId) };
        res.value = false;
        try {
            MsgOperateTask task = new MsgOperateTask(ctx, msgOpt, userIds, null, ApiAction.MSG_DELETE_SINGLE);
            List<Boolean> result = task.run();
            if (result.get(0).booleanValue()) {
                res.value = true;
            }else{
                res.value = false;
            }
            res.success = true;
        } catch (WeaverException e) {
            res.success = false;
            res.text = e.getErrorCode();
        }
        return res;
    }

    @Override
    public Result<Integer> getUnreadCount(String msgOpt) {
        Result<Integer> res = new Result<Integer>();
        try {
            MsgUnreadCountTask task = new MsgUnreadCountTask(ctx,msgOpt);
            List<Integer> result = task.run();
            // When the task returns null or an empty list, value is left as constructed while
            // success is still true, so success alone does not prove a count is present.
            if (result != null && result.size() > 0) {
                res.value = result.get(0);
            }
            res.success = true;
        } catch (WeaverException e) {
            res.success = false;
            res.text = e.getErrorCode();
        }
        return res;
    }

    @Override
    public Result<List<MessageInfo>> queryList(String weaverId, String signature, int msgId,String msgOpt, boolean bRefresh) {
        Result<List<MessageInfo>> res = new Result<List<MessageInfo>>();
        // value is created before the call so callers get a non-null list even when the task
        // fails; the task's results are appended to it.
        res.value = new ArrayList<MessageInfo>();
        try {
            MsgGetTask task = new MsgGetTask(ctx, weaverId, signature, msgId);
            List<MessageInfo> result = task.run();
            if (result != null) {
                res.value.addAll(result);
            }
            res.success = true;
        } catch (WeaverException e) {
            res.text = e.getErrorCode();
            res.success = false;
        }
        return res;
    }

    @Override
    public Result<Boolean> setupReadBatchMsg(String msgOpt) {
        Result<Boolean> res = new Result<Boolean>();
        res.value = false;

        try {
            // Marking all read passes neither ids nor a user id, so the scope comes only from
            // msgOpt and MSG_READ_ALL.
            MsgOperateTask task = new MsgOperateTask(ctx, msgOpt, null, null, ApiAction.MSG_READ_ALL);
            List<Boolean> result = task.run();
            if (result.get(0).booleanValue()) {
                res.value = true;
            }else{
                res.value = false;
            }
            res.success = true;
        } catch (WeaverException e) {
            res.success = false;
            res.text = e.getErrorCode();
        }
        return res;

    }

    @Override
    public Result<Boolean> setupReadMsg(String msgOpt, int msgId) {
        Result<Boolean> res = new Result<Boolean>();
        String[] userIds = { String.valueOf(msgId) };
        res.value = false;
        try {
            // Same arguments as deleteMsg but with MSG_READ, so the single message is marked read
            // rather than removed.
            MsgOperateTask task = new MsgOperateTask(ctx, msgOpt, userIds, null, ApiAction.MSG_READ);
            List<Boolean> result = task.run();
            if (result.get(0).booleanValue()) {
                res.value = true;
            }else{
                res.value = false;
            }
            res.success = true;
        } catch (WeaverException e) {
            res.success = false;
            res.text = e.getErrorCode();
        }
        return res;
    }
}
