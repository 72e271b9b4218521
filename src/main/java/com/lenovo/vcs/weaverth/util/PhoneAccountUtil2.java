/*
 * Reads the current account through AccountServiceImpl, creating a new service on every call, and
 * exposes its token.
 */
package com.lenovo.vcs.weaverth.util;

import android.content.Context;

import com.lenovo.vcs.weaverth.cloud.impl.AccountServiceImpl;
import com.lenovo.vctl.weaverth.model.AccountDetailInfo;

public class PhoneAccountUtil2 {
    private final static String TAG = "PhoneAccountUtil";
    private Context mContext;

    public PhoneAccountUtil2(Context context) {
        this.mContext = context;
    }

    public AccountDetailInfo getAccount() {
        AccountServiceImpl aService = new AccountServiceImpl(mContext);
        return aService.getCurrentAccount();
    }

    public String getTokenFromDB() {
        String token = null;
        AccountDetailInfo account = getAccount();
        if (account != null) {
            // With no current account the token stays null.
            token = account.getToken();
        }
        return token;
    }
}
