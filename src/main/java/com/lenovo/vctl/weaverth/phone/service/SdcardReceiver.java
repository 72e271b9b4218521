/*
 * Relays storage broadcasts to the logging utility, pausing its SD-card output on a media eject
 * and resuming it when media is mounted again.
 */
package com.lenovo.vctl.weaverth.phone.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.lenovo.vctl.weaverth.base.util.Log;

public class SdcardReceiver extends BroadcastReceiver
{
    private static final String tag = "SdcardReceiver";

	@Override
	public void onReceive(Context context, Intent intent) {

        // Broadcasts whose action is neither of the two handled below are ignored.
        if (intent == null) {
            return;
        }

        String action = intent.getAction();
        if (Intent.ACTION_MEDIA_EJECT.equals(action)) {

            Log.pauseSDCard(true);
            android.util.Log.i(tag, "ACTION_MEDIA_EJECT");

        } else if (Intent.ACTION_MEDIA_MOUNTED.equals(action)) {

            Log.pauseSDCard(false);
            android.util.Log.i(tag, "ACTION_MEDIA_MOUNTED");
        }
	}

}
