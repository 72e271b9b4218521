package com.lenovo.vcs.weaverth.profile.login.service;

import com.lenovo.vctl.weaverth.account.WeaverException;
import com.lenovo.vctl.weaverth.model.AccountInfo;

/**
 * Supply {@link AccountInfo} for http login.
 *
 */
public interface AccountSupplier {
    /**
     * May return null when no account can be obtained.
     */
    public AccountInfo login() throws WeaverException;
}
