/*
 * Process-wide singleton that turns a supplied layout into a button that opens HelperActivity, and
 * reports a BI user event on each click when an account is set. The context must be set before any
 * click, because the click handler reads it at that moment. The account may be set before or after
 * the layout.
 */
package com.lenovo.vcs.weaverth.profile.setting;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;

import com.lenovo.vcs.weaverth.bi.BiReporter;
import com.lenovo.vctl.weaverth.model.AccountInfo;

public class HelperEntry {
	private static HelperEntry instance = new HelperEntry();
	Context context;
	AccountInfo accountInfo;
	private RelativeLayout layout;

	public static HelperEntry getInstance() {
		return instance;
	}
	
	public void setContext(Context context) {
		this.context = context;
	}
	
	public void setLayout(RelativeLayout layout) {
		this.layout=layout;
		this.layout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(context, HelperActivity.class);
				// NEW_TASK is needed because the stored context may not be an activity, and
				// starting an activity from a non-activity context requires this flag.
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
				if(accountInfo != null){
					BiReporter.getInstance(context).reportUserEvent(accountInfo.getUserId(), "E112",
							"PHONE", "SETING", true);
				}
			}
		});
	}
	
	public void setAccountInfo(AccountInfo info) {
		this.accountInfo = info;
	}
}
