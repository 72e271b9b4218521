package com.lenovo.vcs.weaverth.util;

import android.content.Context;

import com.lenovo.vcs.weaverth.cloud.impl.AccountServiceImpl;
import com.lenovo.vctl.weaverth.model.AccountDetailInfo;

/**
 * The signed-in account, for code that holds only a context.
 */
public class AccountHelper {

    private final Context context;

    public AccountHelper(Context context) {
        this.context = context;
    }

    /** The current account, or null when no one is signed in. */
    public AccountDetailInfo getAccountInfo() {
        // A new service on every call, so each call reads the current account again; nothing is
        // cached here.
        return new AccountServiceImpl(context).getCurrentAccount();
    }

    /** The current account's phone number, or null when no one is signed in. */
    public String getMasterPhone() {
        AccountDetailInfo account = getAccountInfo();
        return account == null ? null : account.getMobileNo();
    }
}
