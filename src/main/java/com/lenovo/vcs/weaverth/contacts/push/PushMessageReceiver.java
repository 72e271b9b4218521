/*
 * Receives broadcasts whose action is the app's package name followed by ".message". It hands the
 * message content to PushManager for processing unless the mime type is "text/html-fragment-1.0".
 */
package com.lenovo.vcs.weaverth.contacts.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.lenovo.vctl.weaverth.base.util.Log;
import com.lenovo.vctl.weaverth.push2.PushManager;

public class PushMessageReceiver extends BroadcastReceiver {
    private static final String TAG = "PushMessageReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
    	if (intent.getAction().equals(context.getPackageName() + ".message")) {
        	
        	String mimeType = intent.getStringExtra("mimeType");
        	String msgContent = intent.getStringExtra("msgContent");
        	String senderId = intent.getStringExtra("sender");
        	String msgGlobalId = intent.getStringExtra("msgGlobalId");
        	int msgLocalId = intent.getIntExtra("msgLocalId", 0);
        	Log.w(TAG, "action=  " + intent.getAction() +intent.getStringExtra("mimeType"));
        	// A matching broadcast must carry a mimeType extra, since equals is called on it
        	// directly.
        	if (!mimeType.equals("text/html-fragment-1.0")) {
        		Log.w(TAG, "receive push message:" + msgContent);
        		PushManager.getManager().processOnlineMessage(msgContent);
        	} 
        }
    	// Logs every broadcast this receiver gets, whether or not it was processed.
    	Log.w(TAG, "action=  " + intent.getAction() +intent.getStringExtra("mimeType"));
    }
    
    
}
