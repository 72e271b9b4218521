/*
 * Checked account error for the one-step SMS login, carrying one of three local codes; a null code
 * falls back to ERROR_LOGIN_FAIL, so the superclass never receives a null code.
 */
package com.lenovo.vcs.weaverth.profile.login.activity;

import com.lenovo.vctl.weaverth.account.WeaverException;

public class OneStepException extends WeaverException {
	private static final long serialVersionUID = 4797901427801575848L;

	public static final String ERROR_LOGIN_FAIL = "ERROR_70001";
	public static final String ERROR_NO_SIM = "ERROR_70002";
	public static final String ERROR_SMS_FAIL = "ERROR_70003";
	
	public OneStepException(String code, String message) {
		super(code == null ? ERROR_LOGIN_FAIL : code, message);
	}
}
