/*
 * Obtains an account for HTTP login by fetching an SMS token from OneStepLogin and exchanging it
 * through IAccountService.lenovoLogin. The status and timestamp are fixed when the object is
 * built, so every login() call on one instance fetches with the same arguments.
 */
package com.lenovo.vcs.weaverth.profile.login.service;

import com.lenovo.vcs.weaverth.cloud.IAccountService;
import com.lenovo.vcs.weaverth.profile.login.service.onestep.OneStepLogin;
import com.lenovo.vctl.weaverth.account.WeaverException;
import com.lenovo.vctl.weaverth.model.AccountInfo;
import com.lenovo.vctl.weaverth.model.LoginStatus;

public class OneStepAccountSupplier implements AccountSupplier {

    private IAccountService accountService;
    private OneStepLogin oneStepLogin;
    private LoginStatus loginStatus;
    private long timestamp;

    public OneStepAccountSupplier(IAccountService accountService, OneStepLogin osl, LoginStatus ls, long timestamp) {
        this.accountService = accountService;
        this.oneStepLogin = osl;
        this.loginStatus = ls;
        this.timestamp = timestamp;
    }

    @Override
    public AccountInfo login() throws WeaverException {
        // One-step mode is used unless a stored status exists and has is_lenovo 4.
        boolean useOneStep = loginStatus == null || loginStatus.is_lenovo != 4;
        String smsToken = oneStepLogin.fetchToken(timestamp, useOneStep);
        AccountInfo info = null;
        if (null != smsToken) {
            info = accountService.lenovoLogin(smsToken).value;
            // A returned account with isBinded 0 raises an error instead of being returned; a null
            // token or a null account gives null.
            if(info != null && info.getIsBinded() == 0) {
                throw new WeaverException("ERROR_33334", "ERROR_33334");
            }
        }
        return info;
    }

}
