/*
 * Click listener on the login link: on the input page it closes the activity, and once
 * secondPageShown is true it opens the exit menu, the reverse of the back key.
 */
package com.lenovo.vcs.weaverth.profile.register;

import android.view.View;

class AccountCreateInputPWActivity$4 implements View.OnClickListener {
	
	final AccountCreateInputPWActivity activity;
	
	AccountCreateInputPWActivity$4(AccountCreateInputPWActivity paramInputNCNPWActivity) {
		this.activity = paramInputNCNPWActivity;
	}
	
	@Override
	public void onClick(View paramView) {
		this.activity.printLog("tvLogin click start");
		if (!this.activity.secondPageShown) {
			this.activity.printLog("tvLogin click success");
			this.activity.finish();
			return;
		}
		this.activity.showMenu2();
	}
}
