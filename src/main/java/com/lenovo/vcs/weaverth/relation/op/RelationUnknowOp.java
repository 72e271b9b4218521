/*
 * Runs a NoFamiliarUserTask for one user id, using the current account's token, and reports
 * whether the task produced a list. exec leaves result null when there is no token or when the
 * task throws a WeaverException or RuntimeException. op then calls the callback with code 0 and
 * with both the success flag and the value set to whether result is non-null.
 */
package com.lenovo.vcs.weaverth.relation.op;

import android.content.Context;

import com.lenovo.vcs.weaverth.cloud.IAccountService;
import com.lenovo.vcs.weaverth.cloud.impl.AccountServiceImpl;
import com.lenovo.vctl.weaverth.account.WeaverException;
import com.lenovo.vctl.weaverth.model.AccountInfo;
import com.lenovo.vctl.weaverth.phone.cmd.AbstractCtxOp;
import com.lenovo.vctl.weaverth.phone.cmd.IOperation.OperationClass;
import com.lenovo.vctl.weaverth.common.log.Logger;

import java.util.List;

/**
 * 估计不认识本人的列表
 */
public class RelationUnknowOp extends AbstractCtxOp<Context> {

    private String userId;

    /**
     * 回调函数
     */
    private ResultCallback<Boolean> callback;

    /**
     * 返回的估计不认识本人的列表
     */
    private List<Boolean> result = null;

    public RelationUnknowOp(Context activity, String userId, ResultCallback<Boolean> callback) {
        super(activity);
        this.userId = userId;
        this.callback = callback;
    }
    
    /**
     * Builds a new AccountServiceImpl on each call, and returns null when there is no account or
     * no token.
     */
    private String getToken() {
        IAccountService accountService = new AccountServiceImpl(activity);
        AccountInfo account = accountService.getCurrentAccount();
        if (account != null && account.getToken() != null) {
            return account.getToken();
        }
        return null;
    }

    @Override
    protected void exec() {
        String token = getToken();
        if (token != null && !token.isEmpty()) {
            NoFamiliarUserTask task = new NoFamiliarUserTask(activity, token, userId);
            try {
                result = task.run();
            } catch (WeaverException e) {
                Logger.exception("RelationUnknowOp", "WeaverException", e);
            } catch (RuntimeException e) {
                Logger.exception("RelationUnknowOp", "RuntimeException", e);
            }
        }
    }

    @Override
    public OperationClass getOpClass() {
        return OperationClass.USER;
    }

    @Override
    protected void op() {
        if (callback != null) {
            // The list's contents are never passed on, so an empty list still counts as success.
            callback.onResult(result != null, 0, result == null ? false : true);
        }
    }

}
