/*
 * Holds three login strategies behind HttpGetAccount, and callers pick one and call httpLogin to
 * get an AccountInfo. Each strategy performs its login through IAccountService. WeaverHttpLogin
 * and OpenAccountLogin throw WeaverException when no account comes back. OneStepHttpLogin also
 * throws WeaverException, but only for an unbound account. WeaverHttpLogin and OpenAccountLogin
 * write the returned token into the LoginStatus the caller passed in, so that object is shared
 * state that the call changes.
 */
package com.lenovo.vcs.weaverth.profile.login.service;

import android.content.Context;
import android.text.TextUtils;

import com.lenovo.vcs.weaverth.bi.WeaverRecorder;
import com.lenovo.vcs.weaverth.cache.model.UpdateVersionEntity;
import com.lenovo.vcs.weaverth.cloud.IAccountService;
import com.lenovo.vcs.weaverth.profile.login.activity.OneStepLogin;
import com.lenovo.vcs.weaverth.util.UpdateAtUtil2;
import com.lenovo.vctl.weaverth.base.util.Log;
import com.lenovo.vctl.weaverth.account.WeaverException;
import com.lenovo.vctl.weaverth.model.AccountInfo;
import com.lenovo.vctl.weaverth.model.LoginInfo;
import com.lenovo.vctl.weaverth.model.LoginStatus;
import com.lenovo.vctl.weaverth.model.Response;
import com.lenovo.vctl.weaverth.phone.cloud.ResultObj;

public class AccountGetter {
	
	/**
	 * One login attempt that returns the account, or signals failure with WeaverException.
	 */
	public interface HttpGetAccount {
        public AccountInfo httpLogin() throws WeaverException;
    }
	
	/**
	 * Logs in with the stored LoginInfo, records how long the HTTP call took, stores the token in
	 * ls and resets the account-detail update marker.
	 */
	public static class WeaverHttpLogin implements HttpGetAccount {
        private IAccountService mAccountService;
        private LoginInfo info;
        private LoginStatus ls;
        private Context mContext;
        public WeaverHttpLogin(IAccountService account,
                LoginInfo info, LoginStatus ls, Context context) {
            mAccountService = account;
            this.info = info;
            this.ls = ls;
            this.mContext = context;
        }
        @Override
        public AccountInfo httpLogin() throws WeaverException {
        	// The timer starts before the network call so the recorded duration covers the whole
        	// weaverLogin request.
        	long biHttpLoginStart = System.currentTimeMillis();
            ResultObj<AccountInfo> ret = mAccountService.weaverLogin(info);
            // The duration is only reported when a user ID came back, so failed logins are never
            // timed.
            if(ret.ret != null && !TextUtils.isEmpty(ret.ret.getUserId())) {
                long biHttpLoginEnd = System.currentTimeMillis();
                WeaverRecorder.getInstance(mContext).recordLoginDuration(
                        ret.ret.getUserId(), "3", "PHONE",
                        Long.toString((biHttpLoginEnd - biHttpLoginStart)), true);
                Log.d("AccountGetter", "login http takes:"+(biHttpLoginEnd - biHttpLoginStart));
            }
            // A missing account becomes a WeaverException carrying the server's text as its first
            // argument.
            if (ret.ret == null) {
                throw new WeaverException(ret.txt, "");
            }
            // The token must be stored before returning, because ls is shared with the caller.
            ls.token = ret.ret.getToken();
            AccountInfo retAccount = ret.ret;
            clearDetailUpdate();
            return retAccount;
        }

        /**
         * Stores an UpdateVersionEntity of the account-detail type for ls.passport with the value
         * "0", overwriting whatever marker was kept for that passport.
         */
        private void clearDetailUpdate() {
            UpdateVersionEntity entity = new UpdateVersionEntity(
                    UpdateAtUtil2.UPDATE.ACCOUNTDETAIL.getType(), ls.passport,
                    "0", null);
            UpdateAtUtil2.storeUpdate(mContext, entity);

        }
    }

    /**
     * Logs in through thirdPartyLogin with a prepared AccountInfo. The Context argument is
     * accepted but not kept.
     */
    public static class OpenAccountLogin implements HttpGetAccount {
        private IAccountService mAccountService;
        private AccountInfo mAccountInfo;
        private LoginStatus ls;
        public OpenAccountLogin(
                IAccountService account,
                AccountInfo info, LoginStatus ls, Context c) {
            mAccountService = account;
            mAccountInfo = info;
            this.ls = ls;
        }

        @Override
        public AccountInfo httpLogin() throws WeaverException {
            Response<AccountInfo> ret = mAccountService.thirdPartyLogin(mAccountInfo);
            // A null response or result both fail. The error code comes from the response's
            // exception when there is one, otherwise it is "".
            if (ret == null || ret.result == null) {
            	String errCode = "";
            	if (ret != null && ret.exception != null) {
            		errCode = ret.exception.getErrorCode();
            	}
                throw new WeaverException(errCode, "");
            }
            ls.token = ret.result.getToken();
            return ret == null ? null : ret.result;
        }

    }
    /**
     * Runs the one-step flow to get a token, then exchanges it through lenovoLogin for the
     * account.
     */
    public static class OneStepHttpLogin implements HttpGetAccount {
        private IAccountService mAccountInfo;
        private OneStepLogin mOneStepLogin;
        private LoginStatus mLoginStatus;
        private long mStartTime;

        public OneStepHttpLogin(IAccountService userinfo,
                OneStepLogin oneStepLogin, LoginStatus loginStatus, long startTime) {
            mAccountInfo = userinfo;
            mOneStepLogin = oneStepLogin;
            mLoginStatus = loginStatus;
            mStartTime = startTime;
        }

        @Override
        public AccountInfo httpLogin() throws WeaverException {
            boolean step2 = true;
            // Only when loginStatus is present and is_lenovo equals 4 is the second step skipped;
            // every other case, including a null loginStatus, runs it.
            if (mLoginStatus != null && mLoginStatus.is_lenovo == 4) {
                step2 = false;
            }
            String token = mOneStepLogin.login(mStartTime, step2);
            // A missing token returns null instead of throwing, so callers must handle a null
            // account as well as the exception.
            if (token == null) {
                return null;
            }
            AccountInfo ainfo = (AccountInfo)mAccountInfo.lenovoLogin(token).ret;
            // An account whose getIsBinded() is 0 is rejected with ERROR_33334; a null account is
            // returned as is.
            if(ainfo!=null && ainfo.getIsBinded() == 0){
            	throw new WeaverException("ERROR_33334","ERROR_33334");
            }
            return ainfo;
        }
        
    }
}
