/*
 * Refreshes the stored login token and, when that works, replays a held-back operation; otherwise
 * it sends the user to the login screen. exec() reads the first cached login status and trades its
 * token for a new one through the account service. It writes the new token to both the
 * login-status cache and the current account record, then resubmits the wrapped operation to
 * ViewDealer. op() depends on exec() having run first, because it reads the token field that only
 * a successful exchange sets.
 */
package com.lenovo.vcs.weaverth.profile.login.activity.op;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.lenovo.vcs.weaverth.cache.service.AccountCacheService;
import com.lenovo.vcs.weaverth.cache.service.CacheShell;
import com.lenovo.vcs.weaverth.cache.service.LoginStatusCacheService;
import com.lenovo.vcs.weaverth.cloud.IAccountService;
import com.lenovo.vcs.weaverth.cloud.impl.AccountServiceImpl;
import com.lenovo.vcs.weaverth.profile.login.activity.LoginActivity;
import com.lenovo.vctl.weaverth.model.AccountDetailInfo;
import com.lenovo.vctl.weaverth.model.LoginStatus;
import com.lenovo.vctl.weaverth.phone.result.Result;
import com.lenovo.vctl.weaverth.phone.cmd.AbstractCtxOp;
import com.lenovo.vctl.weaverth.phone.cmd.IOperation;
import com.lenovo.vctl.weaverth.phone.cmd.IOperation.OperationClass;
import com.lenovo.vctl.weaverth.phone.cmd.ViewDealer;

import java.util.List;

public class AutoWeaverReLoginOp extends AbstractCtxOp<Context> {

    private static final String tag = "AutoWeaverReLoginOp_login";

    private IAccountService mAccountServcie;

    private LoginStatusCacheService mLoginStatusService;

    private AccountCacheService mAccountCacheService;

    /**
     * Operation to resubmit once the token is refreshed; when null, nothing is replayed and no
     * activity is finished.
     */
    private IOperation rawOp = null;

    /**
     * Set only when exec() gets a non-null new token; op() treats null as failure.
     */
    private String token = null;

    public AutoWeaverReLoginOp(IOperation op, Context ctx) {
        super(ctx);
        rawOp = op;
        mAccountServcie = new AccountServiceImpl(ctx);
        CacheShell cs = new CacheShell(activity);
        mAccountCacheService = cs.getAccountCache();
        mLoginStatusService = cs.getLoginStatusCache();
    }

    @Override
    protected void exec() {
        Log.d(tag, "auto replace token");
        List<LoginStatus> statuses = mLoginStatusService.query(0);
        if (null != statuses && !statuses.isEmpty()) {
            LoginStatus ls = statuses.get(0);
            if (null != ls) {
                Log.d(tag, "old ls is :" + ls);
                // A null result or a null value leaves token null, so op() later takes the failure
                // path.
                Result r = mAccountServcie.getNewToken(ls.token);
                if (null != r && null != r.value) {
                  ls.token = (String) r.value;
                  token = ls.token;
                  mLoginStatusService.update(ls);
                  AccountDetailInfo accountDetailInfo = mAccountServcie.getCurrentAccount();
                  if(accountDetailInfo != null) {
                      accountDetailInfo.setToken(token);
                      mAccountCacheService.update(accountDetailInfo);
                  }
                  if(null != rawOp) {
                      ViewDealer.getVD().submit(rawOp);
                  }
                }
            }
            else {
                Log.d(tag, "ls is null");
            }
        }
    }

    @Override
    public OperationClass getOpClass() {
        return OperationClass.EMERGENCY;
    }

    @Override
    public boolean handleNetworkFailure() {
        return true;
    }

    @Override
    protected void op() {
        if(token == null) {
            List<LoginStatus> statuses = mLoginStatusService.query(0);
            if (null != statuses && !statuses.isEmpty()) {
              // As in exec(), a null ls is skipped here.
              LoginStatus ls = statuses.get(0);
              if (null != ls) {
                // Records a fixed status and error code on the cached login status before the
                // login screen opens.
                ls.status = 512;
                ls.lastError = "ERROR_00021";
                mLoginStatusService.update(ls);
              }
            }
            // Runs whether or not a status row existed, so the login screen opens even with an
            // empty cache.
            Intent intent = new Intent(getCtx(), LoginActivity.class);
            intent.putExtra("handleExistingErr", 1);
            getCtx().startActivity(intent);
            // Closes the screen the wrapped operation belonged to, when there is one.
            if (rawOp != null && rawOp.activity() != null) {  
                rawOp.activity().finish();
            }
        }
    }
}
