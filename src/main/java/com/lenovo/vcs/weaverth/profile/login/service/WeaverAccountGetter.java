/*
 * Performs a password login through the account service and logs and records its duration when a
 * user id comes back. It then stores the returned token on the shared LoginStatus, saves an
 * account-detail version entry and returns the account. A null value is turned into a
 * WeaverException, and LoginRetryTask reads its code to choose between retry and final status.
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

public class WeaverAccountGetter implements AccountSupplier{
	
	private IAccountService accountService;
	private LoginInfo loginInfo;
	private LoginStatus loginStatus;
	private Context context;
	
	public WeaverAccountGetter(IAccountService as, LoginInfo li, LoginStatus ls, Context ctx)
	{
		this.accountService = as;
		this.loginInfo = li;
		this.loginStatus = ls;
		this.context = ctx;
	}
	
	/**
	 * Writes the account-detail table's version entry under the record's passport with "0" as its
	 * version value.
	 */
	private void saveAccountDetail(){
		UpdateVersionEntity updateVersionEntity = new UpdateVersionEntity(CacheTable.ACCOUNTDETAIL.getTableName(),
				loginStatus.passport,"0",null);
		UpdateVersionUtil.saveUpdateVersion(context,updateVersionEntity);
	}

	@Override
	public AccountInfo login() throws WeaverException {
		
		// Times only the weaverLogin call: 1000 ms to 1420 ms is recorded as "420".
		long startTime=System.currentTimeMillis();
		Result rs = accountService.weaverLogin(this.loginInfo);
		if(rs.value != null && !TextUtils.isEmpty(((AccountInfo) rs.value).getUserId())){
			long endTime=System.currentTimeMillis();
			WeaverBiRecorder.getInstance(context).recordLoginDuration(((AccountInfo) rs.value).getUserId(), "3", "PHONE", Long.toString(endTime-startTime), true);
			Logger.info("AccountGetter","login http takes:"+(endTime-startTime));
		}
		// The server's result text becomes the WeaverException code, which LoginRetryTask compares
		// against its retry and captcha lists.
		if(rs.value==null)
			throw new WeaverException(rs.text,"");
		
		this.loginStatus.token = ((AccountInfo) rs.value).getToken();
		AccountInfo accountInfo = (AccountInfo) rs.value;
		saveAccountDetail();
		return accountInfo;
	}
}
