/*
 * Looks up the current account by building a new AccountServiceImpl from the given context on each
 * call and returning its current account.
 */
package com.lenovo.vcs.weaverth.profile.setting;

import android.content.Context;

import com.lenovo.vcs.weaverth.cloud.impl.AccountServiceImpl;
import com.lenovo.vctl.weaverth.model.AccountInfo;

public class AccountHelper {

    public static AccountInfo getAccountInfo(Context context) {
        AccountServiceImpl accountService = new AccountServiceImpl(context);
        return accountService.getCurrentAccount();
    }
}
