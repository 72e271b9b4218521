/*
 * Performs a temporary-account login through the account service and, on success, records the HTTP
 * duration for analytics. It then copies the token onto the shared LoginStatus, saves an
 * account-detail version entry and returns the account. A failed login surfaces as a
 * WeaverException, and LoginRetryTask classifies it by its code.
 */
package com.lenovo.vcs.weaverth.profile.login.service;

import android.content.Context;
import android.text.TextUtils;

import com.lenovo.vcs.weaverth.bi.WeaverBiRecorder;
import com.lenovo.vcs.weaverth.cache.model.UpdateVersionEntity;
import com.lenovo.vcs.weaverth.cloud.IAccountService;
import com.lenovo.vcs.weaverth.util.CacheTable;
import com.lenovo.vcs.weaverth.util.UpdateVersionUtil;
import com.lenovo.vctl.weaverth.account.WeaverException;
import com.lenovo.vctl.weaverth.common.log.Logger;
import com.lenovo.vctl.weaverth.model.AccountInfo;
import com.lenovo.vctl.weaverth.model.LoginInfo;
import com.lenovo.vctl.weaverth.model.LoginStatus;
import com.lenovo.vctl.weaverth.phone.result.Result;

public class TmpAccountGetter implements AccountSupplier{
	
	private IAccountService accountService;
	private LoginInfo loginInfo;
	private LoginStatus loginStatus;
	private Context context;

	
	public TmpAccountGetter(IAccountService as, LoginInfo li, LoginStatus ls, Context ctx)
	{
		this.accountService = as;
		this.loginInfo = li;
		this.loginStatus = ls;
		this.context = ctx;
	}

	@Override
	public AccountInfo login() throws WeaverException {
		// Only the weaverTmpLogin call is timed: a start of 1000 ms and an end of 1350 ms record
		// "350".
		long startTime=System.currentTimeMillis();
		Result rs = accountService.weaverTmpLogin(this.loginInfo);
		// The duration is recorded only when the result carries an account with a non-empty user
		// id.
		if(rs!=null&&rs.value != null && !TextUtils.isEmpty(((AccountInfo) rs.value).getUserId())){
			long endTime=System.currentTimeMillis();
			WeaverBiRecorder.getInstance(context).recordLoginDuration(((AccountInfo) rs.value).getUserId(), "3", "PHONE", Long.toString(endTime-startTime), true);
			Logger.info("AccountGetter","login http takes:"+(endTime-startTime));
		}
		
		// A null result or value throws with the result's text as the error code, or "" when the
		// result itself is null.
		if(rs==null||rs.value==null)
			throw new WeaverException(rs != null ? rs.text : "","");
		this.loginStatus.token = ((AccountInfo) rs.value).getToken();
		AccountInfo accountInfo = (AccountInfo) rs.value;
		// The account-detail entry is written only after the token has been stored and a value is
		// known to exist.
		saveAccountDetail();
		return accountInfo;
	}
	
	/**
	 * Saves an UpdateVersionEntity for the account-detail cache table, keyed by the record's
	 * passport with "0" as its version value.
	 */
	private void saveAccountDetail() {
		UpdateVersionEntity updateVersionEntity = new UpdateVersionEntity(CacheTable.ACCOUNTDETAIL.getTableName(),
				loginStatus.passport, "0", null);
		UpdateVersionUtil.saveUpdateVersion(context, updateVersionEntity);
	}
	
}
