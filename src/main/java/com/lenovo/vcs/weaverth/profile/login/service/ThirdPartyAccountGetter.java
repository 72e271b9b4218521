/*
 * Logs in with the service's third-party account through the account service, copies the returned
 * token onto the login status and returns the account.
 */
package com.lenovo.vcs.weaverth.profile.login.service;

import android.content.Context;

import com.lenovo.vcs.weaverth.cloud.IAccountService;
import com.lenovo.vctl.weaverth.account.WeaverException;
import com.lenovo.vctl.weaverth.model.AccountInfo;
import com.lenovo.vctl.weaverth.model.LoginStatus;
import com.lenovo.vctl.weaverth.model.Response;

public class ThirdPartyAccountGetter implements AccountSupplier{
	
	private IAccountService accountService;
	private AccountInfo accountInfo;
	private LoginStatus loginStatus;
	
	public ThirdPartyAccountGetter(IAccountService as, AccountInfo ai, LoginStatus ls, Context ctx)
	{
		this.accountService = as;
		this.accountInfo = ai;
		this.loginStatus = ls;
	}
	
	@Override
	public AccountInfo login() throws WeaverException {
		
		Response rs = accountService.thirdPartyLogin(this.accountInfo);
		
		// A missing response or result becomes a WeaverException. Its code is the response
		// exception's code, or "" when there is none, and LoginRetryTask maps that code to a final
		// status.
		if(rs==null || rs.result==null)
		{
			String errCode="";
			if(rs!=null&&rs.exception!=null)
			{
				errCode = rs.exception.getCode();
			}
			
			throw new WeaverException(errCode,"");
		}
		loginStatus.token = ((AccountInfo) rs.result).getToken();
		return rs==null?null:(AccountInfo) rs.result;
	}


}
