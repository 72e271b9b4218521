/*
 * Error type for the one-step SMS login flow; a null error code is replaced by ERROR_70001, so
 * every instance carries a code.
 */
package com.lenovo.vcs.weaverth.profile.login.service.onestep;

import com.lenovo.vctl.weaverth.account.WeaverException;

public class OneStepException extends WeaverException {

	private static final long serialVersionUID = 4797901427801575848L;
	
	public OneStepException(String errCode, String message) {
        super(errCode == null ? "ERROR_70001" : errCode, message);
    }

}
