/*
 * Timeout task for AccountCreateActivity: unless the activity is null, no longer alive or already
 * finished, it hides loading, shows the overtime warning dialog and sets the overtime flag.
 */
package com.lenovo.vcs.weaverth.profile.register;

import com.lenovo.vcs.weaverhelper.R;
import com.lenovo.vcs.weaverth.util.CommonUtil;

class BindPhoneOvertimeTask implements Runnable {
	
	final AccountCreateActivity activity;
	
	BindPhoneOvertimeTask(AccountCreateActivity paramActivity) {
		this.activity = paramActivity;
	}
	
	@Override
	public void run() {
		if ((this.activity == null) || (!this.activity.isAlive()))
			return;
		if (!this.activity.finished) {
			this.activity.dismissLoading();
			CommonUtil.showResultDialog(this.activity.getString(R.string.phone_login_bind_phonewarn_overtime), 20, this.activity, false);
			this.activity.setOvertime(Boolean.valueOf(true));
		}
	}
}
