/*
 * Relays download outcome broadcasts to the shop activity. On either the success or the fail
 * action it sends the same message code to the activity's progress handler. Null intents and other
 * actions are ignored.
 */
package com.lenovo.vcs.weaverth.phone.ui.surprise.shop.receive;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.lenovo.vctl.weaverth.base.util.Log;
import com.lenovo.vcs.weaverth.phone.ui.surprise.shop.LeSpShopActivity;

public class ProgressStatusReceiver extends BroadcastReceiver{
	
	private static final String TAG = ProgressStatusReceiver.class.getSimpleName();
	
	private LeSpShopActivity leSpShopActivity = null;
	/**
	 * Matched with equals against the intent action, so senders must use exactly these strings.
	 */
	public static String SP_DOWNLOAD_SUCCESS = "com.lenovo.vcs.weaverth.phone.ui.surprise.shop.downlaod.success";
	public static String SP_DOWNLOAD_FAIL = "com.lenovo.vcs.weaverth.phone.ui.surprise.shop.downlaod.fail";
	
	public ProgressStatusReceiver(LeSpShopActivity activity){
		leSpShopActivity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		
		Log.d(TAG, "---------onReceive---------");
		if(intent != null){
			String actionStr = intent.getAction();
			// Both branches send the identical message, so success and failure differ only in the
			// log line.
			if(SP_DOWNLOAD_FAIL.equals(actionStr)){
				Log.d(TAG, "----SP_DOWNLOAD_FAIL---");
				leSpShopActivity.mLeSpProgressHandler.sendProgressMessage(16755387);
			}else if(SP_DOWNLOAD_SUCCESS.equals(actionStr)){
				Log.d(TAG, "----SP_DOWNLOAD_SUCCESS---");
				leSpShopActivity.mLeSpProgressHandler.sendProgressMessage(16755387);
			}
		}
	}

	
}
