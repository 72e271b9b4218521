/*
 * Click handler for the finish button on the completion page: it updates the cached login status,
 * records an analytics event and closes the activity.
 */
package com.lenovo.vcs.weaverth.profile.register;

import android.view.View;
import android.widget.TextView;

import com.lenovo.vcs.weaverhelper.R;
import com.lenovo.vcs.weaverth.bi.WeaverBiRecorder;
import com.lenovo.vcs.weaverth.cache.service.CacheShell;
import com.lenovo.vctl.weaverth.model.LoginStatus;

import java.util.List;

class AccountCreateInputPWActivity$8 implements View.OnClickListener {

	final AccountCreateInputPWActivity activity;

	AccountCreateInputPWActivity$8(AccountCreateInputPWActivity paramInputNCNPWActivity) {
		this.activity = paramInputNCNPWActivity;
	}

	@Override
	public void onClick(View paramView) {
		LoginStatus status = null;
		CacheShell service = new CacheShell(activity.getApplicationContext());
		// Only the first cached LoginStatus changes, with initialLogin set to 1 and written back;
		// a null or empty result skips the update.
		List<LoginStatus> list = service.getLoginStatusCache().query(0);
		if (list != null && !list.isEmpty()) {
			status = list.get(0);
			status.initialLogin = 1;
			service.getLoginStatusCache().update(status);
		}
		
		TextView youyue = (TextView) activity.findViewById(R.id.tv_youyue_code);
		// The event carries youyueCode, stored by showSecondPage, and is recorded only when the
		// code's text view exists.
		if (youyue != null)
			
			WeaverBiRecorder.getInstance(activity.context).recordEvent(activity.youyueCode, "E007", "PHONE", "REGISTER", true);
		activity.finish();
	}
}
