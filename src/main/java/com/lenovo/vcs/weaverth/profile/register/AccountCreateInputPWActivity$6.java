/*
 * Tap handler for the main input view: a tap on its background hides the soft keyboard.
 */
package com.lenovo.vcs.weaverth.profile.register;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

class AccountCreateInputPWActivity$6 implements android.view.View.OnClickListener {

	final AccountCreateInputPWActivity activity;

	AccountCreateInputPWActivity$6(AccountCreateInputPWActivity paramInputNCNPWActivity) {
		this.activity = paramInputNCNPWActivity;
	}

	/**
	 * Any attached view's token names the same window, so mainView's token is enough to dismiss
	 * the keyboard.
	 */
	@Override
	public void onClick(View paramView) {
		((InputMethodManager) this.activity.getSystemService(Context.INPUT_METHOD_SERVICE))
				.hideSoftInputFromWindow(this.activity.mainView.getWindowToken(), 0);
	}
}
