/*
 * An account exception whose error code falls back to the login-failure code whenever none is
 * supplied.
 */
package com.lenovo.vctl.weaverth.phone.activity.login;

import com.lenovo.vctl.weaverth.account.WeaverException;

public class OneStepException extends WeaverException {

    public final static String ERROR_LOGIN_FAIL = "ERROR_70001";
    public final static String ERROR_NO_SIM = "ERROR_70002";
    public final static String ERROR_SMS_FAIL = "ERROR_70003";
    
    private static final long serialVersionUID = 4797901427801575848L;

    public OneStepException (String code, String msg) {
        // A null code becomes ERROR_LOGIN_FAIL before reaching the parent, so the stored code is
        // never null.
        super((code == null) ? ERROR_LOGIN_FAIL : code, msg);
    }
}
