/*
 * Handler that hides the soft keyboard on any message, ignoring its contents; it takes the window
 * token from the currently focused view, so some view must hold focus then.
 */
package com.lenovo.vcs.weaverth.profile.register;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.inputmethod.InputMethodManager;

class AccountCreateInputPWActivity$5 extends Handler{
	
	final AccountCreateInputPWActivity activity;

	AccountCreateInputPWActivity$5(AccountCreateInputPWActivity accountCreateInputPWActivity) {
		activity = accountCreateInputPWActivity;
	}
	
	@Override
	public void handleMessage(Message msg){
		super.handleMessage(msg);
		((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE))
        .hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);	
	}
}
