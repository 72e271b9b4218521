/*
 * Creates the account at the last registration step and signs the new user in. exec calls
 * generateAccount with the activity's lpsugt content, random content and password, plus the
 * nickname and gender given to the constructor. A non-empty token means success: exec records a BI
 * step and stores a new LoginStatus holding that token. It then fetches the user info to register
 * SIP, switch the cached account and mark the user re-registered. op reads the result, accountErr
 * and youyuecode that exec leaves behind to choose between an error message and the second page.
 */
package com.lenovo.vcs.weaverth.profile.register.op;

import android.content.Context;
import android.text.TextUtils;

import com.lenovo.vcs.weaverth.bi.WeaverBiRecorder;
import com.lenovo.vcs.weaverth.cache.service.CacheCoreManager;
import com.lenovo.vcs.weaverth.cache.service.CacheShell;
import com.lenovo.vcs.weaverth.cache.service.LoginStatusCacheService;
import com.lenovo.vcs.weaverth.cloud.IAccountService;
import com.lenovo.vcs.weaverth.cloud.impl.AccountServiceImpl;
import com.lenovo.vcs.weaverth.cloud.impl.SettingsServiceImpl;
import com.lenovo.vcs.weaverth.profile.BiUtil;
import com.lenovo.vcs.weaverth.profile.CallExternalHelper;
import com.lenovo.vcs.weaverth.profile.register.AccountCreateInputPWActivity;
import com.lenovo.vcs.weaverth.util.CommonUtil;
import com.lenovo.vcs.weaverth.util.ProfileUtil;
import com.lenovo.vctl.weaverth.account.ApiAction;
import com.lenovo.vctl.weaverth.account.WeaverException;
import com.lenovo.vctl.weaverth.common.log.Logger;
import com.lenovo.vctl.weaverth.model.AccountDetailInfo;
import com.lenovo.vctl.weaverth.model.AccountInfo;
import com.lenovo.vctl.weaverth.model.LoginStatus;
import com.lenovo.vctl.weaverth.phone.result.Result;
import com.lenovo.vctl.weaverth.phone.cmd.AbstractOp;
import com.lenovo.vctl.weaverth.phone.cmd.IOperation.OperationClass;

import java.util.List;

public class CreateAccountSetPasswordOp extends AbstractOp<AccountCreateInputPWActivity> {

    private IAccountService mAccountService;
    
    private Result<String> result;

    private LoginStatusCacheService mLoginStatusService;

    private String accountErr = null;

    private LoginStatus ls = null;

    private int gender = 0;

    private String nicheng;

    private Context ctx;

    private CacheCoreManager mCacheCore;

    /**
     * Placeholder user id; it stays this literal when showUserInfo fails or no token comes back,
     * and op may still pass it to the BI report and the second page.
     */
    private String youyuecode = "youyuecode";

    private AccountCreateInputPWActivity mActivity;

    public CreateAccountSetPasswordOp(AccountCreateInputPWActivity activity, String nicheng, int gender) {
        super(activity);
        mAccountService = new AccountServiceImpl(activity);
        mLoginStatusService = new CacheShell(activity.getApplicationContext()).getLoginStatusCache();
        mCacheCore = CacheCoreManager.getInstance(activity);
        this.nicheng = nicheng;
        this.gender = gender;
        this.mActivity = activity;
        this.ctx = activity.getApplicationContext();
    }

    @Override
    protected void exec() throws WeaverException {
        // Cleared on each run so an error code from an earlier run cannot reach op.
        accountErr = null;
        ls = new LoginStatus();
        List<LoginStatus> aList = mLoginStatusService.query(0);
        // Only directCall is carried over from the first cached login status; the other fields of
        // ls come from this registration below.
        if (aList != null && !aList.isEmpty()) {
            LoginStatus lsa = aList.get(0);
            ls.directCall = lsa.directCall;
        } else {
            ls = new LoginStatus();
        }
        result = mAccountService.generateAccount(activity.getLpsugtContent(),activity.getRandomContent(), nicheng,activity.getPasswordConfirm(), gender);
        String token = result.value;
        // An empty token skips all account setup, and op then decides from result.text alone.
        if (!TextUtils.isEmpty(token)) {
            WeaverBiRecorder.getInstance(mActivity).recordRegistStepServerState(activity.getPassPort(), "ST006",
                    "PHONE", " ", " ", true);
            Logger.info("CreateAccountSetPassworkOp", "Register success, notify promotion msg.");
            ls.passport = activity.getPassPort();
            ls.passwd = activity.getPasswordConfirm();
            ls.is_lenovo = 0;
            ls.manuallylogout = 0;
            ls.status = 2;
            ls.token = token;
            ls.checkcoderq = 0;
            ls.storepw = 1;
            ls.lastError = "";
            
            // The login status is written before showUserInfo, so it is kept even when the calls
            // below throw.
            mLoginStatusService.delete(null);
            mLoginStatusService.insert(ls);
            try {
				AccountInfo ai = mAccountService.showUserInfo(ls.token);
                youyuecode = ai.getUserId();
                CallExternalHelper.registerSip(mActivity, ai);
                AccountDetailInfo detail = AccountDetailInfo.castAccountInfoToDetail(ai);
                mCacheCore.switchAccount(detail);
                new SettingsServiceImpl(mActivity).setUserReRegistered();
            } catch (WeaverException e) {
                ProfileUtil
                        .reportRegFailure(mActivity, "", ApiAction.ACCOUNT_LENOVO_LOGIN, e, true);
                // ERROR_11111 finishes the activity and rethrows out of exec; any other code is
                // kept in accountErr for op to show.
                if ("ERROR_11111".equals(e.getErrorCode())) {
                    activity.finish();
                    throw e;
                } else {
                    accountErr = e.getErrorCode();
                }
            }
        }
    }

    @Override
    public OperationClass getOpClass() {
        return OperationClass.USER;
    }

    @Override
    public boolean handleNetworkFailure() {
        return true;
    }

    @Override
    protected void op() {

        activity.removeLoading();
        // The registration BI report fires whenever result has no error text, including when
        // accountErr was set afterwards.
        if(result!=null&&TextUtils.isEmpty(result.text)){
	        BiUtil.reportRegistration(ctx, youyuecode, "1",
	                   Long.toString(System.currentTimeMillis()), "", "weaver", true);
        }
        // Error order: the generateAccount text comes first, then the showUserInfo error code, and
        // only with neither does the second page open.
        if (result != null && !TextUtils.isEmpty(result.text)) {
            activity.showError(CommonUtil.getErrorString(activity,
            		result.text));
        } 
        else if (!TextUtils.isEmpty(accountErr)){
            activity.showError(CommonUtil.getErrorString(activity,
           		accountErr));
        }
        else {
        	// The E132 event is recorded only when the activity's loaded account detail has a user
        	// id.
        	if(mActivity.loadAccountDetail()!=null&&mActivity.loadAccountDetail().getUserId()!=null){
	       		WeaverBiRecorder.getInstance(mActivity).recordEvent(mActivity.loadAccountDetail().getUserId(), "E132", "PHONE", "REGISTER",
	       	                true);
        	}
        	activity.showSecondPage(nicheng, youyuecode);
        }
        
    }
}
