/*
 * Handles broadcasts for the FeedProfileUIHelper in its helper field. Nothing runs unless the
 * helper's activity exists and an account is signed in. In that case, the official-click action
 * shows the click_official string as a toast through the helper's onLoadFailed.
 */
package com.lenovo.vcs.weaverth.feed.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.lenovo.vcs.weaverhelper.R;
import com.lenovo.vcs.weaverth.main.YouyueApplication;
import com.lenovo.vcs.weaverth.util.AccountTokenHelper;

public class FeedProfileUIHelper$NetworkChangeReceiver extends BroadcastReceiver {

	/**
	 * Must be set before the receiver is registered, because onReceive reads helper.activity
	 * first.
	 */
	FeedProfileUIHelper helper;

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if (helper.activity != null && new AccountTokenHelper(helper.activity).getCurrentAccount() != null) {

			if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
				if (new AccountTokenHelper(helper.activity).getCurrentAccount() == null) {
					
				}

			} else if ("com.lenovo.vctl.weaverth.action.click.official".equals(action)) {
				helper.onLoadFailed(YouyueApplication.getInstance().getString(R.string.click_official));
			}
		}
	}
}
