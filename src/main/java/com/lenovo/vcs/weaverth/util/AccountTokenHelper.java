/*
 * Looks up the current account through a new AccountServiceImpl on each call and reads its token,
 * giving null when no current account is found.
 */
package com.lenovo.vcs.weaverth.util;

import android.content.Context;

import com.lenovo.vcs.weaverth.cloud.impl.AccountServiceImpl;
import com.lenovo.vctl.weaverth.model.AccountDetailInfo;

/*
 *  Helper for get current accont user token
 * */

public class AccountTokenHelper {

    private Context context;
    
    public AccountTokenHelper(Context context) {
        this.context = context;
    }
    
    public AccountDetailInfo getCurrentAccount() {
        // A fresh service object is built per call, so nothing is cached between lookups.
        return new AccountServiceImpl(context).getCurrentAccount();
    }
    
    public String getCurrentToken() {
        String token = null;
        AccountDetailInfo account = getCurrentAccount();
        if(account != null) { 
            return account.getToken();         
        }
        return token;
    }
    
}
