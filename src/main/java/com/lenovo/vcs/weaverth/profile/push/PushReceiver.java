/*
 * Receives the app's push broadcast, whose action is the package name plus ".message", and passes
 * its sender, content and id extras to the SipListener singleton. The application context is used
 * when there is one, and the receiver's own context otherwise.
 */
package com.lenovo.vcs.weaverth.profile.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.lenovo.vcs.weaverth.profile.SipListener;
import com.lenovo.vctl.weaverth.common.log.Logger;

public class PushReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {

		if (intent == null
				|| !intent.getAction().equals(
						context.getPackageName() + ".message")) {
			return;
		}

		try {
			// msgLocalId defaults to -1 when the extra is absent, and missing string extras come
			// through as null.
			int localId = intent.getIntExtra("msgLocalId", -1);
			String checkId = intent.getStringExtra("msgGlobalId");
			String srcSrcDomain = intent.getStringExtra("sender");
			String content = intent.getStringExtra("msgContent");
			String copyToSelf = intent.getStringExtra("mimeType");
			Logger.info("PushReceiver", "localId:" + localId + ",sender:"
					+ srcSrcDomain
					+ ",msgContent:" + content
					+ ",mimeType:" + copyToSelf);
			if (context != null && context.getApplicationContext() != null) {
				SipListener.getInstance(context.getApplicationContext())
				.onMessage(localId, checkId, srcSrcDomain, content,
						copyToSelf);
			} else {
				SipListener.getInstance(context).onMessage(localId, checkId,
		        		srcSrcDomain, content, copyToSelf);
			}
		} catch (Exception ex) {
			// Exceptions from reading the extras or from the listener are logged, so onReceive
			// returns normally.
			Logger.info("PushReceiver", "onReceive onMessage error", ex);
		}
	}
}
