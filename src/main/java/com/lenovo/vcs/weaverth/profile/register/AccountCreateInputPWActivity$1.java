/*
 * Click listener for the submit button; it starts password submission only when the activity's
 * canClick check allows it.
 */
package com.lenovo.vcs.weaverth.profile.register;

import android.view.View;

class AccountCreateInputPWActivity$1 implements View.OnClickListener {
	
	final AccountCreateInputPWActivity activity;
	
	AccountCreateInputPWActivity$1(AccountCreateInputPWActivity paramInputNCNPWActivity) {
		this.activity = paramInputNCNPWActivity;
	}
	
	@Override
	public void onClick(View paramView) {
		if(activity.canClick()){
			activity.submitPassword();
		}
	}
}
