/*
 * Runs show requests against the server by creating one task per call (list, detail or delete),
 * running it on the calling thread and folding its outcome into a Result. The account's user id
 * and token are read once at construction and reused for every task. Exceptions from a task are
 * logged and their text stored in the Result. Success is then decided from the task's output and
 * its isRequestSuccess flag. List insert and update return null.
 */
package com.lenovo.vcs.weaverth.babyshow.op;

import android.util.Log;

import com.lenovo.vcs.weaverth.babyshow.data.BabyshowInfo;
import com.lenovo.vcs.weaverth.cloud.impl.AccountServiceImpl;
import com.lenovo.vcs.weaverth.main.YouyueApplication;
import com.lenovo.vctl.weaverth.account.WeaverException;
import com.lenovo.vctl.weaverth.model.AccountInfo;
import com.lenovo.vctl.weaverth.phone.result.Result;

import java.util.List;

/** 
 * 类描述：宝贝秀网络操作
 */
public class BabyshowNetOperation<T> implements BabyshowOperation<T> {
    private static final String TAG = "BabyshowNetService";

    private String userId;
    private String token;

    public BabyshowNetOperation() {
        loadAccount();
    }

    private void loadAccount() {
        AccountServiceImpl aService = new AccountServiceImpl(
                YouyueApplication.getInstance());
        AccountInfo accountInfo = aService
                .getCurrentAccount();
        // If no account is signed in or it has no token, userId and token stay null and are passed
        // to the tasks as null.
        if (accountInfo != null && accountInfo.getToken() != null) {
            userId = accountInfo.getUserId();
            token = accountInfo.getToken();
        }
    }

    @Override
    public Result<List<T>> queryList(BabyshowReqData<T> req) {
        if (req == null) {
            Log.e(TAG, "req = " + req);
            return null;
        }
        
        // category selects the list and param1 is passed through as is to BabyshowListTask.
        BabyshowListTask task;
        task = new BabyshowListTask(req.context, token, req.category,
                req.param1, userId);

        Result<List<T>> resultObj = new Result<List<T>>();
        List<BabyshowInfo> items = null;
        try {
            items = task.run();
        } catch (WeaverException e) {
            Log.e(TAG, "getList exception :" + e);
            resultObj.success = false;
            resultObj.text = e.toString();
        } catch (Exception e) {
            Log.e(TAG, "getList exception :" + e);
            resultObj.success = false;
            resultObj.text = e.toString();
        }
        // This runs after the try, so a thrown exception also lands here with items null. Success
        // needs both a non-null list and the task's own success flag; an empty list still counts
        // as success.
        if (items == null || !task.isRequestSuccess()) {
            resultObj.success = false;
        } else {
            resultObj.value = (List<T>) items;
            resultObj.success = true;
        }
        Log.d(TAG, "queryList resultObj = " + resultObj);
        return resultObj;
    }

    @Override
    public Result<T> queryItem(BabyshowReqData<T> req) {
        if (req == null) {
            Log.e(TAG, "req = " + req);
            return null;
        }

        BabyshowDetailTask task;
        task = new BabyshowDetailTask(req.context, token, req.itemId, req.param1);

        Result<T> resultObj = new Result<T>();
        List<BabyshowInfo> items = null;
        T item = null;
        try {
            items = task.run();
            if (items != null && !items.isEmpty()) {
                // Only the first element is returned; an empty or null list leaves item null and
                // the call fails below.
                item = (T) items.get(0);
            }
        } catch (WeaverException e) {
            Log.e(TAG, "getList exception :" + e);
            resultObj.success = false;
            resultObj.text = e.toString();
        } catch (Exception e) {
            Log.e(TAG, "getList exception :" + e);
            resultObj.success = false;
            resultObj.text = e.toString();
        }
        if (item == null || !task.isRequestSuccess()) {
            resultObj.success = false;
        } else {
            resultObj.value = item;
            resultObj.success = true;
        }
        Log.d(TAG, "queryItem resultObj = " + resultObj);
        return resultObj;
    }

    @Override
    public Result<T> deleteItem(BabyshowReqData<T> req) {
        if (req == null) {
            Log.e(TAG, "req = " + req);
            return null;
        }

        BabyshowDeleteTask task;
        task = new BabyshowDeleteTask(req.context, token, req.itemId, req.param1);

        Result<T> resultObj = new Result<T>();
        List<BabyshowInfo> items = null;
        try {
            items = task.run();
            // Success depends only on run returning a non-null list, even an empty one;
            // isRequestSuccess is not consulted here.
            if (items != null) {
                resultObj.success = true;
            } else {
                resultObj.success = false;
            }
        } catch (WeaverException e) {
            Log.e(TAG, "deleteItem exception :" + e);
            resultObj.success = false;
            resultObj.text = e.toString();
        } catch (Exception e) {
            Log.e(TAG, "deleteItem exception :" + e);
            resultObj.success = false;
            resultObj.text = e.toString();
        }
        return resultObj;
    }

    @Override
    public Result<List<T>> insertList(BabyshowReqData<List<T>> req) {
        // Always null: callers must check for null before reading success.
        return null;
    }

    @Override
    public Result<List<T>> updateList(BabyshowReqData<List<T>> req) {
        return null;
    }
}
