/*
 * Fetches the current account's authority list in the background and reports it to a callback.
 * exec() reads the token from the current account, runs a GetAuthListTask with it and stores the
 * returned list in result. op() then hands result to the callback. A missing or empty token, or a
 * WeaverException or RuntimeException from the task, leaves result null, which the callback sees
 * as failure.
 */
package com.lenovo.vcs.weaverth.profile;

import android.content.Context;
import android.util.Log;

import com.lenovo.vcs.weaverth.cloud.IAccountService;
import com.lenovo.vcs.weaverth.cloud.impl.AccountServiceImpl;
import com.lenovo.vctl.weaverth.account.WeaverException;
import com.lenovo.vctl.weaverth.model.AccountInfo;
import com.lenovo.vctl.weaverth.phone.cmd.AbstractCtxOp;
import com.lenovo.vctl.weaverth.phone.cmd.IOperation;

import java.util.List;

public class GetAuthListOp extends AbstractCtxOp<Context> {
    private List<String> result = null;
    private AccountAuthorityManager.AuthNetCallback callback = null;

    public GetAuthListOp(Context aContext, AccountAuthorityManager.AuthNetCallback callback) {
        super(aContext);
        this.callback = callback;
    }

    @Override
    public IOperation.OperationClass getOpClass() {
        return IOperation.OperationClass.BACKGROUND;
    }

    @Override
    protected void exec() throws Exception {
        String token = getToken();
        // A null or empty token skips the request entirely, so result stays null.
        if (token != null && !token.isEmpty()) {
            GetAuthListTask task = new GetAuthListTask(super.activity, token);
            try {
                result = task.run();
            } catch (WeaverException e) {
                Log.e("GetAuthListOp", "WeaverException", e);
            } catch (RuntimeException e) {
                Log.e("GetAuthListOp", "RuntimeException", e);
            }
        }
    }

    @Override
    protected void op() throws Exception {
        if (callback != null) {
            // Success is derived only from result being non-null, and the message argument is
            // always an empty string.
            callback.netCallback(result != null, "", result);
        }
    }

    /**
     * Returns null when there is no current account or it has no token.
     */
    private String getToken() {
        String token = null;
        IAccountService mAccountService = new AccountServiceImpl(activity);
        AccountInfo account = mAccountService.getCurrentAccount();
        if (account != null && account.getToken() != null) {
            token = account.getToken();
        }
        return token;
    }
}
