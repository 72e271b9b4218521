/*
 * Looks up the current account by building a new account service from the given context on each
 * call.
 */
package com.lenovo.vcs.weaverth.profile.setting;

import android.content.Context;

import com.lenovo.vcs.weaverth.cloud.impl.AccountServiceImpl;
import com.lenovo.vctl.weaverth.model.AccountInfo;

public class HelpResultDataHelp {

	
	public static AccountInfo getAccountInfo(Context context)
	{
		AccountServiceImpl ai = new AccountServiceImpl(context);
		return ai.getCurrentAccount();
	}

}
